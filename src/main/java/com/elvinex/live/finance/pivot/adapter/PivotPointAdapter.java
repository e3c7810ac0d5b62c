/*
 * Shows pivot point values in a table: adapter position 0 is a header row, and each later position
 * shows one PivotPointData entry, one position ahead of its list index. Data comes either
 * ready-made or from a KLineBean passed through TransPivotPoint. It can be given in the
 * constructor or later through setDataFromKLine or setPivotData, which also reset orientation and
 * theme and refresh the list. Orientation picks the row layout when holders are created, and theme
 * picks the colour and background resources. Each row shows a name, the pivot value and up to
 * three resistance and support levels.
 */
package com.elvinex.live.finance.pivot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.PivotPointData;
import com.elvinex.live.finance.m122.tools.TransPivotPoint;

import java.text.DecimalFormat;
import java.util.List;

public class PivotPointAdapter extends RecyclerView.Adapter {
	/**
	 * currentData and currentGroupCount are scratch fields overwritten by each row bind; no state
	 * is carried between binds.
	 */
	private PivotPointData currentData;
	private int currentGroupCount;
	private Context context;
	/**
	 * Number of data entries, one less than getItemCount, so a row whose position equals it is the
	 * last row.
	 */
	private int itemCount;
	private List<PivotPointData> items;
	private boolean isLandscape;
	/**
	 * Only the first three of the four resistance and support views in each row are written by
	 * this adapter.
	 */
	private int levelCount;
	private int themeIndex;
	private int[][] textColorIds;
	/**
	 * Indexed by theme, then by slot: 0 is the header name background, 1 a middle row and 2 the
	 * last row.
	 */
	private int[][] backgroundIds;

	public class PivotViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public View dividerLine;
		public TextView typeNameView;
		public TextView pivotPointView;
		public TextView[] resistanceViews;
		public TextView[] supportViews;

