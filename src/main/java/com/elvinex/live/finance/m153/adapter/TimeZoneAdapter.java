/*
 * Shows the zone list as RecyclerView rows, one per ZoneData, with flag, country, names and time,
 * and highlights the checked row. A full bind fills the row and attaches a click handler that
 * moves the check mark, redraws both affected rows and saves the new index through TimeZonePrefs.
 * refreshTimes recomputes every row's time and notifies with a payload, so bindPayload rewrites
 * only the time text. The list passed in is shared and changed in place.
 */
package com.elvinex.live.finance.m153.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m153.data.Const153;
import com.elvinex.live.finance.m153.data.ZoneData;
import com.elvinex.live.finance.m153.prefs.TimeZonePrefs;

import java.util.List;

/**
 * 时区设置adapter
 */
public class TimeZoneAdapter extends RecyclerView.Adapter {
	private List<ZoneData> zones;
	private int itemCount;
	private Context context;
	/**
	 * Index of the checked row. It must be a valid index into zones, because the first click
	 * clears isCheck on this entry.
	 */
	private int selectedPosition = 0;

	private TextView[] timeViews;

	/**
	 * 
	 * @param context
	 * @param datas
	 *            初始数据
	 * @param selected
	 *            选上的条目
	 */
	public TimeZoneAdapter(Context context, List<ZoneData> datas, int selected) {
		this.context = context;
		this.zones = datas;
		this.selectedPosition = selected;
		itemCount = datas.size();
		timeViews = new TextView[itemCount];
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindView((TimeZoneViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindPayload((TimeZoneViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public void refreshTimes() {

		int len = zones.size();

		// Row i takes its time from the stored diff at index i, so list order must match the saved
		// index order.
		for (int i = 0; i < len; i++) {

			// 获取时间

			zones.get(i).time = TimeZonePrefs.getZoneTime(context, i);

			// 实时更新数据
			notifyItemChanged(i, "zoneTimes");

		}
	}

	/**
	 * this method allows the programmer to inflate the layout for
	 * an items view
	 * 
	 */
	public TimeZoneViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		View layout = LayoutInflater.from(context).inflate(R.layout.m153time_zone_item, parent, false);
		return new TimeZoneViewHolder(layout);

	}

	/**
	 * An empty payload list comes from a plain notifyItemChanged, such as a click, and runs the
	 * full bind. Any payload, such as the "zoneTimes" marker, updates only the time text.
	 */
	public void bindPayload(TimeZoneViewHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			bindView(holder, position);
		} else {
			holder.timeText.setText(this.getZone(position).time);
		}

	}

	public void bindView(TimeZoneViewHolder holder, int position) {
		if (zones.get(position).isCheck) {
			holder.zoneLayout.setBackgroundColor(context.getResources().getColor(R.color.item_bg_blue_f0));
		} else {
			holder.zoneLayout.setBackgroundColor(context.getResources().getColor(R.color.item_bg_white_ff));
		}

		// getIdentifier returns 0 when no drawable named flag_ plus falg exists. Rows below index
		// 29 then use ZONE_ICON at the same index and later rows use the default flag; falg
		// "china", for example, resolves directly to flag_china.
		int logo = context.getResources()
				.getIdentifier("flag_" + this.getZone(position).falg, "drawable", "com.elvinex.live.finance");
		if (logo <= 0) {
			if (position < 29) {
				logo = Const153.ZONE_ICON[position];
			} else {
				logo = R.drawable.flag_default;
			}

		}
		holder.flagImage.setImageResource(logo);
		holder.countryText.setText(this.getZone(position).country);
		holder.nameText.setText(this.getZone(position).name);
		holder.nameEnText.setText(this.getZone(position).en);
		holder.timeText.setText(this.getZone(position).time);

		// 待实时更新时间
		timeViews[position] = holder.timeText;

		// The handler keeps the position from bind time. Because the old row is cleared before the
		// new one is marked, clicking the row that is already checked leaves it checked.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 移除以前选中标记
				zones.get(selectedPosition).isCheck = false;
				notifyItemChanged(selectedPosition);

				// 修改为选中标记
				zones.get(position).isCheck = true;
				notifyItemChanged(position);
				// 记录选择项
				selectedPosition = position;
				// The stored index is the row's own position.
				TimeZonePrefs.saveSelectedPosition(context, position);
			}
		});
	}

	@Override
	public int getItemCount() {

		return zones == null ? 0 : zones.size();

	}

	private ZoneData getZone(int position) {
		return zones.get(position);
	}

}
