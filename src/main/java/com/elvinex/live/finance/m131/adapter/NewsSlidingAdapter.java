/*
 * Supplies an AdapterView with one text label per NewsConfig, inflating the day or night item
 * layout chosen by setNightMode. Each getView call inflates a fresh view. The label is blanked for
 * selectedPosition, and also for the last entry when showLastLabel is false. addConfig,
 * setSelectedPosition and removeSelected change the shared configs list or the selection, then
 * refresh.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.data.NewsConfig;

import java.util.List;

public class NewsSlidingAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	public List<NewsConfig> configs;// 分类名数组
	boolean showLastLabel = true;

	public NewsSlidingAdapter(Context context, List<NewsConfig> configs, boolean showAll, boolean nightMode) {
		this.context = context;
		this.configs = configs;
		this.showAll = showAll;
		// Field initializers run before this body wherever they are declared, so the nightMode
		// default is replaced here and layoutRes is set to match.
		setNightMode(nightMode);
	}

	public NewsSlidingAdapter(Context context, List<NewsConfig> configs, boolean nightMode) {
		this(context, configs, true, nightMode);
	}

	private boolean showAll;
	private boolean nightMode = false;

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
		updateLayout(showAll);
		notifyDataSetChanged();
	}

	private int layoutRes = R.layout.m131news_sliding_item;

	public void updateLayout(boolean showAll) {
		if (nightMode) {
			layoutRes = R.layout.m131news_sliding_item_night;
		} else {
			layoutRes = R.layout.m131news_sliding_item;
		}
	}

	@Override
	public int getCount() {
		return configs == null ? 0 : configs.size();
	}

	@Override
	public Object getItem(int position) {

		return getConfig(position);
	}

	public NewsConfig getConfig(int index) {
		// Returns null for a null or empty list; any other out-of-range index throws from
		// List.get.
		if (configs == null || configs.size() == 0) {
			return null;
		}
		return configs.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a new view is inflated on every call, and itemText ends up
		// pointing at the most recently built label.
		View itemView = LayoutInflater.from(context).inflate(layoutRes, null);
		itemText = (TextView) itemView.findViewById(R.id.text_item);
		NewsConfig config = getConfig(position);
		itemText.setText(config.getNews_name());
		// A hidden last label keeps its row but shows empty text.
		if (!showLastLabel && position == configs.size() - 1) {
			itemText.setText("");
		}
		if (selectedPosition == position) {
			itemText.setText("");
		}
		return itemView;
	}

	public void addConfig(NewsConfig newConfig) {
		configs.add(newConfig);
		notifyDataSetChanged();
	}

	public int selectedPosition = -1;
	private TextView itemText;

	/**
	 * Set select ItemView
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void removeSelected() {
		try {
			// With no selection, selectedPosition is -1 and remove throws; the exception is
			// caught, so the list, the selection and the display stay unchanged.
			configs.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	public void setShowLastLabel(boolean showLastLabel) {
		this.showLastLabel = showLastLabel;
	}

}
