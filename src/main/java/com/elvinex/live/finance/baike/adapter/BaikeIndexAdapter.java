/*
 * Renders a list of BaikeClassData as single-title rows and forwards row taps to an
 * OnItemClickListener along with the row position. Each row is styled from the item's isCheck
 * flag. The adapter never changes isCheck itself, so to move the highlight the caller must update
 * the flags and refresh the list.
 */
package com.elvinex.live.finance.baike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m321.data.BaikeClassData;

import java.util.List;

public class BaikeIndexAdapter extends RecyclerView.Adapter<BaikeIndexAdapter.IndexViewHolder> {
	private Context context;
	private List<BaikeClassData> items;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Seeded from the constructor, then overwritten during binding with the position of the most
	 * recently bound row whose isCheck is true.
	 */
	private int selectedPosition = 0;
	private OnItemClickListener listener;

	public BaikeIndexAdapter(Context mContext, List<BaikeClassData> items, int selectedPosition, OnItemClickListener listener) {
		this.context = mContext;
		this.items = items;
		this.selectedPosition = selectedPosition;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(final IndexViewHolder holder, final int position) {
		// Both branches set the background and the text colour, so a recycled holder never keeps
		// the previous row's style.
		if (getItem(position).isCheck) {
			selectedPosition = position;
			holder.title.setBackgroundResource(R.drawable.m000btn_transparent_bg_line);
			holder.title.setTextColor(context.getResources().getColor(R.color.item_title_color4));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.column_text_color_selected));
			holder.title.setBackgroundResource(R.drawable.m131left_drawer_item_bg);
		}

		holder.title.setText(getItem(position).sName);

		// 条目的点击事件，切换条目样式
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the tapped row's background changes right away. Its text colour and the
				// other rows change only when they are bound again.
				holder.title.setBackgroundResource(R.drawable.m000btn_transparent_bg_line);
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
	}

	private BaikeClassData getItem(int position) {
		return items.get(position);
	}

	@Override
	public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.m321baike_index_item, parent, false);
		IndexViewHolder holder = new IndexViewHolder(v);
		return holder;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return items == null ? 0 : items.size();
	}

	class IndexViewHolder extends RecyclerView.ViewHolder {
		public TextView title;

		public IndexViewHolder(View itemView) {
			super(itemView);

			title = (TextView) ViewFinder.find(itemView, R.id.rb_type);
		}

	}
}