		public PivotViewHolder(View view) {
			super(view);
			this.rootView = view;
			this.dividerLine = view.findViewById(R.id.line);
			this.typeNameView = (TextView) view.findViewById(R.id.type_name);
			this.pivotPointView = (TextView) view.findViewById(R.id.pivot_point);
			this.resistanceViews = new TextView[]{(TextView) view.findViewById(R.id.pivot_point_r1), (TextView) view.findViewById(R.id.pivot_point_r2), (TextView) view.findViewById(R.id.pivot_point_r3), (TextView) view.findViewById(R.id.pivot_point_r4)};
			this.supportViews = new TextView[]{(TextView) view.findViewById(R.id.pivot_point_s1), (TextView) view.findViewById(R.id.pivot_point_s2), (TextView) view.findViewById(R.id.pivot_point_s3), (TextView) view.findViewById(R.id.pivot_point_s4)};
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((PivotViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public PivotPointAdapter(Context context, DecimalFormat floatFormatter, KLineBean kLine, boolean isLandscape, boolean isDark) {
		// Converts the bar with TransPivotPoint and delegates, so both constructors end with the
		// same fields.
		this(context, new TransPivotPoint(floatFormatter).transform(kLine), isLandscape, isDark);
	}

	public PivotPointAdapter(Context context, List<PivotPointData> pivotPoints, boolean isLandscape, boolean isDark) {
		this.currentGroupCount = 1;
		this.levelCount = 3;
		this.context = context;
		this.items = pivotPoints;
		this.isLandscape = isLandscape;
		// i first holds the theme index and is then reused for the entry count, which is 0 for a
		// null list.
		int i = isDark ? 1 : 0;
		this.themeIndex = i;
		if (pivotPoints == null) {
			i = 0;
		} else {
			i = pivotPoints.size();
		}
		this.itemCount = i;
		this.textColorIds = new int[][]{{
				R.color.index_pp_name
				, R.color.index_pp_value_name
		}, {
				R.color.index_pp_name_n
				, R.color.index_pp_value_name_n
		}};
		this.backgroundIds = new int[][]{{
				R.drawable.m122index_pp_name_bg_lt
				, R.color.index_pp_name_bg
				, R.drawable.m122index_pp_name_bg_lb
		}, {
				R.drawable.m122index_pp_name_bg_lt_n
				, R.color.index_pp_name_bg_n
				, R.drawable.m122index_pp_name_bg_lb_n
		}};
	}

	public void setDataFromKLine(DecimalFormat floatFormatter, KLineBean kLine, boolean isLandscape, boolean isDark) {
		setPivotData(new TransPivotPoint(floatFormatter).transform(kLine), isLandscape, isDark);
	}

	public void setPivotData(List<PivotPointData> items, boolean isLandscape, boolean isDark) {
		this.items = items;
		this.isLandscape = isLandscape;
		this.themeIndex = isDark ? 1 : 0;
		this.itemCount = items == null ? 0 : items.size();
		notifyDataSetChanged();
	}

	public PivotViewHolder createHolder(ViewGroup parent, int viewType) {
		// The layout is chosen from isLandscape at creation time, so a holder keeps the layout it
		// was inflated with.
		return new PivotViewHolder(LayoutInflater.from(this.context).inflate(this.isLandscape ? R.layout.m122pivot_point_pop_item_land : R.layout.m122pivot_point_pop_item, parent, false));
	}

	public void bindHolder(PivotViewHolder viewHolder, int position) {
		viewHolder.typeNameView.setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][0]));
		if (position == 0) {
			viewHolder.typeNameView.setBackgroundResource(this.backgroundIds[this.themeIndex][0]);
			viewHolder.dividerLine.setVisibility(View.GONE);
			if (this.isLandscape) {
				bindLandscapeHeader(viewHolder);
				return;
			} else {
				bindPortraitHeader(viewHolder);
				return;
			}
		}
		// With three entries, positions 1 and 2 get the middle background, and position 3, equal
		// to itemCount, gets the last-row background.
		int bgId = this.backgroundIds[this.themeIndex][position == this.itemCount ? 2 : 1];
		viewHolder.typeNameView.setBackgroundResource(bgId);
		if (this.isLandscape) {
			// Data rows subtract one from the position to skip the header.
			bindLandscapeRow(viewHolder, position - 1);
		} else {
			bindPortraitRow(viewHolder, position - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header and data rows use separate view types so their holders are never swapped.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		// An empty or null list shows nothing, not even the header; otherwise one extra row holds
		// the header.
		if (this.items == null || this.items.size() == 0) {
			return 0;
		}
		return this.items.size() + 1;
	}

	private void bindPortraitHeader(PivotViewHolder viewHolder) {
		// -1 is MATCH_PARENT; the portrait header is 72dp tall, converted to pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this.context, 72.0f));
		viewHolder.itemView.setLayoutParams(layoutParams);
		viewHolder.typeNameView.setText("名称");
		viewHolder.pivotPointView.setTextSize(16.0f);
		// Only the header's level columns get the value-name colour and 16sp text; data rows leave
		// these at the layout's values.
		for (int i = 0; i < this.levelCount; i++) {
			viewHolder.resistanceViews[i].setTextSize(16.0f);
			viewHolder.supportViews[i].setTextSize(16.0f);
			viewHolder.resistanceViews[i].setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][1]));
			viewHolder.supportViews[i].setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][1]));
		}
	}

	private void bindLandscapeHeader(PivotViewHolder viewHolder) {
		viewHolder.typeNameView.setText("名称");
		// The landscape header is 44dp tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this.context, 44.0f));
		viewHolder.rootView.setLayoutParams(layoutParams);
		viewHolder.pivotPointView.setTextSize(16.0f);
		for (int i = 0; i < this.levelCount; i++) {
			viewHolder.resistanceViews[i].setTextSize(16.0f);
			viewHolder.supportViews[i].setTextSize(16.0f);
			viewHolder.resistanceViews[i].setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][1]));
			viewHolder.supportViews[i].setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][1]));
		}
	}

	private void bindPortraitRow(PivotViewHolder viewHolder, int position) {
		this.currentData = this.items.get(position);
		this.currentGroupCount = this.currentData.postGroupCount;
		viewHolder.typeNameView.setText(String.valueOf(this.currentData.ppName));
		viewHolder.pivotPointView.setText(this.currentData.poivotPointStr);
		for (int i = 0; i < this.levelCount; i++) {
			// Levels beyond the entry's postGroupCount show "--"; with postGroupCount 2, R1, R2,
			// S1 and S2 get values while R3 and S3 show "--".
			if (i < this.currentGroupCount) {
				viewHolder.resistanceViews[i].setText(String.valueOf(this.currentData.postDrags[i]));
				viewHolder.supportViews[i].setText(String.valueOf(this.currentData.postSupports[i]));
			} else {
				viewHolder.resistanceViews[i].setText("--");
				viewHolder.supportViews[i].setText("--");
			}
		}
	}

	/**
	 * Binds exactly as the portrait row does; only the inflated layout differs.
	 */
	private void bindLandscapeRow(PivotViewHolder viewHolder, int position) {
		this.currentData = this.items.get(position);
		this.currentGroupCount = this.currentData.postGroupCount;
		viewHolder.typeNameView.setText(String.valueOf(this.currentData.ppName));
		viewHolder.pivotPointView.setText(this.currentData.poivotPointStr);
		for (int level = 0; level < this.levelCount; level++) {
			if (level < this.currentGroupCount) {
				viewHolder.resistanceViews[level].setText(String.valueOf(this.currentData.postDrags[level]));
				viewHolder.supportViews[level].setText(String.valueOf(this.currentData.postSupports[level]));
			} else {
				viewHolder.resistanceViews[level].setText("--");
				viewHolder.supportViews[level].setText("--");
			}
		}
	}
}
