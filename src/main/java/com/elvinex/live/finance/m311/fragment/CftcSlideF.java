/*
 * Shows CFTC position data as eleven swipeable chart pages under a tab strip, with a table of
 * latest, previous and change values. onCreateView binds views once, fills the static page lists,
 * then wires listeners and the pager. Page selection and the checkboxes push the compare mode and
 * chart options into the current CftcF page. fillDataViews writes that page's first two data
 * entries and their difference into three rows. A LongScreenshot capture runs only in compare mode
 * 2, and onDestroy cancels it before releasing all view bindings.
 */
package com.elvinex.live.finance.m311.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.view.ControlScrollVP;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m311.interfaces.CftcView;
import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.m311.data.Const311;
import com.elvinex.live.finance.etf.api.ShotCallback;
import com.elvinex.live.finance.chart.LongScreenshot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//*************************************CFTC**************************************
public class CftcSlideF extends AppCompatFragment {
    //页面名称列表
    public static List<String> pageNames;
    //获取页面类型代码
    private List<String> typeCodes;
    //页面列表
    public static List<CftcF> pageFragments;
    private Context context;
    private CftcPagerAdapter pagerAdapter;
    /**
     * Both hosts are the attaching Context itself, cast in onAttach; titleHost receives page
     * titles and compare toggles.
     */
    private CftcView titleHost;
    private ShotCallback chartHost;

    //最新、上一期、变化的数值TextView
    private TextView[][] valueViews;
    //多空数值TextView的组合
    class TextViewHold {
        Unbinder unbinder;
        @BindViews({R.id.cd_text_long1, R.id.cd_text_long2, R.id.cd_text_long3, R.id.cd_text_long4, R.id.cd_text_long5})
        TextView[] textLongs;
        @BindViews({R.id.cd_text_short1,R.id.cd_text_short2, R.id.cd_text_short3, R.id.cd_text_short4, R.id.cd_text_short5})
        TextView[] textShorts;
        /**
         * Binds the five long and five short TextViews inside the given container; the fragment
         * builds one hold each for cd_latest, cd_last and cd_change.
         */
        public TextViewHold(View view) {
            unbinder = ButterKnife.bind(this, view);
        }

        public void release() {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
    }
    /**
     * Index 0 is the latest row, 1 the previous row and 2 the change row, the same order as the
     * rows of valueViews.
     */
    private TextViewHold[] holds;

    /**
     * Read from the current page's CftcF in fillDataViews; entry 0 fills the latest row and entry
     * 1 the previous row.
     */
    ArrayList<CftcData> dataList;

    //增、减、持平的颜色
    private int[] colors;
    private double diff;

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ControlScrollVP mViewPager;
    /**
     * Array position is the compare mode: updateLayoutVisibility shows only
     * cd_layouts[compareMode], so mode 0 is cd_layout, 1 cd_layout_check and 2 cd_layout_type,
     * which is visible at start.
     */
    @BindViews({R.id.cd_layout, R.id.cd_layout_check, R.id.cd_layout_type})
    View[] cd_layouts;
    @BindView(R.id.show_compar)
    CheckBox show_compar;

    //显示模式, 即当前显示的 cd_layouts 下标
    private int compareMode = 2;

