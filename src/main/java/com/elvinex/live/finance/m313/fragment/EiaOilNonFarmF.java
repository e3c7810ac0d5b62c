/*
 * Fetches a series of records, each with a publish time and previous, survey and actual price
 * strings, and shows them either as a pull-to-refresh list or as a combined line or bar chart.
 * onCreate reads the index id, title and unit from the host activity's intent extras. onCreateView
 * inflates the layout once, then either re-notifies the adapter or calls onRefresh, which runs
 * loadData to replace dataList. setChartVisible switches between list and chart; showing the chart
 * calls buildChartData, which reverses the records into displayData, builds the survey and actual
 * datasets and calls updateChart. updateChart picks the datasets from the checkbox and radio
 * state, and drawChart hands redrawing to the Handler as delayed messages.
 */
package com.elvinex.live.finance.m313.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.chart.ChartStyler;
import com.elvinex.live.finance.m312.data.Const312;
import com.elvinex.live.finance.m313.adapter.EiaAdapter;
import com.elvinex.live.finance.m313.network.EiaApi;
import com.elvinex.live.finance.m313.data.EiaData;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Implementing the refresh listener lets the swipe gesture call onRefresh directly.
 */
public class EiaOilNonFarmF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener{
    //持有activity对应的引用
    private ProgressView listener;
    /**
     * Kept across onCreateView calls, so the layout is inflated and bound only the first time.
     */
    private View rootView;
    /**
     * Set in onAttach and nulled in onDestroy; the network callbacks test it for null so that a
     * late response touches no views.
     */
    private Context context;
    private String source;

    //网络请求
    private String indexId;//请求id
    private String title;//标题
    private String unit;//单位
    private String unitSuffix;

    //recycleview
    private EiaAdapter adapter;
    /**
     * Records in server order. The adapter holds this same instance, so it is always cleared and
     * refilled in place, never reassigned.
     */
    private ArrayList<EiaData> dataList;
    /**
     * The same records in reverse order, giving the chart's x order; reused and cleared on each
     * rebuild.
     */
    private ArrayList<EiaData> displayData;
    //绑定数据
    @BindView(R.id.ll_chart)
    RelativeLayout ll_chart;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //判断图表是否已初始化
    private boolean chartBuilt=false;
    //判断数据是否准备
    private boolean dataPrepared=false;
    //图表相关参数与数据
    private ArrayList<String> xValues;
    /**
     * Recreated with the x labels on every rebuild; updateChart fills it with line or bar data.
     */
    private CombinedData combinedData=null;

    /**
     * The four chart datasets stay null until buildChartData first runs, and updateChart returns
     * early while they are null.
     */
    private LineDataSet actualLineDataSet;
    private BarDataSet surveyBarDataSet;
    private BarDataSet actualBarDataSet;
    /**
     * Reused holders for whichever datasets the checkboxes select; cleared before each update.
     */
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<IBarDataSet> barDataSets;
    private LineDataSet surveyLineDataSet;
    /**
     * chart_data_type1 selects the survey series and chart_data_type2 the actual series.
     */
    @BindView(R.id.chart_data_type1)
    CheckBox chart_data_type1;
    @BindView(R.id.chart_data_type2)
    CheckBox chart_data_type2;
    /**
     * updateChart only tests chart_type_line; any other state takes the bar branch.
     */
    @BindView(R.id.chart_type)
    RadioGroup chart_type;
    @BindView(R.id.chart_type_line)
    RadioButton chart_type_line;
    @BindView(R.id.chart_type_bar)
    RadioButton chart_type_bar;
    @BindView(R.id.chart_combined)
    CombinedChart chart_combined;

