/*
 * Shows a full-screen popup grid where the user picks chart indicators, grouped under main-chart
 * and sub-chart headers and, when VIP is enabled, two VIP headers. Everything is built lazily on
 * the first showPopupWindow(View, boolean) call: initData creates the four header beans and the
 * item list, then initView wires a grid whose header rows span the full width. Each later show
 * reapplies the theme and column count, and reloads the saved selection from ChartSettings through
 * setData. The list, indexList and chartCountDeputy are handed to IndexCheckAdapter, which is kept
 * current through setSelection and notifyDataSetChanged.
 */
package com.elvinex.live.finance.m122.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.dragrecyclerview.GridDividerDecoration;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.pivot.adapter.IndexCheckAdapter;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.index.model.IndexBean;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

public class IndexCheckPopWin {
	private Context context;
	private PopupWindow popupWindow;
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private final int SPAN_COUNT = 4;
	private final int SPAN_COUNT_LAND = 6;
	/**
	 * Current column count, read by the span lookup below, so changing it also widens the header
	 * rows.
	 */
	private int spanCount = SPAN_COUNT;
	public boolean viewTypeLand = false;

	private IndexCheckAdapter adapter;
	private List<IndexBean> listTitle;
	private IndexBean indexBean;
	private List<IndexBean> list;
	private ArrayList<Integer> indexList;
	private int chartCountDeputy;
	public int themeMode = 0;

	/**
	 * List positions that take a whole row: 0 is the main-chart header and 11 the sub-chart
	 * header, because the main section holds 9 indicators plus the pivot entry at positions 1 to
	 * 10.
	 */
	private int[] spanLookups = new int[] { 0, 11 };

	private OnIndexCheckedListener listener;

	public IndexCheckPopWin(Context context, boolean viewTypeLand, OnIndexCheckedListener listener) {
		this.context = context;
		this.viewTypeLand = viewTypeLand;
		this.listener = listener;
	}