    //图表类型
    @BindView(R.id.chart_data_type1)
    CheckBox chart_data_type1;//数据源1
    @BindView(R.id.chart_data_type2)
    CheckBox chart_data_type2;//数据源2
    @BindView(R.id.chart_type)
    RadioGroup chart_type;
    @BindView(R.id.chart_type_line)
    RadioButton chart_type_line;//线性图表
    @BindView(R.id.chart_type_bar)
    RadioButton chart_type_bar;//柱状图表
    @BindView(R.id.cd_date_latest)
    TextView cd_date_latest;
    @BindView(R.id.cd_date_last)
    TextView cd_date_last;
    //数据区域
    @BindView(R.id.cd_latest)
    View cd_latest;
    @BindView(R.id.cd_last)
    View cd_last;
    @BindView(R.id.cd_change)
    View cd_change;
    @BindViews({R.id.cd_latest_n, R.id.cd_latest_o})
    TextView[] cd_latests;
    @BindViews({R.id.cd_last_n, R.id.cd_last_o})
    TextView[] cd_lasts;
    @BindViews({R.id.cd_change_n, R.id.cd_change_o})
    TextView[] cd_changes;
    private View rootView;
    private Unbinder unbinder;
    private String comeFrom;
    /**
     * The hosting Context must implement both CftcView and ShotCallback; both casts run
     * unconditionally, so a host lacking either throws ClassCastException here.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        titleHost = (CftcView) context;

        chartHost = (ShotCallback) context;

    }

    public void onResume() {
        super.onResume();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comeFrom = getActivity().getIntent().getExtras().getString("come4");
    }
    private final String PRE = "cftc_";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so binding, page setup and listener wiring run
        // once per fragment instance; later calls reuse the same view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.m311cftc_slide_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initPages();
            updateLayoutVisibility();
            // pagerAdapter is still null on this first call, so no page data is read and, with
            // dataList unset, every value is reset to '--'.
            fillDataViews();
            // A toggle notifies the host first, then switches between modes 0 and 2, shows the
            // matching layout and pushes the new mode to the current page.
            show_compar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (titleHost != null) {
                        titleHost.comparType(isChecked);
                    }
                    setCompareMode(isChecked);
                    updateLayoutVisibility();
                    refreshChartData();
                }
            });
            initListeners();
            // The adapter reads pageNames and pageFragments, so initPages must already have filled
            // them.
            initViewPager();
        }
        if(pagerAdapter!=null){
            pagerAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    //截图专用操作
    public void setupToolbar(Toolbar toolbar) {
        // A screenshot is started only in compare mode 2; in modes 0 and 1 this call does nothing.
        if (compareMode == 2) {
            initPresenter(toolbar);
        }
    }
    public void refresh() {
        if (chartPresenter != null) {
            chartPresenter.cancel();
        }
    }
    /**
     * Joins the prefix, the current page name and its type code; for a page named A with type code
     * B the key is cftc_AB.
     */
    private String buildCacheKey() {
        return PRE + pageNames.get(currentPage) + typeCodes.get(currentPage);
    }
    /**
     * Reads the current page's refreshing flag and clears it, so it returns true at most once
     * until that page sets the flag again.
     */
    public boolean consumeRefreshFlag() {
        boolean first = pageFragments.get(currentPage).refreshing;
        pageFragments.get(currentPage).refreshing = false;
        return first;
    }
    private LongScreenshot chartPresenter;
    /**
     * The LongScreenshot is created lazily and reused for later shots; the captured view is always
     * cd_layouts[2], whatever compareMode holds.
     */
    public void initPresenter(Toolbar toolbar) {
        if (chartPresenter == null) {
            chartPresenter = new LongScreenshot();
        }
        chartPresenter.takeShot(context, buildCacheKey(), consumeRefreshFlag(), chartHost, toolbar, mSlidingTabLayout, getLayoutView(2));
    }
    /**
     * The parameter shadows the compareMode field and indexes cd_layouts directly, so it must be
     * 0, 1 or 2.
     */
    public View getLayoutView(int compareMode) {
        return cd_layouts[compareMode];
    }

    //结束截图操作

    private void initPages() {
        // Existing lists are cleared and refilled rather than replaced; pageNames and
        // pageFragments are static, so every instance of this fragment shares them.
        if (pageNames == null) {
            pageNames = new ArrayList<>();
        } else if (pageNames.size() > 0) {
            pageNames.clear();
        }
        if (typeCodes == null) {
            typeCodes = new ArrayList<>();
        } else if (typeCodes.size() > 0) {
            typeCodes.clear();
        }
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        } else if (pageFragments.size() > 0) {
            pageFragments.clear();
        }

        // Eleven pages are built, so Const311.CFTC_TYPE_S and CFTC_NAME_S must each hold at least
        // eleven entries.
        final int size = 11;
        for (int i = 0; i < size; i++) {
            typeCodes.add(Const311.CFTC_TYPE_S[i]);
            pageNames.add(Const311.CFTC_NAME_S[i]);
            CftcF fragment = new CftcF();
            Bundle bundle = new Bundle();
            bundle.putInt("cftc_param_position", i);
            bundle.putString("cftc_param_type", typeCodes.get(i));
            bundle.putString("cftc_param_name", pageNames.get(i));
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }
    }

