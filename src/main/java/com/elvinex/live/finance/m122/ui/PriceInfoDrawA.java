/*
 * Shows the detail page for one quote from a list passed in the intent: a header with price,
 * change and percent, a chart area, an optional tick list, and buttons for the watchlist, alerts
 * and drawing. checkPriceData and loadPriceData copy the selected list entry into fields.
 * bindHeaderViews and updateHeaderText then render the header through showNew, and addFragment
 * places a time, five-day or K-line chart built from a shared Bundle. Live quotes reach onUDP_push
 * once message 962 starts PriceRefresher; they are filtered by code and exchange, forwarded to the
 * visible chart and reposted as message 913 to redraw the header. Delayed work goes through
 * uiHandler message codes handled in handleMsg, and readyToRender blocks navigation while a chart
 * loads.
 */
package com.elvinex.live.finance.m122.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.Action;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseTransparentA;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageSaver;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.quote.tools.ExchangeNameLookup;
import com.elvinex.live.finance.quote.tools.ExcodeConfigStore;
import com.elvinex.live.finance.quote.tools.PriceAlertSync;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.m121.ui.AlertPriceA;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.fragment.DrawKLineF;
import com.elvinex.live.finance.m122.fragment.DrawTime5F;
import com.elvinex.live.finance.m122.fragment.DrawTimeF;
import com.elvinex.live.finance.m122.fragment.TickListFragment;
import com.elvinex.live.finance.m122.tools.IndexCheckPopWin;
import com.elvinex.live.finance.m122.tools.PivotPointPopWin;
import com.elvinex.live.finance.customprice.model.CustomPrice;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.m125.ui.PriceSettingA;
import com.elvinex.live.finance.m126.ui.CanvasGraffitiA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.trading.tactivitys.TMainA;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PriceInfoDrawA extends BaseTransparentA implements ProgressView, PushListener, HighOpenValueView {
    /**
     * The two top bars are swapped by enterLandscape and exitLandscape; bottomContainer is hidden
     * for as long as the screen is landscape.
     */
    private View portraitTopBar, landTopBar, bottomContainer;

    /**
     * Read from the "flag" extra, defaulting to "hq". The value "flag_yb" selects other minute
     * labels, a wider popup, hidden 2h/4h periods and the "WEN_" tracking prefix. It is also
     * passed to the fragments and to CustomPriceStore.
     */
    public String flag;
    private Context context;
    /**
     * Starts as the priceList entry at checkPosition and is replaced by each accepted pushed quote
     * in showNew, so the open, high and low come from the newest quote.
     */
    private PriceData currentPrice;

    private String stockCode;
    private String stockName;
    private String exchangeCode;
    /**
     * In "custom" mode this is the exchange part of the per-item key; otherwise it is the whole
     * "selected" extra. It is used as the watchlist exchange, the fragments' "selected" argument
     * and the tracking page suffix.
     */
    private String selectedCode;
    /**
     * Key in "exchange|code" form that message 962 hands to PriceRefresher.
     */
    private String selectedKey;
    private String exchangeName;
    /**
     * Parsed with Integer.parseInt to index decimalFormats, so it must be a digit string from "0"
     * to "4".
     */
    private String decimalPlaces;
    private String lastPriceText;
    private String lastCloseText;
    private float lastClose;// 昨收
    private String lastSettleText;
    private float lastSettle = 0.0F;// 昨结算
    private DecimalFormat priceFormat;
    /**
     * Reloaded from ExcodeConfigStore for the current exchange on every loadPriceData call.
     */
    private String typeUd = "1";// 为"2"时以昨结算价作为涨跌基准

    private String quoteTime;

    /**
     * Set in showNew to lastSettle or lastClose and sent to the fragments as "levellastClose";
     * showNew always runs before addFragment, so the value matches the current instrument.
     */
    private float baseClose = 0; // 涨跌基准价

    /**
     * Looked up in the watchlist store by loadPriceData and kept in sync by the add and remove
     * methods; it decides both the icon and what the add button does.
     */
    private boolean inWatchlist;

    private TextView portraitTitle, portraitCode, portraitRefreshTime, landTitle, portraitTime, landCode, landTime;

    private TextView portraitPercent, portraitChangeValue, landPercent, landChangeValue, portraitOpenValue, portraitCloseValue, portraitHighValue, portraitLowValue;

    private TextView portraitNowValue, landNowValue;

    private LinearLayout landTitleNameCode;

    private ImageView portraitUpArrow, changeToLandButton, landUpArrow;

    private ProgressBar progressBar;

    /**
     * Also saved through saveTimeValue, and read by addFragment(0) and by onUDP_push to pick the
     * fragment.
     */
    public int timeType = 0;// 0-分时，1-五日

    /**
     * Index into periodNames and timeTypeButtonIds; -1 means a time chart is shown. Values 0 to 6
     * are intraday periods and 7 to 9 are day, week and month, which is why addFragment drops the
     * clock time for values of 7 and above. It is stored as k_MinValue + 2.
     */
    public int k_MinValue = -1;

    /**
     * Index into IndicatorConfig.indicatorNames and indicatorTags. nextIndexValue treats 0–8 as
     * the main group, 9–33 as the sub group, and 34–37 and 38–41 as the optional extra ranges of
     * each group.
     */
    public int indexValue = 9;

    /**
     * Loaded from ChartSettings; element 0 is the starting indexValue, and onClickEventChart uses
     * elements 0 to 2 as the starting point for each chart area.
     */
    ArrayList<Integer> indexList;// 指标的序号

    /**
     * "custom" makes loadPriceData take each entry's exchange from selectedCodes instead of the
     * single exCode.
     */
    private String controller;// 价格列表来源

    private List<PriceData> priceList;

    private String exCode, exName;// 交易所代码和交易所的名字

    /**
     * In "custom" mode a comma-separated list indexed by checkPosition alongside priceList, so it
     * needs at least as many entries as priceList.
     */
    private String selectedCodes;// 选中的代码

    private String comeFrom;// 从哪个界面传过来的

    /**
     * Wrapped into the range of priceList by checkPriceData after every previous/next step.
     */
    private int checkPosition;// 上一界面选中的那一个

    /**
     * Period name sent to the K-line fragment as "timeflag"; it is taken from periodNames whenever
     * a period is chosen.
     */
    private String timeFlag = "";// 线的类型

    /**
     * First value passed to setHighOpenValue; it is the base for colorForPrice and for the change
     * shown in the K-line overlay.
     */
    private float highOpenBase = 0;

    private int titleColor = R.color.text_color_dark;

    /**
     * The four chart session values keep these defaults only until checkPriceData copies them from
     * the current entry.
     */
    private String pStartValue = "6:00";

    private String pMiddleValue = "12:00";

    private String pEndValue = "18:00";

    private String pDrawValue = "288";

    /**
     * Date pattern for the overlay time in message 942; addFragment picks it to match the chart
     * type.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm:ss EEE";

    /**
     * Cleared by progressVisible and set by message 293, which runs 600 ms after progressGone.
     * Previous/next and index cycling on chart taps do nothing while it is false.
     */
    private boolean readyToRender;

    /**
     * Parallel to timeTypeButtonIds, so one position gives both the button and the period name.
     */
    private String[] periodNames = new String[]{"min1", "min5", "min15", "min30", "min60", "hr2", "hr4", "day", "week", "month"};

    /**
     * Indexed by the number of decimal places, 0 to 4.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{NumberFormats.wholeNumberFormat, NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat, NumberFormats.fourDecimalFormat};

    /**
     * Stays -1 until onResume reads the setting; the value 2 turns off the price flash in showNew
     * and showNewLand.
     */
    private int udpPromptMode = -1;

    private PivotPointPopWin pivotPopWin;

    private IndexCheckPopWin indexPopWin;

    /**
     * Combined string of enabled indicator tags; isIndexAllowed checks whether a tag occurs in it.
     */
    private String indexSelectionList;

    /**
     * 0 makes nextIndexValue search the main indicator group; any other value searches the sub
     * group.
     */
    private int indexGroupMode = 0;

    private boolean indexFound = false;

    /**
     * Counts wrap-arounds in nextIndexValue so the search stops after two passes.
     */
    private int loopCount = 0;

    /**
     * Becomes true through message 292, sent 800 ms after the index button is enabled, or on a
     * chart tap with dataKind 2. setIndexButtonEnabled(false) clears it. It decides which fragment
     * gets pushes and orientation updates, and which overlay is shown.
     */
    private boolean isKlineMode;

    /**
     * Positions 0 to 6 are buttons in the minute popup group; positions 7 to 9 are day, week and
     * month in the main group.
     */
    int[] timeTypeButtonIds = new int[]{R.id.kline_min1, R.id.kline_min5, R.id.kline_min15, R.id.kline_min30, R.id.kline_min60, R.id.kline_min2h, R.id.kline_min4h, R.id.btn_kline_day, R.id.btn_kline_week, R.id.btn_kline_month};

    static int[] indexRadioIds = new int[]{R.id.ma, R.id.boll, R.id.expma, R.id.fxbs1, R.id.cdp, R.id.td,
            R.id.pp, R.id.sar, R.id.m1null, R.id.macd, R.id.volume, R.id.rsi,
            R.id.kdj, R.id.cci, R.id.psy, R.id.wr, R.id.dmi, R.id.roc,
            R.id.tris, R.id.fxbs0, R.id.mtm, R.id.fxbs2, R.id.dma, R.id.kd,
            R.id.arbr, R.id.adtm, R.id.asi, R.id.ddi, R.id.long_i, R.id.short_v,
            R.id.sris, R.id.adx, R.id.atr, R.id.uos, R.id.nhnls, R.id.bbp,
            R.id.ma_bs, R.id.boll_bs, R.id.macd_bsm, R.id.kdj_bsm,
            R.id.macd_bsd, R.id.kdj_bsd, R.id.wr_bs, R.id.rsi_bs};

    private boolean isLandscape;

    private int normalTextColor;

    private int pressTextColor;

    private int selectBtnBg;

    private int normalBtnBg;

    private int alertIcon = R.drawable.m121ic_price_alert;

    private int addZixuanIcon;

    private int btnColorNormal;

    /**
     * True while the tick list container is visible; toggled only by toggleFenbi, and cleared by
     * refreshPage if no tick fragment exists.
     */
    private boolean isFenbiShown;

    private String[] minItemNames;

    private String[] indexNames;

    private RadioGroup typeRadioGroup;

    private Button minButton, indexButton, fenbiButton;

    private View minPopView;

    private PopupWindow popupWindow;

    private RadioGroup rg_popup;

    /**
     * Width in pixels of the minute popup, and its horizontal offset from minButton; both are set
     * by computePopupSize.
     */
    private int popupWidth;

    private int popupXOffset;

    private DrawKLineF klineFragment = null;

    private boolean isMinPopupMode;

    /**
     * Values from setHighOpenValue: [0] is the base, [1] is shown as the volume value, and [2] is
     * a lot count that is shown only when it is non-negative, in the landscape time-chart overlay.
     */
    private float[] highOpenValues;

    private DrawTimeF timeFragment = null;

    private DrawTime5F time5Fragment = null;

    private TickListFragment fenbiFragment = null;

    private float changePercent;

    private float changeValue;

    private float lastPrice;

    /**
     * One Bundle reused for every fragment; putFragmentArgs clears it and refills it before each
     * use.
     */
    Bundle fragmentArgs;

    /**
     * Copy of the first saved indicator; when it is positive, initRG posts message 291 to apply
     * that indicator once the chart exists.
     */
    private int lastIndexValue = 0;

    /**
     * Saved chart type: 0 and 1 are the time charts, and 2 to 11 are K-line periods stored as
     * k_MinValue + 2.
     */
    private int savedIndexType;

    /**
     * Refresh interval from ChartSettings; the refresh label is shown only when it is greater than
     * zero.
     */
    private int refreshSeconds = 0;

    /**
     * Overlay views for a touched bar, bound by ViewInjector.bind in onCreate; ll_price_value
     * serves K-lines and time_ll_price_value serves time charts.
     */
    @BindView(R.id.ll_price_value)
    LinearLayout ll_price_value;
    @BindView(R.id.time_ll_price_value)
    LinearLayout time_ll_price_value;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_quote)
    TextView tv_quote;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_low)
    TextView tv_low;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.time_tv_time)
    TextView time_tv_time;
    @BindView(R.id.time_tv_amount)
    TextView time_tv_amount;
    @BindView(R.id.time_tv_quote)
    TextView time_tv_quote;
    @BindView(R.id.time_tv_close)
    TextView time_tv_close;
    @BindView(R.id.time_tv_volume_name)
    TextView time_tv_volume_name;
    @BindView(R.id.time_tv_volume)
    TextView time_tv_volume;
    @BindView(R.id.time_tv_vol_name)
    TextView time_tv_vol_name;
    @BindView(R.id.time_tv_vol)
    TextView time_tv_vol;

    /**
     * Created on the activity's thread with no Looper argument, so every message posted here runs
     * on that thread in handleMsg. releaseFragments sets it to null, which is why several callers
     * check for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /**
     * Picks the resource ids for the current theme, then redraws the watchlist icon so it uses the
     * new addZixuanIcon; inWatchlist must already be loaded.
     */
    private void applyThemeColors() {
        if (ThemeSettings.isDarkMode(this)) {
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module_night;
            normalBtnBg = R.drawable.m121kline_btn_bg_normal_night;
            selectBtnBg = R.drawable.m121kline_btn_fenbi_bg_select_night;
            titleColor = R.color.title_color_night;
            addZixuanIcon = R.drawable.m121img_add_zixuan_night;
            alertIcon = R.drawable.m121ic_price_alert_night;
            btnColorNormal = R.color.m122btn_color_normal_night;
        } else {
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module;
            normalBtnBg = R.drawable.m121kline_btn_bg_normal;
            selectBtnBg = R.drawable.m121kline_btn_fenbi_bg_select;
            titleColor = R.color.text_color_dark;
            addZixuanIcon = R.drawable.m121img_add_zixuan;
            alertIcon = R.drawable.m121ic_price_alert;
            btnColorNormal = R.color.m122btn_color_normal;
        }
        refreshWatchlistIcon();
    }

    @Override
    public void progressVisible() {
        if (changeToLandButton.getVisibility() == View.VISIBLE)
            changeToLandButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        readyToRender = false;
    }

    @Override
    public void progressGone() {
        // Delays the end of loading by 600 ms through message 293, which restores the button and
        // sets readyToRender.
        if (uiHandler != null)
            uiHandler.sendEmptyMessageDelayed(293, 600);
    }

    @Override
    protected void onPause() {
        // Stops live refresh and drops any pending floating-window suppression, so nothing runs in
        // the background after the page leaves the screen.
        super.onPause();
        MobclickAgent.onPause(this);
        udpStop();
        uiHandler.removeMessages(2377);//退出时移除
    }

    @Override
    protected void onResume() {
        // Message 2377 is sent now and again after 2 s, so the floating window is suppressed
        // twice. The indicator settings are reloaded so changes made on the settings page count.
        // Live refresh is scheduled through the 800 ms debounce. A theme change restarts the
        // activity and then clears the change marker; otherwise the themed ids are reapplied and
        // both overlays are hidden.
        super.onResume();
        setUdpPromptMode();
        MobclickAgent.onResume(this);
        uiHandler.sendEmptyMessage(2377);
        uiHandler.sendEmptyMessageDelayed(2377, 2000);
        indexSelectionList = ChartSettings.getCombinedIndexSettings(getContext());
        udpHandleSend();
        boolean darkModeChange = ThemeSettings.isDarkModeChangeInfo(getContext());

        if (darkModeChange) {
            restartActivity();
            ThemeSettings.setDarkModeChangeInfo(getContext(), false);
        } else {
            applyThemeColors();
            //隐藏数据层
            ll_price_value.setVisibility(View.GONE);
            time_ll_price_value.setVisibility(View.GONE);
        }
        getSingleAlertInfo();
        if (!TextUtils.equals("tMainA", comeFrom)) {
            AdViewBinder.showDetailAd(context, findViewById(R.id.btn2buy_sell), "ADVERT_MARKET_DETAIL_A");
            AdViewBinder.showDetailAd(context, findViewById(R.id.btn2open_account), "ADVERT_MARKET_DETAIL_");
        }
    }

    // 重启当前Activity
    private void restartActivity() {
        // Reuses the same Intent so the new instance gets the same extras, including the list and
        // position.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getExtras().getString("flag");
        if (flag == null) {
            flag = "hq";
        }
        context = this;
        loadIndexSettings();
        if (ThemeSettings.isDarkMode(this)) {
            setContentView(R.layout.m121price_info_draw_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setContentView(R.layout.m121price_info_draw_a);
            setNotifyWindowColor(R.color.top_notify);
        }
        setPaddingTopStatus(true);
        ViewInjector.bind(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SystemUtils.setSecureWindow(this);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        comeFrom = getIntent().getExtras().getString("come4");
        controller = getIntent().getExtras().getString("controller");
        checkPosition = getIntent().getExtras().getInt("checkPosition");

        loadPriceData();

        applyThemeColors();

        bindHeaderViews();

        initRG();

        // Syncs the alert table one second after start; its callback redraws the alert icon.
        uiHandler.sendEmptyMessageDelayed(964, 1000);

        changeToLandButton = (ImageView) findViewById(R.id.change2land);
        changeToLandButton.setVisibility(View.VISIBLE);

        changeToLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLandscape();
            }
        });

        trackPageView();
        if ("tMainA".equals(comeFrom)) {
            findViewById(R.id.btn2buy_sell).setVisibility(View.GONE);
            findViewById(R.id.btn2open_account).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn2buy_sell).setVisibility(View.GONE);
            findViewById(R.id.btn2open_account).setVisibility(View.GONE);
        }
    }

    public void checkPriceData() {
        // The list and extras are read from the intent only while priceList is empty, so later
        // calls only move the position.
        if (priceList == null || priceList.size() == 0) {
            priceList = getIntent().getExtras().getParcelableArrayList("priceInfoListData");
            exCode = getIntent().getExtras().getString("exCode");
            exName = getIntent().getExtras().getString("exName");
            selectedCodes = getIntent().getExtras().getString("selected");
        }
        if (priceList != null && priceList.size() > 0) {
            // Wraps the position in both directions: with 5 entries, position 5 becomes 0 and
            // position -1 becomes 4.
            if (checkPosition >= priceList.size()) {
                checkPosition = 0;
            } else if (checkPosition < 0) {
                checkPosition = priceList.size() - 1;
            }
            currentPrice = priceList.get(checkPosition);
            quoteTime = currentPrice.getPrice_quotetime();
            pStartValue = currentPrice.getP_start();
            pMiddleValue = currentPrice.getP_middle();
            pEndValue = currentPrice.getP_end();
            pDrawValue = currentPrice.getP_draw();

        }
    }

    // 上一只
    private void showPreviousPrice() {
        // Does nothing until the current chart has loaded. Refresh stops before the position
        // changes and restarts after the page is rebuilt, so pushes for the old instrument stop
        // first.
        if (readyToRender) {
            udpStop();
            checkPosition--;
            loadPriceData();
            refreshPage();
            udpHandleSend();
        }

    }


    // 下一只
    private void showNextPrice() {
        if (readyToRender) {
            udpStop();
            checkPosition++;
            loadPriceData();
            refreshPage();
            udpHandleSend();
        }
    }


    /**
     * Copies the current entry into the fields used by the header, the fragments and the
     * refresher; nothing changes if checkPriceData found no entry.
     */
    private void loadPriceData() {
        checkPriceData();
        if (currentPrice != null) {
            stockCode = currentPrice.getPrice_code();
            stockName = currentPrice.getPrice_name();

            if ("custom".equals(controller)) {
                // The per-item key comes from the comma list at the same position. Splitting it on
                // "|" with limit -1 keeps trailing empty fields, and its first field becomes both
                // the exchange and selectedCode.
                selectedKey = selectedCodes.split(",")[checkPosition];
                exchangeCode = selectedKey.split("\\|", -1)[0];
                selectedCode = exchangeCode;

                exchangeName = ExchangeNameLookup.getMarketName(getContext(), exchangeCode);
            } else {
                exchangeName = exName;
                selectedCode = selectedCodes;
                exchangeCode = exCode;
                // Outside "custom" mode the refresher key is built from the single exchange code
                // and this instrument's code.
                selectedKey = exchangeCode + "|" + stockCode;
            }
            typeUd = ExcodeConfigStore.getMarketKey(context, exchangeCode);



            decimalPlaces = currentPrice.getPrice_Decimal();
            lastPriceText = currentPrice.getPrice_last();
            lastCloseText = currentPrice.getPrice_lastclose();
            lastClose = TimeUtils.parseFloat(lastCloseText);


            lastSettleText = currentPrice.getPrice_lastsettle();
            lastSettle = TimeUtils.parseFloat(lastSettleText);
            // For example, decimals "2" selects twoDecimalFormat.
            priceFormat = decimalFormats[Integer.parseInt(decimalPlaces)];
            inWatchlist = isInWatchlist(stockCode);

        }
    }



    public boolean checkTypeUd() {
        return "2".equals(typeUd);
    }

    /**
     * Redraws everything after the instrument changes. klineFragment is set to null so
     * addFragment(1) builds a new fragment from fresh arguments instead of reusing the old
     * instrument's one. An open tick list is refreshed with the new arguments, or closed if it was
     * never created.
     */
    private void refreshPage() {
        getSingleAlertInfo();

        trackPageView();

        refreshWatchlistIcon();

        updateHeaderText();

        if (isKlineMode) {
            klineFragment = null;
            addFragment(1);
        } else {
            addFragment(0);
        }
        if (isFenbiShown) {
            if (fenbiFragment != null) {
                fenbiFragment.refresh(fragmentArgs);
            } else {
                isFenbiShown = false;
                findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both bars use the same child ids, so each lookup is scoped to its include. With a
     * single-entry list the previous/next arrows are hidden on both bars, and the landscape title
     * is aligned differently. updateHeaderText runs last, after every view it writes has been
     * found.
     */
    private void bindHeaderViews() {
        portraitTopBar = findViewById(R.id.includeTop);
        portraitTitle = (TextView) portraitTopBar.findViewById(R.id.title);
        portraitCode = (TextView) portraitTopBar.findViewById(R.id.title_code);
        portraitRefreshTime = (TextView) portraitTopBar.findViewById(R.id.refresh_time);

        portraitNowValue = (TextView) portraitTopBar.findViewById(R.id.nowvalue);
        portraitUpArrow = (ImageView) portraitTopBar.findViewById(R.id.iv_price_up);

        portraitPercent = (TextView) portraitTopBar.findViewById(R.id.updownpercent);
        portraitChangeValue = (TextView) portraitTopBar.findViewById(R.id.updownvalue);
        portraitTime = (TextView) portraitTopBar.findViewById(R.id.timenow);

        portraitOpenValue = (TextView) portraitTopBar.findViewById(R.id.openvalue);
        portraitHighValue = (TextView) portraitTopBar.findViewById(R.id.highvalue);
        portraitLowValue = (TextView) portraitTopBar.findViewById(R.id.lowvalue);
        portraitCloseValue = (TextView) portraitTopBar.findViewById(R.id.closevalue);



        portraitTopBar.findViewById(R.id.price_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//上一只
                showPreviousPrice();
            }
        });

        portraitTopBar.findViewById(R.id.price_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//下一只
                showNextPrice();
            }
        });

        portraitTopBar.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        landTopBar = findViewById(R.id.includeTopLand);
        landTitleNameCode = (LinearLayout) landTopBar.findViewById(R.id.titleNameCode);
        landTitle = (TextView) landTopBar.findViewById(R.id.title);
        landCode = (TextView) landTopBar.findViewById(R.id.title_code);
        landNowValue = (TextView) landTopBar.findViewById(R.id.nowvalue);
        landUpArrow = (ImageView) landTopBar.findViewById(R.id.iv_price_up);
        landPercent = (TextView) landTopBar.findViewById(R.id.updownpercent);
        landChangeValue = (TextView) landTopBar.findViewById(R.id.updownvalue);
        landTime = (TextView) landTopBar.findViewById(R.id.timenow);



        landTopBar.findViewById(R.id.price_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//上一只
                showPreviousPrice();
            }
        });

        landTopBar.findViewById(R.id.price_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//下一只
                showNextPrice();
            }
        });

        landTopBar.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        bottomContainer = findViewById(R.id.includeBottom);

        if (priceList != null && priceList.size() == 1) {//如果是单独的，要隐藏上一只和下一只
            portraitTopBar.findViewById(R.id.price_previous).setVisibility(View.GONE);
            portraitTopBar.findViewById(R.id.price_next).setVisibility(View.GONE);

            landTopBar.findViewById(R.id.price_previous).setVisibility(View.GONE);
            landTopBar.findViewById(R.id.price_next).setVisibility(View.GONE);
            landTitleNameCode.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            portraitTopBar.findViewById(R.id.price_previous).setVisibility(View.VISIBLE);
            portraitTopBar.findViewById(R.id.price_next).setVisibility(View.VISIBLE);

            landTopBar.findViewById(R.id.price_previous).setVisibility(View.VISIBLE);
            landTopBar.findViewById(R.id.price_next).setVisibility(View.VISIBLE);

            landTitleNameCode.setGravity(Gravity.CENTER);
        }
        updateHeaderText();


    }

    /**
     * Needs more than one loaded bar. The popup gets the second-to-last bar (for 10 bars, index 8)
     * when there are more than two, and null otherwise. It is built once; later calls pass fresh
     * values to showPopupWindow.
     */
    private void showPivotPopup(View anchor, boolean landscape) {
        if (klineFragment == null ||
                klineFragment.getLoadedList() == null || klineFragment.getLoadedList().size() <= 1) {
            return;
        }

        if (pivotPopWin == null) {
            PivotPointPopWin x = new PivotPointPopWin(context,
                    priceFormat,
                    (klineFragment.getLoadedList() != null && klineFragment.getLoadedList().size() > 2) ? (KLineBean) klineFragment.getLoadedList().get(klineFragment.getLoadedList().size() - 2) : null, landscape, ThemeSettings.isDarkMode(this));
            pivotPopWin = x;
        }
        pivotPopWin.showPopupWindow(anchor,
                priceFormat,
                (klineFragment.getLoadedList() != null && klineFragment.getLoadedList().size() > 2) ? (KLineBean) klineFragment.getLoadedList().get(klineFragment.getLoadedList().size() - 2) : null, landscape, ThemeSettings.isDarkMode(this));
    }

    /**
     * The popup and its listener are built once. The listener maps -1 to the pivot popup and
     * indexes of 0 or more to selectIndex; other negative values are ignored.
     */
    private void showIndexPopup(final View anchor, boolean landscape) {
        if (indexPopWin == null) {
            indexPopWin = new IndexCheckPopWin(context, landscape, new IndexCheckPopWin.OnIndexCheckedListener() {
                @Override
                public void indexChecked(int checkedIndex) {
                    dismissIndexPopup();
                    if (checkedIndex == -1) {
                        showPivotPopup(anchor, getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (checkedIndex >= 0) {
                        selectIndex(checkedIndex);
                    }
                }
            });
        }
        indexPopWin.showPopupWindow(anchor, landscape);
    }

    private void dismissIndexPopup() {
        indexPopWin.dismissPop();
    }

    /**
     * The title size is 23 minus the name length, clamped to 10–20: a 5-character name gives 18,
     * and a 15-character name gives 8, raised to 10. The price size comes from the formatted last
     * close: under 7 characters gives 40; "12345.67" (8 characters) gives 52 − 16 = 36, with 18 as
     * the minimum. showNew then fills in the price fields.
     */
    private void updateHeaderText() {

        int titleLength = 23 - stockName.length();
        if (titleLength > 20) {
            titleLength = 20;
        } else if (titleLength < 10) {
            titleLength = 10;
        }
        portraitTitle.setTextSize(titleLength);
        landTitle.setTextSize(titleLength);
        portraitTitle.setText(stockName);
        portraitCode.setText(stockCode);
        refreshSeconds = ChartSettings.getPriceUpdateRefresh(this);
        if (refreshSeconds > 0) {
            portraitRefreshTime.setVisibility(View.VISIBLE);
            portraitRefreshTime.setText(getString(R.string.refresh_time, refreshSeconds));
        } else {
            portraitRefreshTime.setVisibility(View.GONE);
        }

        landTitle.setText(stockName);
        landCode.setText(stockCode);

        int nowValueStringLength = String.valueOf(priceFormat.format(TimeUtils.parseFloat(lastCloseText))).length();

        if (nowValueStringLength < 7) {

            portraitNowValue.setTextSize(40);
        } else {
            int textSize = 52 - (nowValueStringLength * 2);
            if (textSize < 18) {
                textSize = 18;
            }
            portraitNowValue.setTextSize(textSize);
        }

        showNew(currentPrice);
    }

    /**
     * indexList must not be empty, because its first element becomes both indexValue and
     * lastIndexValue.
     */
    private void loadIndexSettings() {
        savedIndexType = ChartSettings.getChartIndex(context);
        indexList = ChartSettings.getDeputyIndexes(context);
        indexValue = indexList.get(0);
        lastIndexValue = indexValue;
    }

    private void saveTimeValue(int value) {
        ChartSettings.setChartIndex(context, value);
    }

    /**
     * Saves the current indexValue under the given tab type (0 for master indicators, 1 otherwise,
     * 2 for the third chart area).
     */
    private void saveIndexValue(int type) {
        ChartSettings.setIndexByPosition(context, indexValue, type);
    }



    /**
     * flag must be set before this runs, because it picks the labels and the popup width. The
     * saved chart type is restored by checking a radio button, which fires the listeners that
     * build the fragment.
     */
    public void initRG() {
        minButton = (Button) findViewById(R.id.btn_min);
        indexButton = (Button) findViewById(R.id.btn_index);
        fenbiButton = (Button) findViewById(R.id.btn_fenbi);
        if (flag.equals("flag_yb")) {
            minItemNames = getResources().getStringArray(R.array.type_item_min_yb);
        } else {
            minItemNames = getResources().getStringArray(R.array.type_item_min);
        }
        indexNames = IndicatorConfig.indicatorNames;
        typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        computePopupSize();
        initMinPopup();
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup ratioGroup, int checkid) {
                radioBtnClicked(checkid);
            }
        });

        if (lastIndexValue > 0) {
            uiHandler.sendEmptyMessageDelayed(291, 400);
        }
        // 0 and 1 check main children 0 and 1 (the time charts). 9 to 11 check main children 3 to
        // 5; for example, 10 (week) gives child 4. 2 to 8 check popup child savedIndexType − 2
        // with popup mode on, so the popup listener builds the K-line.
        if (savedIndexType < 2) {
            ((RadioButton) typeRadioGroup.getChildAt(savedIndexType)).setChecked(true);
        } else if (savedIndexType >= 9) {
            ((RadioButton) typeRadioGroup.getChildAt(savedIndexType + 1 - 7)).setChecked(true);
        } else {
            isMinPopupMode = true;
            ((RadioButton) rg_popup.getChildAt(savedIndexType - 2)).setChecked(true);
        }
        minButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Popup mode must be on before the popup shows, or its listener ignores the
                // selection.
                isMinPopupMode = true;
                timeFlag = "min5";
                popupWindow.showAsDropDown(minButton, popupXOffset, -1);

            }
        });
        indexButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showIndexPopup(indexButton, getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        fenbiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleFenbi();
            }
        });

    }

    /**
     * Flips the state first, then shows or hides both the container and the button styling.
     */
    private void toggleFenbi() {
        isFenbiShown = !isFenbiShown;
        if (isFenbiShown) {
            findViewById(R.id.fragment_fenbi).setVisibility(View.VISIBLE);
            showFenbiFragment();
        } else {
            hideFenbiFragment();
            findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
        }
    }


    /**
     * The tick fragment is created only once; later shows only restyle the button, because the
     * fragment stays in its container.
     */
    private void showFenbiFragment() {
        if (fenbiFragment == null) {
            addFragment(2);
        }
        fenbiButton.setTextColor(getResources().getColor(pressTextColor));
        fenbiButton.setBackgroundResource(selectBtnBg);
    }

    /**
     * Clears the ticks but keeps the fragment attached inside the now-hidden container.
     */
    private void hideFenbiFragment() {
        if (fenbiFragment != null) {
            fenbiFragment.clearTicks();
        }
        fenbiButton.setBackgroundResource(normalBtnBg);
        fenbiButton.setTextColor(getResources().getColor(normalTextColor));
    }

    /**
     * Ids for the minute, index and tick entries in the main group are ignored here, since those
     * buttons have their own click handlers. Popup mode is turned off before
     * rg_popup.clearCheck(), so the popup listener ignores the cleared check.
     */
    public void radioBtnClicked(int checkid) {
        if (checkid == R.id.btn_kline_min || checkid == R.id.btn_kline_index || checkid == R.id.btn_tick) {
            return;
        } else {
            isMinPopupMode = false;
            minButton.setTextColor(getResources().getColor(normalTextColor));
            minButton.setText("分钟");
            if (rg_popup != null) {
                rg_popup.clearCheck();
            }
            // Time charts turn off the index button, which cancels any pending switch to K-line
            // mode, and save 0 or 1 as the chart type.
            if (checkid == R.id.btn_tline || checkid == R.id.btn_tline5) {
                timeType = checkid == R.id.btn_tline ? 0 : 1;
                setIndexButtonEnabled(false);
                k_MinValue = -1;
                addFragment(0);
                saveTimeValue(timeType);
            } else {
                // Only positions 7 to 9 are searched, because only day, week and month sit in the
                // main group. The chart is rebuilt only when the period changes; for example, week
                // is i = 8 and is saved as 10.
                for (int i = 7; i < timeTypeButtonIds.length; i++) {
                    if (checkid == timeTypeButtonIds[i]) {
                        setIndexButtonEnabled(true);
                        timeFlag = periodNames[i];
                        if (k_MinValue != i) {
                            klineFragment = null;
                            k_MinValue = i;
                            addFragment(1);
                        }
                        saveTimeValue(i + 2);
                        break;
                    }
                }

            }
        }
    }

    /**
     * isKlineMode turns on 800 ms later through message 292, not right away.
     */
    private void scheduleKlineEnable() {
        uiHandler.sendEmptyMessageDelayed(292, 800);
    }

    // 切换指标按钮的可用状态
    private void setIndexButtonEnabled(boolean enable) {
        indexButton.setEnabled(enable);
        if (enable) {
            if (!isKlineMode) {
                indexButton.setTextColor(getResources().getColor(pressTextColor));
                updateIndexButtonText();
            }
            scheduleKlineEnable();
        } else {
            indexButton.setTextColor(getResources().getColor(normalTextColor));
            uiHandler.removeMessages(292);
            isKlineMode = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The popup view, its listener and the window are built only once; the window flags are
     * reapplied and the window closed on every call.
     */
    private void initMinPopup() {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (ThemeSettings.isDarkMode(getContext())) {
                minPopView = inflater.inflate(R.layout.m121price_info_kline_min_pop_night, null);
            } else {
                minPopView = inflater.inflate(R.layout.m121price_info_kline_min_pop, null);
            }

            if (flag.equals("flag_yb")) {
                minPopView.findViewById(R.id.kline_min2h).setVisibility(View.GONE);
                minPopView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
            }
            rg_popup = (RadioGroup) minPopView.findViewById(R.id.popup_rg);
            rg_popup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup ratioGroup, int checkid) {
                    // Checks made while popup mode is off are ignored; this covers the clearCheck
                    // in radioBtnClicked.
                    if (isMinPopupMode) {
                        // If the checked id is not found, k_MinValue keeps its previous value. The
                        // K-line is always rebuilt, saved as k_MinValue + 2, and main child 2 is
                        // checked to mark the minute tab.
                        for (int i = 0; i < timeTypeButtonIds.length; i++) {
                            if (checkid == timeTypeButtonIds[i]) {
                                if (k_MinValue != i) {
                                    k_MinValue = i;
                                }
                                break;
                            }
                        }
                        setIndexButtonEnabled(true);
                        timeFlag = periodNames[k_MinValue];
                        minButton.setTextColor(getResources().getColor(pressTextColor));
                        minButton.setText(minItemNames[k_MinValue]);
                        klineFragment = null;
                        addFragment(1);
                        saveTimeValue(k_MinValue + 2);
                        ((RadioButton) typeRadioGroup.getChildAt(2)).setChecked(true);
                        popupWindow.dismiss();
                    }
                }
            });
            ViewGroup.LayoutParams layoutParams = rg_popup.getLayoutParams();
            layoutParams.width = popupWidth;
            rg_popup.setLayoutParams(layoutParams);
            popupWindow = new PopupWindow(minPopView, popupWidth, layoutParams.height);

        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.dismiss();
    }


    // 在当前指标组内找到下一个可用的指标，最多循环两轮
    private void nextIndexValue() {
        indexFound = false;
        loopCount = 0;
        if (TextUtils.isEmpty(indexSelectionList)) {
            indexSelectionList = ChartSettings.getCombinedIndexSettings(getContext());
        }
        while (!indexFound && loopCount < 2) {
            ++indexValue;
            if (indexGroupMode == 0) {
                if (ChartSettings.isVipIndexShown(context)) {
                    if (indexValue >= 9 && indexValue < 34) {
                        indexValue = 34;
                    } else if (indexValue >= 38) {
                        indexValue = 0;
                        ++loopCount;
                    }
                } else {
                    if (indexValue >= 9) {
                        indexValue = 0;
                        ++loopCount;
                    }
                }
            } else {
                if (ChartSettings.isVipIndexShown(context)) {
                    if (indexValue >= 34 && indexValue < 38) {
                        indexValue = 38;
                    } else if (indexValue >= 42) {
                        indexValue = 9;
                        ++loopCount;
                    }
                } else {
                    if (indexValue >= 34) {
                        indexValue = 9;
                        ++loopCount;
                    }
                }
            }
            indexFound = this.isIndexAllowed(indexValue);
        }
    }

    /**
     * Values of 34 and above are rejected when the extra indicators are hidden; otherwise the
     * index's tag must occur in the combined settings string.
     */
    private boolean isIndexAllowed(int index) {
        if (!ChartSettings.isVipIndexShown(context) && index >= 34)
            return false;
        return indexSelectionList.contains(IndicatorConfig.indicatorTags[index]);
    }

    /**
     * Index 8 always uses size 10. Longer names shrink to 16 minus their length, with 6 as the
     * minimum: 4 characters give 12, and 12 characters give 6. Names of up to two characters use
     * 14.
     */
    private void updateIndexButtonText() {

        indexButton.setText(indexNames[indexValue]);
        if (indexValue == 8) {
            indexButton.setTextSize(10);
        } else {
            int nameLength = indexNames[indexValue].length();
            if (nameLength > 2) {
                indexButton.setTextSize(Math.max(6, 16 - nameLength));
            } else {
                indexButton.setTextSize(14);
            }
        }
    }

    /**
     * One sixth of the screen width for "flag_yb", one seventh otherwise. In portrait the popup is
     * 1.5 times as wide and shifted left by half the base width: on a 1080-pixel screen the base
     * is 154, so the offset is -77 and the width is 231.
     */
    private void computePopupSize() {
        if (flag.equals("flag_yb")) {
            popupWidth = ScreenUtils.getScreenWidth(getContext()) / 6;
        } else {
            popupWidth = ScreenUtils.getScreenWidth(getContext()) / 7;
        }
        if (isLandscape) {
            popupXOffset = 0;
        } else {
            popupXOffset = -popupWidth / 2;
            popupWidth = popupWidth * 3 / 2;
        }

    }

    /**
     * Called after the orientation flag changes; it builds a new window around the same content
     * view so the width and offset match the new layout.
     */
    private void resetMinPopup() {
        computePopupSize();
        ViewGroup.LayoutParams layoutParams = rg_popup.getLayoutParams();
        layoutParams.width = popupWidth;
        rg_popup.setLayoutParams(layoutParams);
        popupWindow = new PopupWindow(minPopView, popupWidth, layoutParams.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * The fragment is updated before the button text, and indexValue must be a valid index into
     * indexNames.
     */
    private void selectIndex(int checkedIndex) {
        indexValue = checkedIndex;

        refreshIndexOnChart();

        indexButton.setTextColor(getResources().getColor(pressTextColor));
        updateIndexButtonText();
    }

    /**
     * Without a K-line fragment the choice is neither applied nor saved.
     */
    private void refreshIndexOnChart() {
        if (klineFragment != null) {
            int tabType = UserLevels.isMaster(indexValue) ? 0 : 1;
            saveIndexValue(tabType);
            klineFragment.changeIndicator(indexValue, tabType);
        }
    }

    /**
     * 0 shows a time chart, one-day or five-day according to timeType; 1 shows a K-line; 2 shows
     * the tick list in its own container. A missing fragment is created with the shared Bundle as
     * its arguments. An existing one is put back in place and handed the new values through its
     * own method. Every path replaces and commits in one transaction.
     */
    public void addFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            // Time charts show month, day and clock time; intraday K-lines below position 7 add
            // the year, and day and longer periods show the date only.
            timeFormat = "MM-dd HH:mm EEE";
            putFragmentArgs();
            fragmentArgs.putInt("timeType", timeType);
            if (timeType == 0) {
                if (timeFragment == null) {
                    timeFragment = new DrawTimeF();
                    timeFragment.setArguments(fragmentArgs);
                    ft.replace(R.id.fragment_container, timeFragment);
                } else {
                    ft.replace(R.id.fragment_container, timeFragment);
                    timeFragment.initWithArgs(fragmentArgs);
                }
            } else {
                if (time5Fragment == null) {
                    time5Fragment = new DrawTime5F();
                    time5Fragment.setArguments(fragmentArgs);
                    ft.replace(R.id.fragment_container, time5Fragment);
                } else {
                    ft.replace(R.id.fragment_container, time5Fragment);
                    time5Fragment.readArgsAndLoad(fragmentArgs);
                }
            }
        } else if (position == 1) {
            if (k_MinValue < 7) {
                timeFormat = "yyyy-MM-dd HH:mm EEE";
            } else {
                timeFormat = "yyyy-MM-dd EEE";
            }

            putFragmentArgs();
            fragmentArgs.putString("timeflag", timeFlag);
            fragmentArgs.putIntegerArrayList("indexList", indexList);
            fragmentArgs.putInt("indexValue", indexValue);
            fragmentArgs.putInt("k_MinValue", k_MinValue);
            fragmentArgs.putBoolean("k_flag", isKlineMode);

            if (klineFragment == null) {
                klineFragment = new DrawKLineF();
                klineFragment.setArguments(fragmentArgs);
                ft.replace(R.id.fragment_container, klineFragment);
            } else {
                ft.replace(R.id.fragment_container, klineFragment);
                klineFragment.setParams(selectedCode, stockCode, timeFlag, k_MinValue, indexValue, indexList);
            }


        } else if (position == 2) {
            // A reused tick fragment only has its ticks cleared; it does not get new arguments
            // here.
            if (fenbiFragment == null) {
                fenbiFragment = new TickListFragment();
                putFragmentArgs();
                fenbiFragment.setArguments(fragmentArgs);
                ft.replace(R.id.fragment_fenbi, fenbiFragment);
            } else {
                ft.replace(R.id.fragment_fenbi, fenbiFragment);
                fenbiFragment.clearTicks();
            }

        }
        ft.commit();

    }

    /**
     * The quote time is read from currentPrice, so this requires a loaded entry. "levellast"
     * carries the same text as "last".
     */
    private void putFragmentArgs() {
        if (fragmentArgs == null) {
            fragmentArgs = new Bundle();
        } else {
            fragmentArgs.clear();
        }
        fragmentArgs.putString("flag", flag);
        fragmentArgs.putString("code", stockCode);
        fragmentArgs.putString("ex", exchangeCode);
        fragmentArgs.putString("name", stockName);
        fragmentArgs.putString("decimal", decimalPlaces);
        fragmentArgs.putString("last", lastPriceText);
        fragmentArgs.putString("lastclose", lastCloseText);
        fragmentArgs.putString("lastsettle", lastSettleText);
        fragmentArgs.putString("levellast", lastPriceText);
        fragmentArgs.putFloat("levellastClose", baseClose);
        fragmentArgs.putString("selected", selectedCode);
        fragmentArgs.putString("time", currentPrice.getPrice_quotetime());
        fragmentArgs.putString("p_start", pStartValue);
        fragmentArgs.putString("p_middle", pMiddleValue);
        fragmentArgs.putString("p_end", pEndValue);
        fragmentArgs.putString("p_draw", pDrawValue);
    }


    /**
     * Cancels a pending start as well as the refresher that is already running.
     */
    public void udpStop() {
        udpHandleRemove();
        PriceRefresher.getInstance().stop();
    }

    /**
     * Removes any pending 962 before posting a new one, so several calls within 800 ms start the
     * refresher only once.
     */
    public void udpHandleSend() {
        uiHandler.removeMessages(962);
        uiHandler.sendEmptyMessageDelayed(962, 800);
    }

    public void udpHandleRemove() {
        uiHandler.removeMessages(962);
    }

    @Override
    public void onUDP_push(String json) {
        PriceData quote = null;
        if (json.indexOf("{") >= 0 && json.indexOf("}") >= 0) {
            quote = PriceParser.parseQuote(context, json);
        }
        onUDP_push(quote);
    }

    @Override
    public void onUDP_push(PriceData quote) {
        if (quote != null && !TextUtils.isEmpty(quote.getPrice_code()) && stockCode.equals(quote.getPrice_code()) && !TextUtils.isEmpty(quote.getPrice_excode()) && exchangeCode.equals(quote.getPrice_excode())) {
            if (isFenbiShown && fenbiFragment != null) {
                fenbiFragment.onPriceUpdate(quote);
            }
            if (isKlineMode) {
                if (klineFragment != null) {
                    klineFragment.onPriceUpdate(quote);
                }
            } else {
                if (timeType == 0) {
                    if (timeFragment != null)
                        timeFragment.onPriceUpdate(quote);
                } else {
                    if (time5Fragment != null)
                        time5Fragment.updateLastBar(quote);
                }

            }
            Message msg = uiHandler.obtainMessage();
            msg.what = 913;
            msg.obj = quote;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The change is the last price minus the base: last 105 with base 100 gives 5 and 5.00%. A
     * base of 0 gives 0% instead of a division by zero. The header for the current orientation is
     * then redrawn.
     */
    public void showNew(PriceData data) {
        currentPrice = data;

        if (checkTypeUd()) {
            baseClose = lastSettle;
        } else {
            baseClose = lastClose;
        }

        changeValue = TimeUtils.parseFloat(this.currentPrice.getPrice_last()) - baseClose;
        if (baseClose == 0) {
            changePercent = 0;
        } else {
            changePercent = changeValue / baseClose * 100;
        }
        lastPrice = TimeUtils.parseFloat(this.currentPrice.getPrice_last());
        if (isLandscape) {
            showNewLand();
        } else {
            showNew();
        }
    }

    // 顶部信息层
    public void showNew() {
        landTopBar.setVisibility(View.GONE);

        if (lastPrice - baseClose > 0) {
            portraitUpArrow.setVisibility(View.VISIBLE);
            portraitUpArrow.setImageResource(R.drawable.m121arraw_red);
            portraitNowValue.setTextColor(getResources().getColor(R.color.red_graph));
            portraitPercent.setTextColor(getResources().getColor(R.color.red_graph));

            portraitChangeValue.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (lastPrice - baseClose < 0) {
            portraitUpArrow.setVisibility(View.VISIBLE);
            portraitUpArrow.setImageResource(R.drawable.m121arraw_green);
            portraitNowValue.setTextColor(getResources().getColor(R.color.green_graph));
            portraitPercent.setTextColor(getResources().getColor(R.color.green_graph));

            portraitChangeValue.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            portraitUpArrow.setVisibility(View.INVISIBLE);
            portraitNowValue.setTextColor(getResources().getColor(titleColor));
            portraitPercent.setTextColor(getResources().getColor(titleColor));

            portraitChangeValue.setTextColor(getResources().getColor(titleColor));
        }

        String nowPriceString = String.valueOf(priceFormat.format(lastPrice));
        portraitNowValue.setText(nowPriceString);

        // 判断涨跌幅的正负
        if (changePercent > 0) {
            portraitPercent.setText("+" + NumberFormats.twoDecimalFormat.format(changePercent) + "%");
            if (baseClose == 0.0f) {
                portraitChangeValue.setText(priceFormat.format(0.0));
            } else {
                portraitChangeValue.setText("+" + priceFormat.format(changeValue));
            }
        } else {
            portraitPercent.setText(NumberFormats.twoDecimalFormat.format(changePercent) + "%");
            if (baseClose == 0.0f) {
                portraitChangeValue.setText(priceFormat.format(0.0));
            } else {
                portraitChangeValue.setText(priceFormat.format(changeValue));
            }
        }
        if (lastPrice == 0) {
            portraitPercent.setText(NumberFormats.twoDecimalFormat.format(lastPrice) + "%");
            if (baseClose == 0.0f) {
                portraitChangeValue.setText(priceFormat.format(0.0));
            } else {
                portraitChangeValue.setText(priceFormat.format(lastPrice));
            }
        }
        float openNumber = TimeUtils.parseFloat(currentPrice.getPrice_open());
        String openValueString = String.valueOf(priceFormat.format(openNumber));
        portraitOpenValue.setText(openValueString);

        String closeValueString = String.valueOf(priceFormat.format(lastClose));
        portraitCloseValue.setText(closeValueString);




        float highNumber = TimeUtils.parseFloat(currentPrice.getPrice_high());
        portraitHighValue.setText(priceFormat.format(highNumber));

        float lowNumber = TimeUtils.parseFloat(currentPrice.getPrice_low());
        portraitLowValue.setText(priceFormat.format(lowNumber));

        portraitTime.setText(TimeUtils.formatTime(currentPrice.getPrice_quotetime()));

        if (udpPromptMode != 2) {// 价格闪动
            portraitUpArrow.setAlpha(0.5f);
            portraitNowValue.setAlpha(0.5f);
            if (uiHandler != null)
                uiHandler.sendEmptyMessageDelayed(914, 100);
        }

    }

    // 横屏信息层
    public void showNewLand() {
        if (lastPrice - baseClose > 0) {
            landUpArrow.setVisibility(View.VISIBLE);
            landUpArrow.setImageResource(R.drawable.m121arraw_red);
            landNowValue.setTextColor(getResources().getColor(R.color.red_graph));
            landPercent.setTextColor(getResources().getColor(R.color.red_graph));

            landChangeValue.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (lastPrice - baseClose < 0) {
            landUpArrow.setVisibility(View.VISIBLE);
            landUpArrow.setImageResource(R.drawable.m121arraw_green);
            landNowValue.setTextColor(getResources().getColor(R.color.green_graph));
            landPercent.setTextColor(getResources().getColor(R.color.green_graph));

            landChangeValue.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            landUpArrow.setVisibility(View.INVISIBLE);
            landNowValue.setTextColor(getResources().getColor(titleColor));
            landPercent.setTextColor(getResources().getColor(titleColor));

            landChangeValue.setTextColor(getResources().getColor(titleColor));
        }

        String nowPriceString = String.valueOf(priceFormat.format(lastPrice));
        landNowValue.setText(nowPriceString);

        // 判断涨跌幅的正负
        if (changePercent > 0) {
            landPercent.setText("+" + NumberFormats.twoDecimalFormat.format(changePercent) + "%");
            if (baseClose == 0.0f) {
                landChangeValue.setText(priceFormat.format(0.0));
            } else {
                landChangeValue.setText("+" + priceFormat.format(changeValue));
            }
        } else {
            landPercent.setText(NumberFormats.twoDecimalFormat.format(changePercent) + "%");
            if (baseClose == 0.0f) {
                landChangeValue.setText(priceFormat.format(0.0));
            } else {
                landChangeValue.setText(priceFormat.format(changeValue));
            }
        }
        if (lastPrice == 0) {
            landNowValue.setText(String.valueOf(priceFormat.format(lastPrice)));
            landPercent.setText(NumberFormats.twoDecimalFormat.format(lastPrice) + "%");
            if (baseClose == 0.0f) {
                landChangeValue.setText(priceFormat.format(0.0));
            } else {
                landChangeValue.setText(priceFormat.format(lastPrice));
            }
        }

        landTime.setText(TimeUtils.formatTime(currentPrice.getPrice_quotetime()));

        if (udpPromptMode != 2) {// 价格闪动
            landUpArrow.setAlpha(0.5f);
            landNowValue.setAlpha(0.5f);
            if (uiHandler != null)
                uiHandler.sendEmptyMessageDelayed(914, 100);
        }

    }

    public void setUdpPromptMode() {
        udpPromptMode = AppSettings.getPriceUdpPromptMode(context);
    }

    /**
     * Restores only the views of the current orientation, and ignores any exception.
     */
    private void resetChartAlpha() {
        try {
            if (isLandscape) {
                landNowValue.setAlpha(1.0f);
                landUpArrow.setAlpha(1.0f);
            } else {
                portraitNowValue.setAlpha(1.0f);
                portraitUpArrow.setAlpha(1.0f);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void setHighOpenValue(KLineBean obj, float... values) {
        highOpenBase = values[0];
        highOpenValues = values;
        Message msg = uiHandler.obtainMessage();
        msg.obj = obj;
        msg.what = 942;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void hideHighOpenValue() {
        uiHandler.sendEmptyMessage(945);
    }

    @Override
    public void showHighOpenValue() {
        uiHandler.sendEmptyMessage(944);
    }

    @Override
    public boolean isVisible() {
        if (isKlineMode) {
            return ll_price_value.getVisibility() == View.VISIBLE ? true : false;
        } else {
            return time_ll_price_value.getVisibility() == View.VISIBLE ? true : false;
        }
    }

    @Override
    public void onClickEventChart(int dataKind, int position) {
        if (AppSettings.getDefaultMode(context) == 0) {
            if (!isLandscape)
                enterLandscape();
        } else if (dataKind == 2) {
            isKlineMode = true;
            if (!readyToRender)
                return;
            if (position >= 0 && position < 3) {
                indexGroupMode = position;
                indexValue = indexList.get(position);
                nextIndexValue();
                if (position == 2) {
                    if (klineFragment != null) {
                        klineFragment.changeIndicator(indexValue, position);
                        saveIndexValue(position);
                    }
                } else {
                    selectIndex(indexValue);
                }
            }
        }

    }

    /**
     * isLandscape is set first because the header redraw from sendCurrentPrice and the popup
     * rebuild both read it. The bottom bar and portrait header are hidden and the system UI goes
     * fullscreen; the chart is then told to redraw.
     */
    private void enterLandscape() {
        isLandscape = true;
        setPaddingTopStatus(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        portraitTopBar.setVisibility(View.GONE);
        changeToLandButton.setVisibility(View.GONE);
        landTopBar.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        sendCurrentPrice();

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        resetMinPopup();
        notifyFragmentOrientation();
    }

    /**
     * Reverses enterLandscape; the portrait redraw in showNew hides the landscape bar again.
     */
    private void exitLandscape() {
        isLandscape = false;
        setPaddingTopStatus(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        portraitTopBar.setVisibility(View.VISIBLE);
        changeToLandButton.setVisibility(View.VISIBLE);
        landTopBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        sendCurrentPrice();
        getWindow().getDecorView().setSystemUiVisibility(0);

        resetMinPopup();
        notifyFragmentOrientation();
    }

    private void notifyFragmentOrientation() {
        if (isKlineMode) {
            if (klineFragment != null)
                klineFragment.refreshAfterLoad(isLandscape);
        } else {
            if (timeType == 0) {
                if (timeFragment != null)
                    timeFragment.scheduleRefresh();
            } else {
                if (time5Fragment != null)
                    time5Fragment.scheduleRedraw();
            }

        }
    }

    /**
     * Redraws the header through the same message that live pushes use.
     */
    private void sendCurrentPrice() {
        Message msg = uiHandler.obtainMessage();
        msg.what = 913;
        msg.obj = currentPrice;
        uiHandler.sendMessage(msg);
    }

    /**
     * Compares against the base from setHighOpenValue: above is red, below is green, equal uses
     * the title color.
     */
    private int colorForPrice(float value) {
        if (value > highOpenBase) {
            return getResources().getColor(R.color.red_graph);
        } else if (value < highOpenBase) {
            return getResources().getColor(R.color.green_graph);
        } else {
            return getResources().getColor(titleColor);
        }
    }

    /**
     * Same three colors, but the comparison is against yesterday's settle when checkTypeUd holds
     * and yesterday's close otherwise.
     */
    private int colorForChange(float value) {
        if (checkTypeUd()) {
            if (value > lastSettle) {
                return getResources().getColor(R.color.red_graph);
            } else if (value < lastSettle) {
                return getResources().getColor(R.color.green_graph);
            } else {
                return getResources().getColor(titleColor);
            }
        } else {
            if (value > lastClose) {
                return getResources().getColor(R.color.red_graph);
            } else if (value < lastClose) {
                return getResources().getColor(R.color.green_graph);
            } else {
                return getResources().getColor(titleColor);
            }
        }
    }

    /**
     * Runs every delayed or cross-thread UI step by message code.
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {

            case 291:
                if (lastIndexValue >= 0)
                    selectIndex(indexValue);
                break;
            // Delayed entry into K-line mode scheduled by setIndexButtonEnabled(true).
            case 292:
                isKlineMode = true;
                break;
            // End of loading: restores the button only if progressVisible made it INVISIBLE, then
            // allows navigation.
            case 293:
                if (changeToLandButton != null) {
                    if (changeToLandButton.getVisibility() == View.INVISIBLE)
                        changeToLandButton.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                readyToRender = true;
                break;
            // Redraws the alert icon and asks for a follow-up sync.
            case 902:
                refreshAlertState(true);
                break;

            case 913:
                PriceData newData = (PriceData) msg.obj;
                showNew(newData);
                break;
            case 914:
                resetChartAlpha();
                break;

            // K-line overlay: change against highOpenBase, so close 102 with base 100 shows 2 and
            // 2.00%. The time overlay measures against settle or close instead. In landscape it
            // adds the volume values, and lot counts of 100000 or more are shown in the
            // ten-thousand-lot unit: 123456 gives ceil(1234.56)/100 = 12.35.
            case 942:
                KLineBean kLineBean = (KLineBean) msg.obj;
                String dateString = TimeUtils2.formatDate(kLineBean.dateUnix, timeFormat);
                if (isKlineMode) {
                    int colorForPrice = colorForPrice(kLineBean.close);
                    tv_time.setText(dateString);
                    tv_amount.setTextColor(colorForPrice);
                    tv_amount.setText(priceFormat.format(kLineBean.close - highOpenBase));
                    tv_quote.setTextColor(colorForPrice);
                    tv_quote.setText(NumberFormats.twoDecimalFormat.format(((kLineBean.close - highOpenBase) / highOpenBase) * 100) + "%");
                    tv_open.setTextColor(colorForPrice(kLineBean.open));
                    tv_open.setText(priceFormat.format(kLineBean.open));
                    tv_high.setTextColor(colorForPrice(kLineBean.high));
                    tv_high.setText(priceFormat.format(kLineBean.high));
                    tv_low.setTextColor(colorForPrice(kLineBean.low));
                    tv_low.setText(priceFormat.format(kLineBean.low));
                    tv_close.setTextColor(colorForPrice);
                    tv_close.setText(priceFormat.format(kLineBean.close));
                } else {
                    time_tv_time.setText(dateString);
                    int colorForChange = colorForChange(kLineBean.close);
                    time_tv_amount.setTextColor(colorForChange);
                    time_tv_quote.setTextColor(colorForChange);
                    if (checkTypeUd()) {
                        time_tv_amount.setText(priceFormat.format(kLineBean.close - lastSettle));
                        time_tv_quote.setText(NumberFormats.twoDecimalFormat.format(((kLineBean.close - lastSettle) / lastSettle) * 100) + "%");
                    } else {
                        time_tv_amount.setText(priceFormat.format(kLineBean.close - lastClose));
                        time_tv_quote.setText(NumberFormats.twoDecimalFormat.format(((kLineBean.close - lastClose) / lastClose) * 100) + "%");
                    }
                    time_tv_close.setTextColor(colorForChange);
                    time_tv_close.setText(priceFormat.format(kLineBean.close));
                    if (isLandscape) {
                        if (highOpenValues.length > 1) {
                            time_tv_vol_name.setVisibility(View.VISIBLE);
                            time_tv_vol.setVisibility(View.VISIBLE);
                            time_tv_vol.setTextColor(colorForChange);
                            time_tv_vol.setText(priceFormat.format(highOpenValues[1]));
                            if (highOpenValues.length > 2 && highOpenValues[2] >= 0) {
                                time_tv_volume_name.setVisibility(View.VISIBLE);
                                time_tv_volume.setVisibility(View.VISIBLE);
                                time_tv_volume.setTextColor(colorForChange);
                                if (highOpenValues[2] >= 100000.0f) {
                                    time_tv_volume.setText((int) Math.ceil(highOpenValues[2] / 100) / 100.0f + "万手");
                                } else {
                                    time_tv_volume.setText((int) highOpenValues[2] + "手");
                                }
                            } else {
                                time_tv_volume_name.setVisibility(View.GONE);
                                time_tv_volume.setVisibility(View.GONE);
                            }
                        } else {
                            time_tv_vol_name.setVisibility(View.GONE);
                            time_tv_vol.setVisibility(View.GONE);
                            time_tv_volume_name.setVisibility(View.GONE);
                            time_tv_volume.setVisibility(View.GONE);
                        }
                    } else {
                        time_tv_vol_name.setVisibility(View.GONE);
                        time_tv_vol.setVisibility(View.GONE);
                        time_tv_volume_name.setVisibility(View.GONE);
                        time_tv_volume.setVisibility(View.GONE);
                    }
                }

                break;

            case 944:
                if (isKlineMode) {
                    ll_price_value.setVisibility(View.VISIBLE);
                } else {
                    time_ll_price_value.setVisibility(View.VISIBLE);
                }
                break;
            case 945:
                ll_price_value.setVisibility(View.GONE);
                time_ll_price_value.setVisibility(View.GONE);
                break;
            // Starts live refresh for the current key, with this activity as the listener.
            case 962:
                PriceRefresher.getInstance().start(context, selectedKey, stockCode, this);
                break;

            // Syncs alerts and then redraws the icon with false, so the sync does not schedule
            // itself again.
            case 964:
                PriceAlertSync priceAlertSync = new PriceAlertSync();
                priceAlertSync.start(getContext(), stockCode, new Action() {
                    @Override
                    public void execute() {
                        refreshAlertState(false);
                    }
                });
                break;
            case 1400:
                MainA.changeToTab2();
                break;

            // Suppresses and hides the floating window while this page is on screen.
            case 2377:
                FloatWindowHelper.suppressAndHide(getContext());
                break;

            default:
                break;

        }

    }

    /**
     * The icon is highlighted only when the alert table is non-empty and this code has at least
     * one of its three alerts switched on. With isRemove true a sync runs one second later; that
     * sync calls back with false, which ends the chain.
     */
    private void refreshAlertState(boolean isRemove) {
        if (context != null && !TextUtils.isEmpty(stockCode)) {

            DBManager_PA dbManager_PA = new DBManager_PA(context);
            dbManager_PA.openDB();

            AlertPrice alertPrices = dbManager_PA.query4res(stockCode);
            boolean isAddPrice = false;
            if (dbManager_PA.query(stockCode) && null != alertPrices) {
                if (alertPrices.isAlertabove_state() || alertPrices.isAlertbelow_state() || alertPrices.isAlertchange100_state()) {
                    isAddPrice = true;
                }
            }
            if (dbManager_PA.query4AllCount() > 0 && isAddPrice) {
                ((TextView) findViewById(R.id.alert_tv)).setTextColor(getResources().getColor(R.color.m122btn_color_select));

                ((ImageView) findViewById(R.id.alert_iv)).setImageResource(R.drawable.m121ic_price_alert_select);
                if (isRemove) {
                    uiHandler.sendEmptyMessageDelayed(964, 1000);
                }
            } else {
                ((TextView) findViewById(R.id.alert_tv)).setTextColor(getResources().getColor(pressTextColor));
                ((ImageView) findViewById(R.id.alert_iv)).setImageResource(alertIcon);
            }
            dbManager_PA.closeDB();

        }

    }

    /**
     * Selected style and a delete image while the instrument is in the watchlist; otherwise the
     * themed add icon.
     */
    private void refreshWatchlistIcon() {
        if (inWatchlist) {
            ((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(R.color.m122btn_color_select));
            ((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.m121zixuan_delete);
        } else {
            ((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(pressTextColor));
            ((ImageView) findViewById(R.id.iv_add)).setImageResource(addZixuanIcon);
        }
    }

    /**
     * More than 49 stored entries blocks the insert, so the list holds at most 50. The new entry
     * takes the count from before the insert as its position; with 12 entries it gets position 12,
     * the end.
     */
    private void addToWatchlist(String name, String code, String excode) {
        CustomPriceStore priceStore = new CustomPriceStore(this, flag);
        int count = priceStore.count();
        CustomPrice customPrice = new CustomPrice();
        if (name != null && code != null && excode != null) {
            if (priceStore.count() > 49) {
                MyApplication.setToast("最多50条自选");
                priceStore.close();
                return;

            }


            customPrice.setCodeName(name);
            customPrice.setCode(code);
            customPrice.setExchange(excode);
            customPrice.setPosition(count);

            priceStore.insert(customPrice);
            priceStore.close();


            inWatchlist = true;

            refreshWatchlistIcon();
        }

    }

    // 删除自选数据
    private void removeFromWatchlist(String code) {
        CustomPriceStore priceStore = new CustomPriceStore(this, flag);
        if (code != null) {
            priceStore.deleteByCode(code);
            priceStore.close();

            inWatchlist = false;

            refreshWatchlistIcon();

            saveWatchlistOrder();
        }
    }

    // 重新写入全部自选
    private void saveWatchlistOrder() {
        CustomPriceStore priceStore = new CustomPriceStore(this, flag);
        List<CustomPrice> oldDatas = priceStore.getAll();
        priceStore.updateAll(oldDatas);
        priceStore.close();

    }

    // 判断数据是否在数据库
    private boolean isInWatchlist(String code) {
        CustomPriceStore priceStore = new CustomPriceStore(this, flag);

        if (code != null) {
            boolean result = priceStore.containsCode(code);
            priceStore.close();
            return result;
        } else {
            return false;
        }

    }


    /**
     * The signature is the MD5 of package name, "android", push token, exchange, code and
     * timestamp joined in that order; the same values are sent as request fields. An empty package
     * name falls back to a fixed one.
     */
    public void getSingleAlertInfo() {
        String appName = getPackageName();
        if (appName == null || "".equals(appName)) {
            appName = "com.elvinex.live.finance";
        }
        String token = PushTokenHelper.getDeviceToken(getContext());
        String timestamp = TimeUtils2.getTime(getContext());
        String code = appName + "android" + token + exchangeCode + stockCode + timestamp;
        String sign = TimeUtils2.md5(code);

        Observable<RestModel.PriceSingleWarn> priceSingleWarnRx = ApiManager.getInstance().getApiService(getContext()).
                getSingleWarn("YOUR_APP_ID", appName, "android", token, exchangeCode, stockCode, timestamp, sign);
        // The database is opened before the request; handleWarn opens it again before writing and
        // closes it afterwards.
        final DBManager_PA dbManager_PA = new DBManager_PA(context);
        dbManager_PA.openDB();
        RxUtils.subscribeOnIoObserveMain(priceSingleWarnRx, new Subscriber<RestModel.PriceSingleWarn>() {
            @Override
            public void onNext(RestModel.PriceSingleWarn priceSingleWarn) {
                handleWarn(priceSingleWarn);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the icon is still redrawn from the local table.
                if (context != null && uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(902, 100);
                }
            }

            public void handleWarn(RestModel.PriceSingleWarn warn) {
                if (context == null)
                    return;
                // Code "0" stores the server's above, below and rate values, and each alert counts
                // as on when its value is not "0". The row is updated if present and added if not.
                // Any other code builds a cleared record and removes the stored row. Either way,
                // message 902 redraws the icon.
                if ("0".equals(warn.code)) {
                    AlertPrice2 singleAlert = warn.warn;
                    AlertPrice alertPrice = new AlertPrice();
                    alertPrice.setKey(exchangeCode);
                    alertPrice.setCode(stockCode);
                    alertPrice.setName(stockName);
                    alertPrice.setDf(decimalPlaces);//小数位数

                    alertPrice.setAlertabove(singleAlert.up);
                    alertPrice.setAlertbelow(singleAlert.down);
                    alertPrice.setAlertchange100(singleAlert.rate);
                    alertPrice.setAlertabove_state(!singleAlert.up.equals("0"));
                    alertPrice.setAlertbelow_state(!singleAlert.down.equals("0"));
                    alertPrice.setAlertchange100_state(!singleAlert.rate.equals("0"));

                    dbManager_PA.openDB();
                    if (dbManager_PA.query(stockCode)) {
                        dbManager_PA.update(stockCode, alertPrice);
                    } else {
                        dbManager_PA.add(alertPrice);
                    }
                    dbManager_PA.closeDB();
                } else {
                    AlertPrice alertPrice = new AlertPrice();
                    alertPrice.setKey(exchangeCode);
                    alertPrice.setCode(stockCode);
                    alertPrice.setName(stockName);
                    alertPrice.setDf(decimalPlaces);//小数位数

                    alertPrice.setAlertabove("0");
                    alertPrice.setAlertbelow("0");
                    alertPrice.setAlertchange100("0");

                    alertPrice.setAlertabove_state(false);
                    alertPrice.setAlertbelow_state(false);
                    alertPrice.setAlertchange100_state(false);

                    dbManager_PA.openDB();
                    if (dbManager_PA.query(stockCode)) {//先从数据库移除
                        dbManager_PA.deleteItem(exchangeCode, stockCode);
                    }
                    if (dbManager_PA.query(stockCode)) {
                        dbManager_PA.update(stockCode, alertPrice);
                    }
                    dbManager_PA.closeDB();
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(902, 100);
                }
            }
        });
    }




    /**
     * The add button toggles membership using selectedCode as the exchange. The alert page gets
     * the texts currently shown in the portrait header. The drawing page gets a PNG of the root
     * view, trimmed by 46 dp at the bottom when not in landscape, along with the orientation.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addbtn:
                if (inWatchlist) {
                    removeFromWatchlist(stockCode);
                } else {
                    addToWatchlist(stockName, stockCode, selectedCode);
                }
                break;

            case R.id.alert_btn:
                Bundle alertBundle = new Bundle();
                alertBundle.putString("code", stockCode);
                alertBundle.putString("ex", exchangeCode);
                alertBundle.putString("name", stockName);
                alertBundle.putString("ex_name", exchangeName);
                alertBundle.putString("df", decimalPlaces);
                alertBundle.putString("price", portraitNowValue.getText().toString().trim());
                alertBundle.putString("change", portraitChangeValue.getText().toString().trim());
                alertBundle.putString("change100", portraitPercent.getText().toString().trim());

                NavigationHelper.openActivity(context, alertBundle, AlertPriceA.class);

                break;
            case R.id.btn2buy_sell:
                startTradeActivity("tBuySellA");
                break;
            case R.id.btn2draw_canvas:
                {
                    int orientation = getResources().getConfiguration().orientation;
                    Bitmap bigBitmap = ImageSaver.captureView(findViewById(R.id.root));
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        bigBitmap = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight() - DensityUtils.dpToPx(context, 46.0f), null, false);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bigBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapBytes = baos.toByteArray();
                    Bundle orien = new Bundle();
                    orien.putInt("orientation", orientation);
                    orien.putByteArray("bitmap", bitmapBytes);
                    orien.putString("code", stockCode);
                    orien.putString("ex", exchangeCode);
                    orien.putString("name", stockName);
                    orien.putString("ex_name", exchangeName);
                    NavigationHelper.openActivity(context, orien, CanvasGraffitiA.class);
                    break;
                }
            case R.id.btn_to_setting:
                NavigationHelper.openActivity(context, PriceSettingA.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the trading module with the given key as its jump target.
     */
    private void startTradeActivity(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_skip", key);
        NavigationHelper.openModuleWithBundle(context, "TRADE", bundle, TMainA.class);
    }

    /**
     * The page key is "WEN_" or "MARKET_" followed by selectedCode, depending on flag.
     */
    private void trackPageView() {
        String page = flag.equals("flag_yb") ? ("WEN_" + selectedCode) : ("MARKET_" + selectedCode);
        AdViewHelper.showRightAd(getContext(), page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * In landscape, back only returns to portrait. Otherwise refresh stops. Pages other than the
     * trading and main price list re-enable the floating window, and a notification entry first
     * opens the main price tab; those two sources keep it suppressed.
     */
    private void handleBack() {
        if (isLandscape) {
            exitLandscape();
        } else {
            udpStop();

            if (!"tMainA".equals(comeFrom) && !"mainPriceListA".equals(comeFrom)) {
                if ("notification".equals(comeFrom)) {
                    NavigationHelper.openMainActivity(context, "price");
                }
                FloatWindowHelper.setEnabled(true);
                FloatWindowHelper.setSuppressed(false);
                FloatWindowHelper.updateVisibility(this, true, false);
            } else {
                FloatWindowHelper.setSuppressed(true);
            }
            finish();
        }
    }

    /**
     * Each fragment is released and dropped, then the handler and context references are cleared.
     */
    private void releaseFragments() {
        if (timeFragment != null) {
            timeFragment.release();
            timeFragment = null;
        }
        if (time5Fragment != null) {
            time5Fragment.release();
            time5Fragment = null;
        }
        if (klineFragment != null) {
            klineFragment.clearData();
            klineFragment = null;
        }
        if (fenbiFragment != null) {
            fenbiFragment.release();
            fenbiFragment = null;
        }
        uiHandler = null;
        context = null;
    }
}