	public void showPopupWindow(View v, boolean viewTypeLand) {
		this.themeMode = themeMode;
		this.viewTypeLand = viewTypeLand;
		initPopupWindow();
		// 根据当前view的大小自适应popupwindow高度
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			v.getGlobalVisibleRect(rect);
			// Height is the screen height minus the anchor's bottom edge, so the popup fills the
			// space below it; a 1920 px screen with the anchor bottom at 400 gives 1520 px.
			int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			popupWindow.setHeight(h);
			popupWindow.showAsDropDown(v, 0, 0);
		} else {
			popupWindow.showAsDropDown(v);
		}
	}

	public void dismissPop() {
		// Only valid after a show has built popupWindow; before that it is still null.
		popupWindow.dismiss();
	}

	/**
	 * 显示PopupWindow
	 */
	private void showPopupWindow() {
		if (popupWindow != null) {
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopupWindow() {
		// The view tree and list are built once; later shows only refresh the theme and rebuild
		// item states through setSpanCount.
		if (popupWindow == null) {
			View popView = LayoutInflater.from(context).inflate(R.layout.m122index_check_pop, null);
			initViewSet(popView);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			ColorDrawable dw = new ColorDrawable(0x307f7f7f);
			popupWindow.setBackgroundDrawable(dw);
			setthemeNightStyle();
		} else {
			setthemeNightStyle();
			setSpanCount(viewTypeLand ? SPAN_COUNT_LAND : SPAN_COUNT);
		}
	}

	/**
	 * 设置是不是夜间模式
	 */
	private void setthemeNightStyle() {
		if (recyclerView != null) {
			// 设置图片和背景色
			recyclerView.setBackgroundResource(ThemeSettings.isDarkMode(context) ? R.color.activity_bg_night : R.color.activity_bg);
		}
	}

	/**
	 * 初始化view
	 */
	private void initViewSet(View v) {
		// Data must exist before initView, because the adapter is created from list, indexList and
		// chartCountDeputy.
		initData();

		initView(v);
	}

	private void initView(View v) {
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		spanCount = viewTypeLand ? SPAN_COUNT_LAND : SPAN_COUNT;
		layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Header positions take spanCount columns and every other item takes one; with 4
				// columns, position 11 fills its own row.
				if (null != spanLookups) {
					for (int item : spanLookups) {
						if (position == item)
							return spanCount;
					}
				}
				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridDividerDecoration(0, DensityUtils.dpToPx(context, 8f)));
		adapter = new IndexCheckAdapter(context, list, listener);
		adapter.setSelection(indexList, chartCountDeputy);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Reloads item states first, then applies the new column count, and reattaching the adapter
	 * makes the RecyclerView rebind every row. Requires initView to have run, since layoutManager
	 * and recyclerView are set there.
	 */
	public void setSpanCount(int spanCount) {
		setData();
		this.spanCount = spanCount;
		layoutManager.setSpanCount(spanCount);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Four section headers in list order: main, sub, VIP main, VIP sub. They use state 3 and
		// are reused by initListData rather than rebuilt.
		int[] typeList = new int[] { 1, 2, 1, 2 };
		String[] titleList = new String[] { "主图", "副图", "主图VIP", "副图VIP" };
		// 这里的target 格式形如 ,Avg,,,Avg,
		String[] targetList = new String[] { ",Master,", ",Deputy,", ",vip_master,", ",vip_deputy," };
		int[] stateList = new int[] { 3, 3, 3, 3 };
		listTitle = new ArrayList<IndexBean>();
		for (int j = 0; j < titleList.length; j++) {
			indexBean = new IndexBean(1, typeList[j], titleList[j], targetList[j], stateList[j], 0);
			listTitle.add(indexBean);
		}
		setData();
	}

	/**
	 * Builds the list on first use; otherwise it only recomputes states: 1 for the indicator
	 * currently shown, 0 when its comma-wrapped target appears in the saved setting, and 2 when it
	 * does not.
	 */
	public void setData() {
		initChartInfo();
		if (list == null || list.size() == 0) {
			initListData();
		} else {
			int max = 0;
			// 主图
			max = indexList.get(0);
			String masterIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.MASTER);
			// 一级
			for (int j = 1, length = Math.min(list.size(), 11); j < length; j++) {
				if (list.get(j).position != -1) {
					list.get(j).state = list.get(j).position == max ? 1 : getState(masterIndex, list.get(j).target);
				}
			}
			// 副图
			max = indexList.get(1) - 9;
			// indexList stores the sub-chart choice offset by the 9 main indicators, so a stored
			// 12 selects sub item position 3.
			String deputyIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.DEPUTY);
			// With no sub-chart shown, no sub item is marked as selected.
			if (chartCountDeputy > 0) {
				// 二级，选中副图为高亮
				for (int j = 11, length = Math.min(list.size(), 37); j < length; j++) {
					list.get(j).state = list.get(j).position == max ? 1 : getState(deputyIndex, list.get(j).target);
				}
			} else {
				// 没选中副图，二级都是可选的
				for (int j = 11, length = Math.min(list.size(), 37); j < length; j++) {
					list.get(j).state = getState(deputyIndex, list.get(j).target);
				}
			}

		}
	}

	/**
	 * 记录图表状态
	 */
	public void initChartInfo() {
		// Refills the existing list object when there is one, so it stays the same object that
		// earlier setSelection calls received.
		if (indexList == null) {
			indexList = ChartSettings.getDeputyIndexes(context);
		} else {
			indexList.clear();
			indexList.addAll(ChartSettings.getDeputyIndexes(context));
		}
		chartCountDeputy = ChartSettings.getDeputyChartCount(context);
		if (adapter != null) {
			adapter.setSelection(indexList, chartCountDeputy);
		}
	}

	public void initListData() {
		if (list == null) {
			list = new ArrayList<IndexBean>();
		} else if (list.size() > 0) {
			list.clear();
		}
		// Lets the adapter see the emptied list before it is refilled below.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// 主图
		list.add(listTitle.get(0));
		String masterIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.MASTER);

		// Holds the saved main-chart index; a value of 2 gives the third main indicator state 1.
		int selected = indexList.get(0);
		for (int j = 0; j < 9; j++) {
			String title = IndicatorConfig.indicatorNames[0 + j];
			// 枢轴点排在最后一个主图指标之前
			if (j == 9 - 1) {
				indexBean = new IndexBean(2, 1, "枢轴点", "PIVOT_POINT", 0, -1);
				list.add(indexBean);
			}
			// The last main indicator is matched against the saved setting by the fixed target
			// ,M1NULL, instead of by its name.
			String target = j == 9 - 1 ? ",M1NULL," : "," + title + ",";
			indexBean = new IndexBean(2, 1, title, target, j == selected ? 1
					: getState(masterIndex, target), j);
			indexBean.level = UserLevels.Level.MASTER;
			list.add(indexBean);
		}
		// 副图
		list.add(listTitle.get(1));
		String deputyIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.DEPUTY);
		selected = indexList.get(1) - 9;
		// Sub-chart names occupy indicatorNames 9 to 33, after the 9 main ones.
		for (int j = 0; j < 25; j++) {
			String title = IndicatorConfig.indicatorNames[9 + j];
			String target = "," + title + ",";
			indexBean = new IndexBean(2, 2, title, target, chartCountDeputy > 0 && j == selected ? 1
					: getState(deputyIndex, target), j);
			indexBean.level = UserLevels.Level.DEPUTY;
			list.add(indexBean);
		}
		// VIP sections are appended only when enabled, and their names come from indicatorNames 34
		// to 37 and 38 to 41. When VIP indicators are not shown, every VIP item gets state 2.
		if (ChartSettings.isVipEnabled()) {

			boolean isVip = ChartSettings.isVipIndexShown(context);

			// 主图VIP
			list.add(listTitle.get(2));
			String vip_masterIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.VIP_M);
			for (int j = 0; j < 4; j++) {
				String title = IndicatorConfig.indicatorNames[34 + j];
				String target = "," + title + ",";
				indexBean = new IndexBean(2, 1, title, target, isVip ? getState(vip_masterIndex, target)
						: 2, j);
				indexBean.level = UserLevels.Level.VIP_M;
				list.add(indexBean);
			}
			// 副图VIP
			list.add(listTitle.get(3));
			String vip_deputyIndex = ChartSettings.getIndexSetting(context, UserLevels.Level.VIP_D);
			for (int j = 0; j < 4; j++) {
				String title = IndicatorConfig.indicatorNames[38 + j];
				String target = "," + title + ",";
				indexBean = new IndexBean(2, 2, title, target, isVip ? getState(vip_deputyIndex, target)
						: 2, j);
				indexBean.level = UserLevels.Level.VIP_D;
				list.add(indexBean);
			}

		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断显示 选中还是禁选
	 */
	private int getState(String indexList, String target) {
		// Targets are wrapped in commas so that only a whole entry matches, e.g. ,MA, is not found
		// inside ,EMA,. Returns 0 when found and 2 otherwise; a null setting string throws.
		return indexList.contains(target) ? 0 : 2;
	}

	private int getState(String indexList, String target, boolean isVip) {
		if (isVip) {
			return indexList.contains(target) ? 0 : 2;
		} else {
			return 3;
		}
	}

	/**
	 * Handed to IndexCheckAdapter, which decides when indexChecked is called and with what index.
	 */
	public interface OnIndexCheckedListener {
		void indexChecked(int index);
	}
}
