// Stand-in for the indexable RecyclerView library (not served by any registry): the app's part of an
// IndexableLayout. It makes and binds the index-header rows and the entry rows; setDatas hands
// the entries over, and IndexableLayout sorts them and tells the IndexCallback the new order.
package me.recyclerview.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition is the index in the list given to setDatas, currentPosition the row. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    List<T> datas;
    IndexCallback<T> indexCallback;
    OnItemContentClickListener<T> contentClickListener;
    Runnable observer;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas;
        this.indexCallback = callback;
        notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    /** Lays the entries out again. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
