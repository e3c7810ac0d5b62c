/*
 * Builds a grid of indicator toggles grouped under section headers. onCreate picks the day or
 * night layout, then initData slices the indicator tag table and creates six reusable header rows.
 * resetData then fills the shared items list from the stored per-level settings. The list must be
 * filled before the adapter is created, because the adapter receives that same list. The span
 * lookup makes header positions fill a whole row.
 */
package com.elvinex.live.finance.m125.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.dragrecyclerview.GridDividerDecoration;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.index.adapter.IndexSettingAdapter;
import com.elvinex.live.finance.index.model.IndexBean;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标显示设置
 */
public class IndexShowSettingA extends BaseACA {
    RecyclerView recyclerView;
    List<IndexBean> items;

    IndexSettingAdapter adapter;

    /**
     * These four arrays are filled by initData as consecutive slices of
     * IndicatorConfig.indicatorTags: 9, 25, 4 and 4 entries starting at offsets 0, 9, 34 and 38.
     */
    public String[] chartIndextMasterS;// 主图常规指标数组
    public String[] chartIndextDeputyS;// 副图常规指标数组
    public String[] chartIndextMasterVipS;// 主图VIP指标数组
    public String[] chartIndextDeputyVipS;// 副图VIP指标数组

    private int spanCount = 3;
    // 分组标题所在的位置
    private int[] fullSpanPositions = new int[] { 0, 1, 11, 37, 38, 43 };

    private List<IndexBean> headerItems;
    /**
     * Reused as a scratch reference by both initData and resetData; it only holds the row most
     * recently built.
     */
    private IndexBean item;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ThemeSettings.isDarkMode(getContext())) {
            setContentView(R.layout.m125index_show_setting_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setContentView(R.layout.m125index_show_setting_a);
            setNotifyWindowColor(R.color.top_notify);
        }
        // initData must run before the adapter is built below, because the adapter receives the
        // already filled items list.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initData();

        GridLayoutManager glm = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        // With spanCount 3, a listed header position returns 3 and takes a full row, while every
        // other position returns 1, giving three indicator cells per row.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 设置一些position的item，占据SpanCount数量的格子，从而达到占据一行的目的
                if (fullSpanPositions != null) {
                    for (int pos : fullSpanPositions) {
                        if (position == pos) {
                            return spanCount;
                        }
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(new GridDividerDecoration(0));
        recyclerView.setAdapter(adapter = new IndexSettingAdapter(getContext(), items));
    }

    private void initData() {
        chartIndextMasterS = new String[9];// 主图常规指标数组
        chartIndextDeputyS = new String[25];// 副图常规指标数组
        chartIndextMasterVipS = new String[4];// 主图VIP显示指标数组
        chartIndextDeputyVipS = new String[4];// 副图VIP显示指标数组

        // indicatorTags needs at least 42 entries or these copies throw
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(IndicatorConfig.indicatorTags, 0, chartIndextMasterS, 0, 9);
        System.arraycopy(IndicatorConfig.indicatorTags, 9, chartIndextDeputyS, 0, 25);
        System.arraycopy(IndicatorConfig.indicatorTags, 34, chartIndextMasterVipS, 0, 4);
        System.arraycopy(IndicatorConfig.indicatorTags, 38, chartIndextDeputyVipS, 0, 4);

        int sectionIndex[] = new int[] { 0, 1, 1, 0, 1, 1 };
        int typeIndex[] = new int[] { 0, 1, 2, 0, 1, 2 };
        String titles[] = new String[] { "常用指标", "主图指标", "副图指标", "VIP指标", "主图指标", "副图指标" };
        String colorTags[] = new String[] { ",index_m_d,", ",Master,", ",Deputy,", ",vip_m_d,", ",vip_master,",
                ",vip_deputy," };
        int spans[] = new int[] { 2, 2, 2, 2, 2, 2 };

        headerItems = new ArrayList<>();
        for (int i = 0, count = sectionIndex.length; i < count; i++) {
            // The six headers are built once here and the same objects are added again each time
            // resetData rebuilds the list.
            item = new IndexBean(sectionIndex[i], typeIndex[i], titles[i], colorTags[i], spans[i], 0);
            headerItems.add(item);
        }

        resetData();
    }

    /**
     * Rebuilds items in place from stored settings; headerItems must already exist, so initData
     * has to have run first. The list object is kept rather than replaced because the adapter
     * holds a reference to it.
     */
    public void resetData() {
        if (items == null) {
            items = new ArrayList<>();
        } else if (items.size() > 0) {
            items.clear();
        }
        // On the first call from initData the adapter is still null, so no notification happens
        // until the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        items.add(headerItems.get(0));
        items.add(headerItems.get(1));

        UserLevels.Level sVIP = UserLevels.Level.MASTER;
        String typesUsed = ChartSettings.getIndexSetting(getContext(), sVIP);
        // List index i equals j plus 9 for the second section and 34 or 38 for the VIP sections,
        // so row order matches the indicatorNames order.
        for (int j = 0; j < 9; j++) {
            int i = 0 + j;
            String name = IndicatorConfig.indicatorNames[i];
            // Names are wrapped in commas so contains matches whole entries only: a name X does
            // not match inside a stored ",YX,". Slot 8 uses the fixed tag ",M1NULL," in place of
            // its name.
            String tag = j == 8 ? ",M1NULL," : ("," + name + ",");
            item = new IndexBean(2, 1, name, tag,
                    typesUsed.contains(tag) ? 1 : 0, j);
            item.level = sVIP;
            items.add(item);
        }

        items.add(headerItems.get(2));

        UserLevels.Level creditUser = UserLevels.Level.DEPUTY;
        typesUsed = ChartSettings.getIndexSetting(getContext(), creditUser);
        for (int j = 0; j < 25; j++) {
            int i = 9 + j;
            String name = IndicatorConfig.indicatorNames[i];
            String tag = "," + name + ",";
            item = new IndexBean(2, 2, name, tag,
                    typesUsed.contains(tag) ? 1 : 0, j);
            item.level = creditUser;
            items.add(item);
        }

        if (ChartSettings.isVipEnabled()) {
            items.add(headerItems.get(3));
            boolean showCredit = ChartSettings.isVipIndexShown(getContext());
            items.add(headerItems.get(4));

            creditUser = UserLevels.Level.VIP_M;
            typesUsed = ChartSettings.getIndexSetting(getContext(), creditUser);
            for (int j = 0; j < 4; j++) {
                int i = 34 + j;
                String name = IndicatorConfig.indicatorNames[i];
                String tag = "," + name + ",";
                item = new IndexBean(2, 1, name, tag,
                        showCredit ? (typesUsed.contains(tag) ? 1 : 0) : 2, j);
                item.level = creditUser;
                items.add(item);
            }
            items.add(headerItems.get(5));

            creditUser = UserLevels.Level.VIP_D;
            typesUsed = ChartSettings.getIndexSetting(getContext(), creditUser);
            for (int j = 0; j < 4; j++) {
                int i = 38 + j;
                String name = IndicatorConfig.indicatorNames[i];
                String tag = "," + name + ",";
                item = new IndexBean(2, 2, name, tag,
                        showCredit ? (typesUsed.contains(tag) ? 1 : 0) : 2, j);
                item.level = creditUser;
                items.add(item);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home (up) button closes this screen instead of handing the event to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