    //调用handler
    private final int msgDrawChart=0x0111;
    /**
     * Message codes for the Handler below; code 9900 is used separately for adapter refreshes.
     */
    private final int msgRefreshChart=0x0112;
    private final int msgMoveChart=0x0121;
    /**
     * Lets only the first draw message set the visible range and scroll to the end; later draws
     * just redraw.
     */
    private boolean firstDraw=true;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case msgRefreshChart:
                    refreshChart();
                    break;
                case msgMoveChart:
                    // Scrolls to the last x index, which holds the first record of dataList
                    // because displayData is reversed.
                    chart_combined.moveViewToX(chart_combined.getXValCount()-1);
                    handler.sendEmptyMessageDelayed(msgRefreshChart,36);
                    break;
                case msgDrawChart:
                    refreshChart();
                    if(firstDraw){
                        chart_combined.setVisibleXRange(16,288);
                        firstDraw=false;
                        handler.sendEmptyMessage(msgMoveChart);
                    }
                    break;
                // Posted by postAdapterRefresh, so adapter notifications run on a later pass of
                // the message loop rather than inside the caller.
                case 9900:
                    notifyAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // The cast throws ClassCastException if the host activity does not implement ProgressView.
        this.listener=(ProgressView) context;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host activity's intent to carry extras; without them getExtras returns null
        // and these lookups throw.
        source=getActivity().getIntent().getExtras().getString("come4");
        indexId =getActivity().getIntent().getExtras().getString("eia_param_idxid");
        //设置标题与单位
        title =getActivity().getIntent().getExtras().getString("eia_param_title");
        unit =getActivity().getIntent().getExtras().getString("eia_param_unit");
        // An empty or null unit gives an empty suffix; otherwise the unit followed by ")" becomes
        // the label of each chart dataset.
        if(TextUtils.isEmpty(unit)){
            unitSuffix="";
        }else{
            unitSuffix="" + unit +")";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // A reused rootView keeps its bindings, so views are bound and initViews runs only once
        // per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.m313eia_oil_non_farm_f, container, false);
            unbinder= ButterKnife.bind(this,rootView);
            initViews();
        }
        // Returning to the fragment with records already loaded only re-notifies the adapter
        // instead of fetching again.
        if(hasData()){
            postAdapterRefresh();
        }else{
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Position 0 shows the list, any other value shows the chart; buildChartData does nothing
     * unless new records arrived since its last run.
     */
    public void setChartVisible(int position){
        if(position==0){
            ll_list.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        }else{
            ll_list.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
            buildChartData();
        }
    }

    private void initViews(){
        // Starts in list mode, so no chart work happens until the chart is requested.
        setChartVisible(0);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);
        //创建recycleview的LayoutManager对象用于布局
        LinearLayoutManager manager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        //添加分隔线
        RecyclerView.ItemDecoration divider2=new DividerItemDecoration2(context,LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider2);
        //设置布局对象
        recyclerView.setLayoutManager(manager);
        //初始化数据列表
        dataList=new ArrayList<>();
        // The adapter receives dataList itself, which is why loadData refills that list in place.
        adapter = new EiaAdapter(context, dataList);
        //设置adapter
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    if (hasData() && recyclerView.getAdapter().getItemViewType(lastVisiblePosition) == 0) {
                         loadMore();
                    }
                }
            }
        });
    }

    private void loadMore() {

    }

    /**
     * Sends code 9900 to the Handler.
     */
    private void postAdapterRefresh() {
        handler.sendEmptyMessage(9900);
    }

    //刷新图表
    private void refreshChart(){
        if (hasData()) {
            // Passes the record count to the chart before forcing a redraw.
            chart_combined.setHighLightMax(dataList.size());
        }
        chart_combined.notifyDataSetChanged();
        chart_combined.invalidate();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void onRefresh() {
        // Every refresh requests with time "0" and replaces the whole list.
        loadData("0");
    }

    private void showProgress() {
        if (listener != null) {
            listener.progressVisible();
        }
    }

    private void hideProgress() {
        if (listener != null) {
            listener.progressGone();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadData(final String time) {
        // When offline, no request is made; a toast is shown and the swipe spinner is stopped.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        showProgress();
        String ts=TimeUtils2.getTime(context);
        // The signature is the MD5 of indexId, time and timestamp joined as strings; for example
        // "7", "0" and "1000" hash "701000".
        String sign= TimeUtils2.md5(indexId +time+ts);
        EiaApi requestApi = ApiManager.getInstance().createService(getHostActivity(), EiaApi.class);
        RxUtils.subscribeOnIoObserveMain(requestApi.fetchEiaData("",indexId,time,ts,sign),new Subscriber() {
            @Override
            public void onNext(Object o) {
                PagedResponse<EiaData> response = (PagedResponse<EiaData>) o;
                // After onDestroy context is null, so late responses are dropped without touching
                // views.
                if(context!=null){
                    hideProgress();
                    if(response!=null&&response.data!=null){
                        // Clearing and refilling keeps the adapter's list instance; a null
                        // response leaves the old records in place.
                        if(hasData()){
                            dataList.clear();
                        }
                        dataList.addAll(response.data);
                        //创建绘制图形的新数据
                        dataPrepared=false;
                        postAdapterRefresh();
                    }else{
                        MyApplication.setToast("");
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Any failure shows a toast and hides both progress indicators.
                if(context!=null){
                    MyApplication.setToast("");
                    hideProgress();
                }
            }
            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Runs only with records present and stale chart data. The first run also binds the chart
     * controls and sets up the chart, guarded by chartBuilt.
     */
    private void buildChartData(){
        if(hasData()&&!dataPrepared){
            if(!chartBuilt){
                chartBuilt=true;
                bindListeners();
                initChart();
            }
            dataPrepared=true;
            // Reuses the same displayData list across rebuilds.
            if(displayData==null){
                displayData=new ArrayList<>();
            }else{
                if(displayData.size()>0){
                    displayData.clear();
                }
            }
            xValues=new ArrayList<>();
            List<Entry> previousValues=new ArrayList<>();
            List<Entry> surveyList=new ArrayList<>();
            List<Entry> actualList= new ArrayList<>();
            ArrayList<BarEntry> bPrevious=new ArrayList<>();
            ArrayList<BarEntry> bSurvey=new ArrayList<>();
            ArrayList<BarEntry> bActual=new ArrayList<>();
            int size=dataList.size();
            String t;
            float f_pre;
            float f_sur;
            float f_act;
            // Blank price fields are overwritten with "0" in the records themselves, so the list
            // adapter sees the same change. Each later record is inserted at index 0, so dataList
            // [A, B, C] becomes displayData [C, B, A].
            EiaData _data =dataList.get(0);
            if(TextUtils.isEmpty(_data.previousPrice)){
                _data.previousPrice="0";
            }
            if(TextUtils.isEmpty(_data.surveyPrice)){
                _data.surveyPrice="0";
            }
            if(TextUtils.isEmpty(_data.actualPrice)){
                _data.actualPrice="0";
            }
            displayData.add(_data);
            for(int x=1;x<size;x++){
                _data=dataList.get(x);
                if(TextUtils.isEmpty(_data.previousPrice)){
                    _data.previousPrice="0";
                }
                if(TextUtils.isEmpty(_data.surveyPrice)){
                    _data.surveyPrice="0";
                }
                if(TextUtils.isEmpty(_data.actualPrice)){
                    _data.actualPrice="0";
                }
                displayData.add(0,_data);
            }
            // The x index of each point equals its position in displayData, matching the index of
            // its date label in xValues. publishTime must parse as a long and every price string
            // as a float, or a NumberFormatException is thrown.
            int dSize=displayData.size();
            for(int x=0;x<dSize;x++){
                t=TimeUtils2.formatDate("yyyy/MM/dd", Long.parseLong(displayData.get(x).publishTime));
                f_pre=Float.parseFloat(displayData.get(x).previousPrice);
                f_sur=Float.parseFloat(displayData.get(x).surveyPrice);
                f_act=Float.parseFloat(displayData.get(x).actualPrice);
                xValues.add(t);
                surveyList.add(new Entry(f_sur,x));
                bSurvey.add(new BarEntry(f_sur,x));
                actualList.add(new Entry(f_act,x));
                bActual.add(new BarEntry(f_act,x));
                previousValues.add(new Entry(f_pre,x));
                bPrevious.add(new BarEntry(f_pre,x));
            }
            // The x labels are passed to the new CombinedData before any series is added.
            combinedData = new CombinedData(xValues);
            // Survey and actual datasets are built in both line and bar forms so that switching
            // chart type needs no rebuild.
            surveyLineDataSet =  ChartStyler.createFirstLineDataSet(surveyList,""+ unitSuffix);
            surveyBarDataSet =  ChartStyler.createFirstBarDataSet(bSurvey,""+ unitSuffix);
            actualLineDataSet =  ChartStyler.createSecondLineDataSet(actualList,""+ unitSuffix);
            actualBarDataSet =  ChartStyler.createSecondBarDataSet(bActual,""+ unitSuffix);
            // Applies the current checkbox and chart-type state to the new datasets.
            updateChart();
        }
    }

    private void initChart(){
        // Passes the record count when records exist, otherwise 200.
        ChartStyler.setupChart(context,chart_combined,NumberFormats.twoDecimalFormat,52,hasData()?dataList.size():200);
    }

    private void drawChart(){
        chart_combined.setData(combinedData);
        // Sets the data now and redraws 200 ms later through msgDrawChart.
        handler.sendEmptyMessageDelayed(msgDrawChart,200);
    }

    private void bindListeners(){
        // Each checkbox makes the other clickable when it becomes checked and unclickable when it
        // becomes unchecked, then rebuilds the chart.
        chart_data_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type2.setClickable(isChecked);
                updateChart();
            }
        });
        // The actual-series box starts unclickable until the survey box is checked.
        chart_data_type2.setClickable(false);
        chart_data_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type1.setClickable(isChecked);
                updateChart();
            }
        });
        chart_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateChart();
            }
        });
    }

    /**
     * Empties the combined data and the chart's values so that updateChart starts from nothing.
     */
    public void clearChart(){
        if (combinedData!=null){
            combinedData.cleanAllData();
        }
        chart_combined.clearValues();
    }

    /**
     * When true, showing both series moves the actual series to the right axis through
     * setupChartLayout; it is false here, so both share the left axis.
     */
    public boolean axisDependencyEnabled=false;
    public void updateChart() {
        clearChart();
        if (chart_type_line.isChecked()) {
            // Before the first build the datasets are null, so this returns after clearing and
            // without drawing.
            if(surveyLineDataSet ==null||actualLineDataSet ==null){
                return;
            }
            if(lineDataSets==null){
                lineDataSets=new ArrayList<>();
            }else{
                if(lineDataSets.size()>0){
                    lineDataSets.clear();
                }
            }
            // With neither box checked no data is added, and drawChart draws the emptied chart.
            if(chart_data_type1.isChecked()||chart_data_type2.isChecked()){
                chart_combined.getAxisLeft().setDrawZeroLine(false);
                // Both series are shown only when both boxes are checked.
                boolean createAxis = chart_data_type1.isChecked() && chart_data_type2.isChecked();
                if(axisDependencyEnabled){
                    ChartStyler.setupChartLayout(context, chart_combined, createAxis,NumberFormats.twoDecimalFormat, 52);
                    actualLineDataSet.setAxisDependency(createAxis?YAxis.AxisDependency.RIGHT:YAxis.AxisDependency.LEFT);
                }
                if(createAxis) {
                    // With both series shown only the survey series highlights; showing the actual
                    // series alone turns its highlight back on.
                    actualLineDataSet.setHighlightEnabled(false);
                    lineDataSets.add(surveyLineDataSet);
                    lineDataSets.add(actualLineDataSet);
                }else{
                    if(chart_data_type1.isChecked()){
                        lineDataSets.add(surveyLineDataSet);
                    }else{
                        actualLineDataSet.setHighlightEnabled(true);
                        lineDataSets.add(actualLineDataSet);
                    }
                }
                LineData lineData = new LineData(xValues, lineDataSets);
                lineData.setLineLabel(title);
                // The x labels are set on the combined data before the line data is added.
                combinedData.setData(xValues);
                combinedData.setData(lineData);
            }
        } else {
            if(surveyBarDataSet ==null||actualBarDataSet ==null){
                return;
            }
            if(barDataSets==null){
                barDataSets=new ArrayList<>();
            }else{
                if(barDataSets.size()>0){
                    barDataSets.clear();
                }
            }
            // Same selection rules as the line branch, applied to the bar datasets.
            if(chart_data_type1.isChecked()||chart_data_type2.isChecked()){
                boolean createAxis = chart_data_type1.isChecked() && chart_data_type2.isChecked();
                if(axisDependencyEnabled) {
                    ChartStyler.setupChartLayout(context, chart_combined, createAxis, NumberFormats.twoDecimalFormat, 52);
                    actualBarDataSet.setAxisDependency(createAxis?YAxis.AxisDependency.RIGHT:YAxis.AxisDependency.LEFT);
                }
                if(createAxis) {
                    actualBarDataSet.setHighlightEnabled(false);
                    barDataSets.add(surveyBarDataSet);
                    barDataSets.add(actualBarDataSet);
                }else{
                    if(chart_data_type1.isChecked()){
                        barDataSets.add(surveyBarDataSet);
                    }else{
                        actualBarDataSet.setHighlightEnabled(true);
                        barDataSets.add(actualBarDataSet);
                    }
                }
                combinedData.setData(xValues);
                BarData barData = new BarData(xValues, barDataSets);
                // A group space of 0 places the two bar series' groups side by side with no gap.
                barData.setGroupSpace(0);
                barData.setBarLabel(title);
                combinedData.setData(barData);
            }
            // The bar branch always draws a zero line, while the line branch turns it off whenever
            // a series is selected.
            chart_combined.getAxisLeft().setDrawZeroLine(true);
            chart_combined.getAxisLeft().setZeroLineColor(Const312.COLOR_LINE);
        }
        // Every path that passes the null checks ends here.
        drawChart();
    }

    Unbinder unbinder;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, removing pending messages stops delayed chart work from
        // reaching them, and nulling context makes network callbacks skip their UI updates.
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        context = null;
    }
}