    private void initListeners() {
        // The empty listener consumes taps on layout 2 so they do not reach views underneath it.
        cd_layouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只拦截点击, 不做处理
            }
        });

        // Each data-source box sets the other's clickability to its own checked state, so once one
        // box is unchecked the remaining checked box cannot be tapped off; data source 1 starts
        // unclickable.
        chart_data_type1.setClickable(false);
        chart_data_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type2.setClickable(isChecked);
                refreshChartType();
            }
        });
        chart_data_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type1.setClickable(isChecked);
                refreshChartType();
            }
        });
        chart_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshChartType();
            }
        });
    }

    /**
     * Index of the selected page, shared by pageNames, typeCodes and pageFragments; only
     * onPageSelected changes it.
     */
    private int currentPage = 0;

    private void initViewPager() {
        updateLayoutVisibility();

        pagerAdapter = new CftcPagerAdapter(CftcSlideF.this);
        mViewPager.setAdapter(pagerAdapter);
        // Pages shrink as they leave the centre: position 0 gives |0-1|/5+0.8 = 1.0, position 0.5
        // gives 0.9, and a neighbour at 1 or -1 gives 0.8.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                //页面的缩放大小计算
                float backScale = Math.abs(Math.abs(position) - 1) / 5 + 0.8f;
                view.setScaleX(backScale);
                view.setScaleY(backScale);
            }
        });

        // A limit of size-1, here 10, keeps all eleven pages alive, so any page's CftcF and its
        // data stay available.
        mViewPager.setOffscreenPageLimit(typeCodes.size() - 1);
        mSlidingTabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity())/2);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentPage must be set before updateTitle, which reads it for the title and to
                // choose the page that receives chart settings.
                currentPage = position;
                updateTitle();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * Serves the pre-built fragments from the static lists through the child fragment manager;
     * getItem returns the same instance for a position rather than creating one.
     */
    class CftcPagerAdapter extends FragmentStatePagerAdapter {
        public CftcPagerAdapter(Fragment parentFragment) {
            super(parentFragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAt(position);
        }

        @Override
        public int getCount() {
            return pageNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageNames.get(position);
        }
        public CftcF getFragmentAt(int index) {
            return pageFragments.get(index);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Shows exactly one of cd_layouts, the one at compareMode, and hides the compare checkbox in
     * mode 1.
     */
    public void updateLayoutVisibility() {
        show_compar.setVisibility(compareMode == 1 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < cd_layouts.length; i++) {
            cd_layouts[i].setVisibility(i == compareMode ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTitle() {
        if (titleHost != null) {
            titleHost.setTitle(pageNames.get(currentPage));
        }
        refreshChartData();
    }

    public void refreshCompare() {
        setCompareMode(show_compar.isChecked());
    }
    /**
     * Mode 1 is left untouched; otherwise the checkbox picks mode 2 when checked and 0 when not.
     */
    public void setCompareMode(boolean isChecked) {
        if (compareMode != 1) {
            compareMode = isChecked ? 2 : 0;
        }
    }
    /**
     * The requested mode is stored first, then refreshCompare replaces any value other than 1 from
     * the checkbox: setChartMode(0) with show_compar checked ends in mode 2. Mode 1 also stops the
     * pager from being swiped.
     */
    public void setChartMode(int position) {
        compareMode = position;
        refreshCompare();
        updateLayoutVisibility();
        mViewPager.setNoScroll(position == 1);
        refreshChartData();
    }

    /**
     * Builds the row arrays, holds and color table on first use, then fills the latest and
     * previous rows from the current page's first two entries and the change row from their
     * difference; with fewer than two entries every value shows '--'.
     */
    public void fillDataViews() {
        if (valueViews == null) {
            valueViews = new TextView[][]{cd_latests, cd_lasts, cd_changes};
        }
        if (holds == null) {
            holds = new TextViewHold[]{new TextViewHold(cd_latest), new TextViewHold(cd_last), new TextViewHold(cd_change)};
        }
        // colors[0] marks a rise, colors[1] a fall and colors[2] no change or a cleared value.
        if (colors == null || colors.length < 2) {
            colors = new int[]{
                    context.getResources().getColor(R.color.item_tc_red2),
                    context.getResources().getColor(R.color.item_tc_green2),
                    context.getResources().getColor(R.color.item_tc2)
            };
        }

        // dataList keeps its previous contents when there is no adapter yet or it has no pages.
        if(pagerAdapter!=null &&pagerAdapter.getCount()>0) {
            dataList = pagerAdapter.getFragmentAt(currentPage).getDataList();
        }
        if (dataList != null && dataList.size() >= 2) {
            cd_date_latest.setText("最新\n(" + formatDate(dataList.get(0).updataTime) + ")");
            cd_date_last.setText("上一期\n(" + formatDate(dataList.get(1).updataTime) + ")");
            String value;
            String textPre;
            for (int i = 0; i < 2; i++) {
                value = dataList.get(i).getNetcashSpread();
                textPre = (dataList.get(i).netcashNcp >= 0) ? "净多头\n" : "净空头\n";
                valueViews[i][0].setText(textPre + value);
                valueViews[i][1].setText(dataList.get(i).openInterset);
                holds[i].textLongs[0].setText(dataList.get(i).ncpLong);
                holds[i].textShorts[0].setText(dataList.get(i).ncpShort);
                holds[i].textLongs[1].setText(dataList.get(i).ncpSpread);
                holds[i].textShorts[1].setText(dataList.get(i).ncpSpread);
                holds[i].textLongs[2].setText(dataList.get(i).cpLong);
                holds[i].textShorts[2].setText(dataList.get(i).cpShort);
                holds[i].textLongs[3].setText(dataList.get(i).trpLong);
                holds[i].textShorts[3].setText(dataList.get(i).trpShort);
                holds[i].textLongs[4].setText(dataList.get(i).nrpLong);
                holds[i].textShorts[4].setText(dataList.get(i).nrpShort);
            }
            // Change is always entry x minus entry y, the latest minus the previous; for ncpLong
            // values 1500 and 1200 the change cell shows the formatted 300 in colors[0].
            int x = 0, y = 1;
            showDiff(valueViews[2][0], dataList.get(x).getNetcashSpread(), dataList.get(y).getNetcashSpread());
            showDiff(valueViews[2][1], dataList.get(x).openInterset, dataList.get(y).openInterset);
            showDiff(holds[2].textLongs[0], dataList.get(x).ncpLong, dataList.get(y).ncpLong);
            showDiff(holds[2].textShorts[0], dataList.get(x).ncpShort, dataList.get(y).ncpShort);
            showDiff(holds[2].textLongs[1], dataList.get(x).ncpSpread, dataList.get(y).ncpSpread);
            showDiff(holds[2].textShorts[1], dataList.get(x).ncpSpread, dataList.get(y).ncpSpread);
            showDiff(holds[2].textLongs[2], dataList.get(x).cpLong, dataList.get(y).cpLong);
            showDiff(holds[2].textShorts[2], dataList.get(x).cpShort, dataList.get(y).cpShort);
            showDiff(holds[2].textLongs[3], dataList.get(x).trpLong, dataList.get(y).trpLong);
            showDiff(holds[2].textShorts[3], dataList.get(x).trpShort, dataList.get(y).trpShort);
            showDiff(holds[2].textLongs[4], dataList.get(x).nrpLong, dataList.get(y).nrpLong);
            showDiff(holds[2].textShorts[4], dataList.get(x).nrpShort, dataList.get(y).nrpShort);
        } else {
            clearValues();
        }
    }

    //日期格式化
    public String formatDate(String dateformat) {
        // The string is parsed as a whole number before formatting as month/day, so a non-numeric
        // or decimal value throws NumberFormatException.
        long timeend = Long.parseLong(dateformat);
        return TimeUtils2.formatDate("MM/dd", timeend);
    }

    /**
     * Resets all three rows, including the change row, to '--' in the neutral color; rows not yet
     * built are skipped.
     */
    private void clearValues() {
        if (valueViews != null && valueViews.length > 0) {
            for (TextView[] views : valueViews) {
                clearViews(views);
            }
        }
        if (holds != null && holds.length > 0) {
            for (TextViewHold hold : holds) {
                clearViews(hold.textLongs);
                clearViews(hold.textShorts);
            }
        }
    }

    private void clearViews(TextView[] views) {
        if (views != null && views.length > 0) {
            for (TextView view : views) {
                view.setText("--");
                view.setTextColor(colors[2]);
            }
        }
    }

    /**
     * Colors the view by the sign of one minus two and shows that difference through
     * NumberFormats.twoDecimalFormat; a string that does not parse as a BigDecimal throws
     * NumberFormatException.
     */
    public void showDiff(TextView view, String one, String two) {
        BigDecimal bigDecimalOne = new BigDecimal(one);
        BigDecimal bigDecimalTwo = new BigDecimal(two);
        // Subtracting in BigDecimal before converting makes '0.3' minus '0.1' exactly 0.2, where
        // subtracting the doubles would give 0.19999999999999998.
        diff = Double.parseDouble(bigDecimalOne.subtract(bigDecimalTwo).toString());
        if (diff > 0) {
            view.setTextColor(colors[0]);
        } else if (diff < 0) {
            view.setTextColor(colors[1]);
        } else {
            view.setTextColor(colors[2]);
        }
        view.setText(NumberFormats.twoDecimalFormat.format(diff));
    }

    //更新图表数据
    private void refreshChartData() {
        // Sends the compare mode, both data-source states and whether the line chart is chosen to
        // the page shown; it needs pagerAdapter to exist already.
        CftcF cftcFragment = pagerAdapter.getFragmentAt(currentPage);
        cftcFragment.selectTab(compareMode, chart_data_type1.isChecked(), chart_data_type2.isChecked(), chart_type_line.isChecked());
    }

    //更新图表类型
    private void refreshChartType() {
        CftcF cftcFragment = pagerAdapter.getFragmentAt(currentPage);
        cftcFragment.setChartOptions(chart_data_type1.isChecked(), chart_data_type2.isChecked(), chart_type_line.isChecked());
    }

    @Override
    public void onDestroy() {
        // The screenshot is cancelled before teardown, then the three holds and finally the
        // fragment's own bindings are released.
        if (chartPresenter != null) {
            chartPresenter.cancel();
        }
        super.onDestroy();
        if (holds != null) {
            for (TextViewHold hold : holds) {
                hold.release();
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
