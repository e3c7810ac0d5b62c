// Stand-in for the indexable RecyclerView library (not served by any registry): a RecyclerView that lays
// the adapter's entries out A to Z by their index field, each letter under a header row, with
// the entries whose field starts with no letter A-Z last under "#". With fast compare on,
// entries are ordered by their letter alone and keep their given order within it.
package me.recyclerview.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private boolean fastCompare;
    private IndexableAdapter<?> adapter;

    /**
     * Holds only the list; the library's IndexableLayout also draws a letter bar at its side for
     * jumping to a letter and keeps the current header pinned at the top.
     */
    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFastCompare(boolean fastCompare) {
        this.fastCompare = fastCompare;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        final Rows<T> rows = new Rows<>(adapter);
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                rows.rebuild(fastCompare);
            }
        };
        recyclerView.setAdapter(rows);
        rows.rebuild(fastCompare);
    }

    /**
     * Files a key by its first character as it stands, so a key starting with a Chinese character
     * goes under "#"; the library converts Chinese to pinyin, files the entry by the pinyin's
     * first letter and hands the pinyin to setFieldPinyinIndexBy, which this stub never calls.
     */
    static String letter(IndexableEntity entity) {
        String key = entity.getFieldIndexBy();
        char first = key == null || key.isEmpty() ? '#' : Character.toUpperCase(key.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The header and entry rows; a row's title is null for an entry. */
    private static class Rows<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final IndexableAdapter<T> adapter;
        private final List<String> titles = new ArrayList<>();
        private final List<T> entries = new ArrayList<>();
        private final List<Integer> origins = new ArrayList<>();

        Rows(IndexableAdapter<T> adapter) {
            this.adapter = adapter;
        }

        void rebuild(final boolean fastCompare) {
            final List<T> datas = adapter.datas == null ? new ArrayList<T>() : adapter.datas;
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    String la = letter(datas.get(a)), lb = letter(datas.get(b));
                    if (!la.equals(lb)) {
                        return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                    }
                    return fastCompare ? 0 : key(datas.get(a)).compareTo(key(datas.get(b)));
                }
            });
            titles.clear();
            entries.clear();
            origins.clear();
            List<T> sorted = new ArrayList<>();
            String last = null;
            for (int i : order) {
                T entity = datas.get(i);
                String letter = letter(entity);
                if (!letter.equals(last)) {
                    titles.add(letter);
                    entries.add(null);
                    origins.add(-1);
                    last = letter;
                }
                titles.add(null);
                entries.add(entity);
                origins.add(i);
                sorted.add(entity);
            }
            notifyDataSetChanged();
            if (adapter.indexCallback != null) {
                adapter.indexCallback.onFinished(sorted);
            }
        }

        private static String key(IndexableEntity entity) {
            String key = entity.getFieldIndexBy();
            return key == null ? "" : key.toUpperCase();
        }

        @Override
        public int getItemViewType(int position) {
            return titles.get(position) != null ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (titles.get(position) != null) {
                adapter.onBindTitleViewHolder(holder, titles.get(position));
                return;
            }
            final T entity = entries.get(position);
            final int origin = origins.get(position);
            adapter.onBindContentViewHolder(holder, entity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.contentClickListener != null) {
                        adapter.contentClickListener.onItemClick(v, origin, holder.getAdapterPosition(), entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
