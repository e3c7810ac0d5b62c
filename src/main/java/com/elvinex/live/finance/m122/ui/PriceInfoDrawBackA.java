/*
 * Shows one quote from a list passed in the intent, with previous/next paging, live push updates,
 * several chart views, price alerts and a watchlist toggle. Intent extras are read by
 * checkPriceData and initCustomPriceData into fields; fillFragmentArgs copies them into one shared
 * Bundle for the time-share, five-day, K-line and tick fragments that addFragment swaps in. Pushes
 * arrive in onUDP_push, go to whichever fragment is active, and are reposted to mHandler so the
 * title bars repaint through showNew. Chart fragments report crosshair bars back through
 * setHighOpenValue. onCreate must load the product before initTopBars and must read saved chart
 * settings before initRG builds the popups.
 */
package com.elvinex.live.finance.m122.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.elvinex.live.finance.util.ImageSaver;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.quote.tools.ExchangeNameLookup;
import com.elvinex.live.finance.quote.tools.PriceAlertSync;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.m121.ui.AlertPriceA;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.fragment.DrawKLineBackF;
import com.elvinex.live.finance.m122.fragment.DrawTime5F;
import com.elvinex.live.finance.m122.fragment.DrawTimeF;
import com.elvinex.live.finance.m122.fragment.TickListFragment;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.customprice.model.CustomPrice;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.ui.PriceSettingA;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m126.ui.CanvasGraffitiA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.trading.tactivitys.TMainA;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 价格详情
 */
public class PriceInfoDrawBackA extends BaseTransparentA implements
        ProgressView, PushListener, HighOpenValueView {
    /**
     * Handler code that re-reads the local alert table and repaints the alert icon;
     * getSingleAlertInfo posts it 100 ms after its request ends, whether the request succeeded or
     * failed.
     */
    private static final int MSG_SHOW_ALERT_TIPS = 902;
    /**
     * Posted 100 ms after every price repaint so restoreViewAlpha returns the half-transparent
     * price and arrow to full opacity, which makes each update flash briefly.
     */
    private static final int MSG_CLEAR_COLOR = 914;
    private View includeTop;// 顶部
    private TextView titleView; // 价格名称
    private TextView restoreTextAlpha; // 价格代码
    private ImageView change2landIcon;
    private ImageView priceUpIcon;//涨跌箭头
    private TextView nowValue;//现价
    private TextView notifyFragments,//涨跌幅
            sendPriceMessage;//涨跌额
    private TextView timeNow;
    private TextView openValue,
            highValue,
            lowValue,
            closeValue;//开、高、低、收

    /**
     * Root of the landscape title bar, found from includeTopLand. enterLandscape shows it,
     * exitLandscape hides it, and the portrait showNew also hides it on every repaint.
     */
    private View computePopupWidth;
    private LinearLayout landTitleNameCode;//代码、名称的背景
    private TextView landTitle;//横屏时，价格名称
    private TextView goBack;//横屏时，价格代码
    private TextView landNowValue;
    private ImageView landUpIcon;
    private TextView landUpDownPercent;
    private TextView landUpDownValue;
    private TextView landTimeNow;

    private View includeBottom;//底部

    /**
     * Crosshair value panel for the K-line chart; time_ll_price_value is the one for the
     * time-share charts. Handler 944 shows only the panel matching kFlag, while handler 945 and
     * onResume hide both.
     */
    @BindView(R.id.ll_price_value)
    LinearLayout ll_price_value;
    @BindView(R.id.time_ll_price_value)
    LinearLayout time_ll_price_value;
    @BindView(R.id.time_tv_amount)
    TextView time_tv_amount;
    @BindView(R.id.time_tv_close)
    TextView time_tv_close;
    @BindView(R.id.time_tv_quote)
    TextView time_tv_quote;
    @BindView(R.id.time_tv_time)
    TextView time_tv_time;
    @BindView(R.id.time_tv_vol)
    TextView time_tv_vol;
    @BindView(R.id.time_tv_vol_name)
    TextView time_tv_vol_name;
    @BindView(R.id.time_tv_volume)
    TextView time_tv_volume;
    @BindView(R.id.time_tv_volume_name)
    TextView time_tv_volume_name;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_low)
    TextView tv_low;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_quote)
    TextView tv_quote;
    @BindView(R.id.tv_time)
    TextView tv_time;

    private Button btn_min;
    /**
     * True while the K-line chart is the current view. It is set by handler 292, which arrives 800
     * ms after a K-line choice, or at once by a chart tap. It is cleared on switching to
     * time-share, and it decides push routing, the crosshair panel and whether the index popup
     * reacts.
     */
    private boolean kFlag;
    /**
     * The minute popup's check listener acts only while this is true. Pressing the minute button
     * or restoring a saved minute chart sets it. radioBtnClicked clears it before calling
     * clearCheck, so the resulting check change does not reload a chart.
     */
    private boolean isMinSelected;
    private RadioGroup radioGroup;

    private ProgressBar pb;


    private String controller;
    private Context appContext;
    private String comeFrom;

    /**
     * Index into priceData for the product shown. Paging moves it by one, and checkPriceData wraps
     * it around both ends of the list.
     */
    private int checkPosition;

    private Button indexBtn;
    private Button fenbiBtn;

    private View minPopupView;
    private RadioGroup minPopupGroup;
    private View indexPopupView;
    private RadioGroup indexPopupGroup;

    private PopupWindow minPopup;
    private PopupWindow indexPopup;

    //主图指标
    public int indexMaster = -1;
    //副图指标
    public int indexDeputy = -1;
    /**
     * Indicator labels from IndicatorConfig, indexed by the same slot numbers as indexIds. Slots
     * 0–8 are main indicators and later slots are sub-chart indicators, so setIndexLabel can label
     * the index button with indexMaster or indexValue directly.
     */
    private String[] tip_txt_index;


    //副图不显示
    private boolean isGoneDeputyChart;
    //主图不显示
    private boolean isGoneMasterIndex;
    /**
     * Chooses which title bar the price painters write to, the popup offset in
     * computePopupWidthAndLayout, and whether the time-share crosshair shows volume fields.
     */
    private boolean landscape;//是横屏还是竖屏

    /**
     * Read from the intent extra "flag", with null replaced by "". "flag_yb" selects the other
     * minute label array, a one-sixth popup width, hides the 2h and 4h choices and changes the ad
     * key; the value is also passed to the watchlist store and to every fragment.
     */
    public String flag;
    /**
     * Positions 0–6 are the minute-popup buttons and 7–9 the day/week/month buttons in the outer
     * group. A position is used as k_MinValue and as an index into typeName and typeName_min, and
     * it is saved as position + 2 because chart settings 0 and 1 are taken by time-share and
     * five-day.
     */
    int[] klineIds = {R.id.kline_min1, R.id.kline_min5, R.id.kline_min15, R.id.kline_min30,
            R.id.kline_min60, R.id.kline_min2h, R.id.kline_min4h, R.id.btn_kline_day,
            R.id.btn_kline_week, R.id.btn_kline_month};
    // The index popup's buttons in indicator order.
    int[] indexIds = PriceInfoDrawA.indexRadioIds;
    /**
     * The K-line "timeflag" argument for each klineIds position, read with the same index.
     */
    private String[] typeName = {"min1", "min5", "min15", "min30", "min60", "", "", "day", "", "month"};
    private String code;
    private String exCode;
    private String optional;
    private String name;
    /**
     * Decimal-place count as text from the quote. It is parsed with Integer.parseInt to pick a
     * dfArr entry, so it must parse and must lie in 0–4 for the lookup to succeed.
     */
    private String decimalNum;
    private String last;
    private String lastClose;
    private String quoteTime;
    private List<PriceData> priceData;
    /**
     * Price formatter picked from dfArr when a product loads; every price and change on both title
     * bars is formatted with it.
     */
    private DecimalFormat df;
    /* 是否加入自选 */
    private boolean isSelect;
    /**
     * Current product's quote. checkPriceData sets it from the list and showNew replaces it with
     * each matching push, so fillFragmentArgs always reads the latest quote time.
     */
    private PriceData getData;

    /**
     * Session start, middle, end and point count for the time-share charts. These are only
     * defaults; checkPriceData overwrites them from each product's PriceData before fragments
     * receive them.
     */
    private String p_start = "6:00";
    private String p_mid = "12:00";
    private String p_end = "18:00";
    private String p_draw = "288";

    /**
     * One argument Bundle shared by every fragment. fillFragmentArgs clears and refills it on each
     * switch, and startPage hands the same instance to the tick fragment's refresh.
     */
    Bundle bundle;
    private String listExCode;
    private String listExName;
    /**
     * False while the progress bar is showing and before the first progressGone. It turns true
     * through handler 293 600 ms after progressGone, and paging and indicator taps are ignored
     * until then.
     */
    private boolean isProgressReady;

    /**
     * Previous close taken from the latest quote by showNew. It is the base for the change and
     * percent on both title bars; the percent stays 0 unless it is positive.
     */
    private float lastCloseFloat = 0;

    /**
     * K 线相关
     */
    //K线类型
    public int k_MinValue = -1;
    //主图指标
    public int indexValue = 9;
    //分鐘指標
    private String[] typeName_min;
    //K线的种类数
    private DecimalFormat[] dfArr = {NumberFormats.wholeNumberFormat, NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat, NumberFormats.fourDecimalFormat};
    /**
     * Derived in showNew(PriceData) and only read by the orientation painters, so those must run
     * after it. Example: last 105 and previous close 100 give 5 and 5.0, which paint as "+5.00%"
     * and "+5.00" with a two-decimal formatter.
     */
    float last_UpDownValue;
    float last_dfUpDownCent;
    float nowPriceValue;
    private String selected;
    /**
     * Fragment instances are kept so a later switch can re-add one and pass new arguments instead
     * of creating a new one. Setting dKLineFrag to null forces a new K-line fragment.
     * releaseFragments releases all four.
     */
    private TickListFragment tickFragment = null;
    private DrawKLineBackF dKLineFrag = null;
    private DrawTimeF dTimeFrag = null;
    private DrawTime5F dTimeFrag5 = null;
    /**
     * 分时与五日线切换
     */
    public int timeType = 0;
    /**
     * K线类型
     */
    private String timeflag = "";
    /**
     * True while the tick panel is showing. toggleFenbi flips it, pushes go to the tick fragment
     * only while it is set, and startPage refreshes the tick fragment for the new product when it
     * is set.
     */
    private boolean ishide;
    /**
     * Previous close parsed once when the product loads. Time-share crosshair changes and colours
     * are measured against it, while K-line crosshair values use openPriceRef.
     */
    private float flagLast;

    /**
     * 初始化左右盘的类型
     */
    public void checkPriceData() {
        // The list and the exchange fields are read from the intent only while the list is empty,
        // so later calls keep the loaded list. Wrap example with three items: next from position 2
        // gives 3, which becomes 0; previous from 0 gives -1, which becomes 2.
        if (priceData == null || priceData.size() == 0) {
            priceData = getIntent().getExtras().getParcelableArrayList("priceInfoListData");
            listExCode = getIntent().getExtras().getString("exCode");
            listExName = getIntent().getExtras().getString("exName");
            selected = getIntent().getExtras().getString("selected");
        }
        if (priceData != null && priceData.size() > 0) {
            if (checkPosition >= priceData.size()) {
                checkPosition = 0;
            } else if (checkPosition < 0) {
                checkPosition = priceData.size() - 1;
            }
            getData = priceData.get(checkPosition);
            quoteTime = getData.getPrice_quotetime();
            p_start = getData.getP_start();
            p_mid = getData.getP_middle();
            p_end = getData.getP_end();
            p_draw = getData.getP_draw();
        }
    }

    /**
     * Skipped while the progress bar is up. The refresher is restarted before the position changes
     * so the old product's pushes stop, then fields, title and chart are rebuilt, and the
     * refresher starts again with the new code.
     */
    private void showPrePage() {
        if (isProgressReady) {
            PriceRefresher.getInstance().restart();
            checkPosition--;
            initCustomPriceData();
            startPage();
            PriceRefresher.getInstance().start(appContext, flag, code, this);
        }
    }


    /**
     * Mirror of showPrePage moving forward; the wrap past the last item happens in checkPriceData.
     */
    private void showNextPage() {
        if (isProgressReady) {
            PriceRefresher.getInstance().restart();
            checkPosition++;
            initCustomPriceData();
            startPage();
            PriceRefresher.getInstance().start(appContext, flag, code, this);
        }
    }

    /**
     * 第一次初始化 以及 跳转上下一个产品时调用
     */
    private void initCustomPriceData() {
        // Runs checkPriceData first so checkPosition is already wrapped before it is used below.
        checkPriceData();
        if (getData != null) {
            code = getData.getPrice_code();
            name = getData.getPrice_name();
            if ("custom".equals(controller)) {
                // For a custom list the exchange comes from the "selected" extra: one
                // comma-separated entry per list position, whose first '|' field is the exchange.
                // Example: "A|x,B|y" at position 1 gives "B". The entry count must therefore match
                // the list size.
                exCode = selected.split(",")[checkPosition].split("\\|", -1)[0];
                optional = exCode;
                exName = ExchangeNameLookup.getMarketName(getContext(), exCode);
            } else {
                exName = listExName;
                optional = selected;
                exCode = listExCode;
            }
            decimalNum = getData.getPrice_Decimal();
            last = getData.getPrice_last();
            lastClose = getData.getPrice_lastclose();
            flagLast = TimeUtils.parseFloat(lastClose);
            // Example: a decimal count of "2" picks twoDecimalFormat, which df then uses for every
            // title price.
            df = dfArr[Integer.parseInt(decimalNum)];
            // Checks the watchlist store so startPage and applyTheme can paint the favourite icon
            // for this product.
            isSelect = isInWatchlist(code);
        }
    }

    /**
     * Used on first load by paging. In K-line mode the cached K-line fragment is dropped so the
     * new product gets a new instance, while the time-share fragments are reused with new
     * arguments. An open tick panel is refreshed with the shared bundle, or closed if no tick
     * fragment exists yet.
     */
    private void startPage() {
        // 获取单个提醒信息
        getSingleAlertInfo();
        reportCurrentPage();
        updateFavoriteIcon();
        refreshTitleViews();
        if (kFlag) {
            dKLineFrag = null;
            addFragment(1);
        } else {
            addFragment(0);
        }
        if (ishide) {
            if (tickFragment != null) {
                tickFragment.refresh(bundle);
            } else {
                ishide = false;
                findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
            }
        }

    }

    /**
     * The portrait and landscape bars use the same view ids inside their own includes, and both
     * wire their arrows and back button to the same handlers. refreshTitleViews at the end needs
     * name, code, df and getData, so initCustomPriceData must run first.
     */
    private void initTopBars() {
        includeTop = findViewById(R.id.includeTop);
        titleView = (TextView) includeTop.findViewById(R.id.title);
        restoreTextAlpha = (TextView) includeTop.findViewById(R.id.title_code);
        nowValue = (TextView) includeTop.findViewById(R.id.nowvalue);
        priceUpIcon = (ImageView) includeTop.findViewById(R.id.iv_price_up);
        notifyFragments = (TextView) includeTop.findViewById(R.id.updownpercent);
        sendPriceMessage = (TextView) includeTop.findViewById(R.id.updownvalue);
        timeNow = (TextView) includeTop.findViewById(R.id.timenow);

        openValue = (TextView) includeTop.findViewById(R.id.openvalue);
        highValue = (TextView) includeTop.findViewById(R.id.highvalue);
        lowValue = (TextView) includeTop.findViewById(R.id.lowvalue);
        closeValue = (TextView) includeTop.findViewById(R.id.closevalue);

        //竖屏左右键
        includeTop.findViewById(R.id.price_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrePage();
            }
        });
        includeTop.findViewById(R.id.price_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        });
        //竖屏返回按钮
        includeTop.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        computePopupWidth = findViewById(R.id.includeTopLand);//横屏下的顶部布局
        landTitleNameCode = (LinearLayout) computePopupWidth.findViewById(R.id.titleNameCode);
        landTitle = (TextView) computePopupWidth.findViewById(R.id.title);//横屏对应的价格名称
        goBack = (TextView) computePopupWidth.findViewById(R.id.title_code);//横屏对应的价格代码
        landNowValue = (TextView) computePopupWidth.findViewById(R.id.nowvalue);
        landUpIcon = (ImageView) computePopupWidth.findViewById(R.id.iv_price_up);
        landUpDownPercent = (TextView) computePopupWidth.findViewById(R.id.updownpercent);
        landUpDownValue = (TextView) computePopupWidth.findViewById(R.id.updownvalue);
        landTimeNow = (TextView) computePopupWidth.findViewById(R.id.timenow);
        //横屏左右键
        computePopupWidth.findViewById(R.id.price_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrePage();
            }
        });
        computePopupWidth.findViewById(R.id.price_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        });
        //横屏返回按钮
        computePopupWidth.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        includeBottom = findViewById(R.id.includeBottom);
        // With a one-item list the paging arrows are hidden and the landscape name block is only
        // centred vertically. An empty or null list takes the else branch and shows the arrows.
        if (priceData != null && priceData.size() == 1) {
            includeTop.findViewById(R.id.price_previous).setVisibility(View.GONE);
            includeTop.findViewById(R.id.price_next).setVisibility(View.GONE);

            computePopupWidth.findViewById(R.id.price_previous).setVisibility(View.GONE);
            computePopupWidth.findViewById(R.id.price_next).setVisibility(View.GONE);

            landTitleNameCode.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            includeTop.findViewById(R.id.price_previous).setVisibility(View.VISIBLE);
            includeTop.findViewById(R.id.price_next).setVisibility(View.VISIBLE);

            computePopupWidth.findViewById(R.id.price_previous).setVisibility(View.VISIBLE);
            computePopupWidth.findViewById(R.id.price_next).setVisibility(View.VISIBLE);

            landTitleNameCode.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        refreshTitleViews();
    }

    private void refreshTitleViews() {
        // Title size is 23 minus the name length, clamped to 10–20. Examples: a 5-character name
        // gives 18, a 2-character name gives 21 and is capped at 20, and a 15-character name gives
        // 8 and is raised to 10.
        int textSize = 23 - name.length();
        if (textSize <= 20) {
            if (textSize < 10) {
                textSize = 10;
            }
        } else {
            textSize = 20;
        }
        titleView.setTextSize(textSize);
        landTitle.setTextSize(textSize);
        titleView.setText(name);
        restoreTextAlpha.setText(code);
        landTitle.setText(name);
        goBack.setText(code);

        // Current-price size comes from the formatted previous close: fewer than 7 characters use
        // 40, otherwise 52 minus twice the length with a floor of 18. Example: "1234.56" has 7
        // characters and gives 38; 18 characters would give 16, raised to 18.
        float fflag = TimeUtils.parseFloat(lastClose);
        String valueDFflag = String.valueOf(df.format(fflag));
        int length = valueDFflag.length();
        if (length < 7) {
            nowValue.setTextSize(40);
        } else {
            int sizeFlag = 52 - length * 2;
            if (sizeFlag < 18) {
                sizeFlag = 18;
            }
            nowValue.setTextSize(sizeFlag);
        }

        showNew(getData);
    }

    /**
     * 设置分鐘類型
     */
    private int minBtnValueFlag;
    private int indexValueFlag = 0;

    /**
     * Reads saved chart choices and must run before initRG and the popups, which read
     * minBtnValueFlag, indexMaster and indexDeputy. The deputy is stored as its slot, so a saved
     * 12 becomes indexDeputy 3. A saved master of 9 marks the main indicator as hidden.
     */
    private void initMinValueAndIndex() {
        minBtnValueFlag = ChartSettings.getChartIndex(appContext);
        indexMaster = ChartSettings.getMasterIndex(appContext);
        // The popup numbers deputies from 0, nine places after the indicator list.
        indexDeputy = ChartSettings.getDeputyIndexes(appContext).get(1) - 9;
        if (indexMaster == 9) {
            // 如果初始值是空的，则值为true
            isGoneMasterIndex = true;
        }
        // Keeps the starting main indicator for handler 291, which checks it in the index popup
        // once the popup exists.
        indexValueFlag = indexMaster;
    }

    /**
     * 保存按钮类型值
     */

    private void saveMinBtnValue(int timeType) {
        // Stored values are 0 for time-share, 1 for five-day, and klineIds position + 2 for K-line
        // charts, matching how initRG restores them.
        ChartSettings.setChartIndex(appContext, timeType);
    }

    /**
     * 保存 主图指标值
     */

    private void saveIndexMasterValue() {
        // The master is written only while it is shown, so the 9 stored by
        // saveIndexMasterValueToNull is kept while it is hidden. The deputy is written back as its
        // slot, indexDeputy + 9.
        if (!isGoneMasterIndex) {
            ChartSettings.setMasterIndex(appContext, indexMaster);
        }
        ChartSettings.setDeputyIndex(appContext, indexDeputy + 9);
    }

    private void saveIndexMasterValueToNull() {
        ChartSettings.setMasterIndex(appContext, 9);
    }


    /**
     * Main-thread handler that every delayed step, push repaint and crosshair callback goes
     * through. Delays used: 291 after 400 ms restores the popup check, 292 after 800 ms marks
     * K-line as active, and 293 after 600 ms ends the progress lock.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    // Runs only when the saved master is above 0. Checking the radio fires the
                    // popup's listener, which acts only when kFlag is already set; otherwise only
                    // the label changes here.
                    if (indexValueFlag > 0) {
                        if (isGoneMasterIndex) {

                            indexPopupGroup.check(R.id.kline_index_master_null);
                            updateIndexLabel(1);
                        } else {
                            indexPopupGroup
                                    .check(indexIds[indexValueFlag]);
                            setIndexLabel(-1, indexValueFlag);
                        }
                    }
                    break;
                case 292:
                    // Sent by markKLineReady, so K-line mode becomes active 800 ms after a K-line
                    // chart is picked; setIndexButtonEnabled(false) removes a pending one.
                    kFlag = true;
                    break;
                case 293:
                    // End of the progress lock started by progressVisible; paging and chart taps
                    // work again from here.
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    isProgressReady = true;
                    break;
                case MSG_SHOW_ALERT_TIPS:
                    updateAlertIcon(true);
                    break;
                // Posted by onUDP_push, enterLandscape, exitLandscape and postCurrentPrice so the
                // title bars repaint on the main thread.
                case 913:
                    // 主产品推送
                    showNew((PriceData) msg.obj);
                    break;
                case MSG_CLEAR_COLOR:
                    restoreViewAlpha();
                    break;
                case 942:

                    // Posted by setHighOpenValue with the bar under the crosshair; its Unix time
                    // is formatted and its close is compared below.
                    KLineBean data1 = (KLineBean) msg.obj;
                    String kline_dateTime = TimeUtils2.formatDate(Long.valueOf(data1.dateUnix), dateFormat);
                    float gg = data1.close;

                    // K-line panel: change and percent are measured from openPriceRef. Example:
                    // openPriceRef 100 and close 102 give "2.00" and "2.00%" in red with a
                    // two-decimal formatter. The percent always uses two decimals, whatever
                    // decimalNum is.
                    if (kFlag) {
                        int upDownColor = getColorByOpen(gg);
                        tv_time.setText(kline_dateTime);
                        tv_amount.setTextColor(upDownColor);
                        String amount = dfArr[Integer.parseInt(decimalNum)].format(gg - openPriceRef);
                        tv_amount.setText(amount);
                        tv_quote.setTextColor(upDownColor);
                        String quote = NumberFormats.twoDecimalFormat.format((gg - openPriceRef) / openPriceRef * 100) + "%";
                        tv_quote.setText(quote);
                        tv_open.setTextColor(getColorByOpen(data1.open));
                        tv_open.setText(dfArr[Integer.parseInt(decimalNum)].format(data1.open));
                        tv_high.setTextColor(getColorByOpen(data1.high));
                        tv_high.setText(dfArr[Integer.parseInt(decimalNum)].format(data1.high));
                        tv_low.setTextColor(getColorByOpen(data1.low));
                        tv_low.setText(dfArr[Integer.parseInt(decimalNum)].format(data1.low));
                        tv_close.setTextColor(upDownColor);
                        tv_close.setText(dfArr[Integer.parseInt(decimalNum)].format(gg));
                    } else {
                        // Time-share panel: change and percent are measured from the previous
                        // close in flagLast. Example: previous close 50 and close 49 give -1 and
                        // "-2.00%" in green.
                        time_tv_time.setText(kline_dateTime);
                        int upDownColor = getColorByLastClose(gg);
                        time_tv_amount.setTextColor(upDownColor);
                        String amount = dfArr[Integer.parseInt(decimalNum)].format(gg - flagLast);
                        time_tv_amount.setText(amount);
                        time_tv_quote.setTextColor(upDownColor);
                        String quote = NumberFormats.twoDecimalFormat.format((gg - flagLast) / flagLast * 100) + "%";
                        time_tv_quote.setText(quote);
                        time_tv_close.setTextColor(upDownColor);
                        time_tv_close.setText(dfArr[Integer.parseInt(decimalNum)].format(gg));
                        // volumes holds the arguments given to setHighOpenValue: element 1 is
                        // shown as volume and element 2 as amount, and only in landscape. The
                        // amount appears only when present and not negative.
                        if (landscape && volumes.length > 1) {
                            //横屏对应的成交量和成交金额
                            time_tv_vol_name.setVisibility(View.VISIBLE);
                            time_tv_vol.setVisibility(View.VISIBLE);
                            time_tv_vol.setTextColor(upDownColor);
                            time_tv_vol.setText(dfArr[Integer.parseInt(decimalNum)].format(volumes[1]));
                            if (volumes.length > 2 && volumes[2] >= 0) {
                                time_tv_volume_name.setVisibility(View.VISIBLE);
                                time_tv_volume.setVisibility(View.VISIBLE);
                                time_tv_volume.setTextColor(upDownColor);
                                // 达到十万时以万为单位显示
                                if (volumes[2] >= 100000.0F) {
                                    // Example: 123456 becomes ceil(1234.56) = 1235, and then 1235
                                    // / 100 = 12.35 by float division.
                                    time_tv_volume.setText((int) Math.ceil(volumes[2] / 100.0F) / 100.0F + "");

                                } else {
                                    time_tv_volume.setText((int) (volumes[2]) + "");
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
                    }
                    break;
                // Shows the crosshair panel for the current chart mode; 945 hides both panels.
                case 944:
                    if (kFlag) {
                        ll_price_value.setVisibility(View.VISIBLE);
                    } else {
                        time_ll_price_value.setVisibility(View.VISIBLE);
                    }
                    break;
                case 945:
                    ll_price_value.setVisibility(View.GONE);
                    time_ll_price_value.setVisibility(View.GONE);
                    break;
                case 964:
                    // Syncs this product's alerts and then repaints the icon with false, so this
                    // path does not schedule another sync. The message is sent 1000 ms after
                    // onCreate and by updateAlertIcon(true).
                    new PriceAlertSync().start(getContext(), code, new Action() {
                        @Override
                        public void execute() {
                            updateAlertIcon(false);
                        }
                    });
                    break;

                case 1400:
                    // Switches the main screen's tab and closes this page.
                    MainA.changeToTab2();
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
    private int popWidth, popleft;

    private String exName;
    /* 主图指标对应 color_xhs */
    private int titleColor = R.color.text_color_dark;
    private int normalTextColor;
    private int pressTextColor;
    private int alertIconColor;

    private int normalBtnBg;

    private int selectBtnBg;

    private int addIconRes;

    private int alertIconRes = R.drawable.m121ic_price_alert;

    /**
     * Picks colour and drawable resources for night or day mode. It runs in onCreate and on every
     * onResume, and ends by repainting the favourite icon with the new resources. alertIconColor
     * is also used for the inactive favourite text.
     */
    private void applyTheme() {
        if (ThemeSettings.isDarkMode(this)) {
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module_night;
            normalBtnBg = R.drawable.m121kline_btn_bg_normal_night;
            selectBtnBg = R.drawable.m121kline_btn_fenbi_bg_select_night;
            titleColor = R.color.title_color_night;
            addIconRes = R.drawable.m121img_add_zixuan_night;
            alertIconRes = R.drawable.m121ic_price_alert_night;
            alertIconColor = R.color.m122btn_color_normal_night;
        } else {
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module;
            normalBtnBg = R.drawable.m121kline_btn_bg_normal;
            selectBtnBg = R.drawable.m121kline_btn_fenbi_bg_select;
            titleColor = R.color.text_color_dark;
            addIconRes = R.drawable.m121img_add_zixuan;
            alertIconRes = R.drawable.m121ic_price_alert;
            alertIconColor = R.color.m122btn_color_normal;
        }
        updateFavoriteIcon();
    }

    @Override
    public void progressVisible() {
        // Shows the bar and blocks paging and chart taps until handler 293 clears the lock.
        pb.setVisibility(View.VISIBLE);
        isProgressReady = false;
    }

    @Override
    public void progressGone() {
        // The lock ends 600 ms after this call, which spaces out repeated chart taps.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(293, 600);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Restarting the refresher here stops quote refreshes while the page is hidden; onResume
        // starts it again for the current code.
        PriceRefresher.getInstance().restart();
    }


    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

        // 主题切换后重建页面
        if (ThemeSettings.isThemeChanged(getContext())) {
            restartActivity();
            ThemeSettings.setThemeChanged(getContext(), false);
        } else {
            PriceRefresher.getInstance().start(appContext, flag, code, this);
            applyTheme();
            ll_price_value.setVisibility(View.GONE);
            time_ll_price_value.setVisibility(View.GONE);
        }

        getSingleAlertInfo();

        FloatWindowHelper.updateOrientation(appContext);
    }

    /**
     * Relaunching with the same intent brings back the same list, position and origin.
     */
    private void restartActivity() {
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
        // The intent extras must be present; flag, origin, controller and position are all read
        // from them.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getString("flag");
        // A missing flag becomes "", so the later flag.equals calls have an object to run on.
        if (flag == null) {
            flag = "";
        }
        appContext = this;
        /* 初始化 分钟线　指标线命令 */
        initMinValueAndIndex();

        // The layout is chosen by theme before view binding; initCustomPriceData then runs before
        // applyTheme because the favourite icon needs isSelect.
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

        pb = (ProgressBar) findViewById(R.id.pb);
        comeFrom = getIntent().getExtras().getString("come4");
        controller = getIntent().getExtras().getString("controller");
        checkPosition = getIntent().getExtras().getInt("checkPosition");
        initCustomPriceData();
        applyTheme();
        // 价格title
        initTopBars();
        // 切换按钮
        initRG();
        ((RadioButton) indexPopupView.findViewById(indexIds[0])).setChecked(true);
        mHandler.sendEmptyMessageDelayed(964, 1000);
        change2landIcon = (ImageView) findViewById(R.id.change2land);
        // In default mode 0 the landscape icon is hidden; in that mode any chart tap enters
        // landscape instead (see onClickEventChart).
        if (AppSettings.getDefaultMode(appContext) == 0) {
            change2landIcon.setVisibility(View.GONE);
        } else {
            change2landIcon.setVisibility(View.VISIBLE);
        }
        change2landIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLandscape();
            }
        });

        Message msg = mHandler.obtainMessage();
        msg.what = 903;

        msg.obj = getData;
        mHandler.sendMessageDelayed(msg, 1000);

        reportCurrentPage();
        // When opened from the trading main screen, the buy/sell and open-account buttons are
        // hidden.
        if ("tMainA".equals(comeFrom)) {
            findViewById(R.id.btn2buy_sell).setVisibility(View.GONE);
            findViewById(R.id.btn2open_account).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn2buy_sell).setVisibility(View.VISIBLE);
            findViewById(R.id.btn2open_account).setVisibility(View.VISIBLE);
        }
    }

    /**
     * First argument passed to setHighOpenValue; the K-line crosshair change and colours are
     * measured from it.
     */
    private float openPriceRef = 0;


    /**
     * Popup width is computed before the popups are built because both read popWidth.
     */
    public void initRG() {
        btn_min = (Button) findViewById(R.id.btn_min);
        indexBtn = (Button) findViewById(R.id.btn_index);
        fenbiBtn = (Button) findViewById(R.id.btn_fenbi);

        if (flag.equals("flag_yb")) {
            typeName_min = getResources().getStringArray(R.array.type_item_min_yb);
        } else {
            typeName_min = getResources().getStringArray(R.array.type_item_min);
        }
        //　主图指标/副图
        tip_txt_index = IndicatorConfig.indicatorNames;


        // 最外层
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        computePopupWidthAndLayout();


        initIndexPopup();

        initKLinePopup();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioBtnClicked(checkedId);
            }
        });
        // K 线指标设置
        if (indexValueFlag > 0) {
            mHandler.sendEmptyMessageDelayed(291, 400);
        }
        // Restores the saved chart by checking a radio, whose listener then loads the fragment.
        // Settings 0 and 1 map to outer children 0 and 1, settings 9–11 map to children 3–5, and
        // settings 2–8 check minute-popup children 0–6 with isMinSelected set so that listener
        // loads the chart.
        if (minBtnValueFlag < 2) {
            updateIndexTextColors();
            ((RadioButton) radioGroup.getChildAt(minBtnValueFlag)).setChecked(true);// 时间分时
        } else if (minBtnValueFlag >= 9) {
            ((RadioButton) radioGroup.getChildAt(minBtnValueFlag + 1 - 7)).setChecked(true);// 时间k线
        } else {
            isMinSelected = true;
            ((RadioButton) minPopupGroup.getChildAt(minBtnValueFlag - 2)).setChecked(true);// k线
        }

        // 设置分钟线按钮
        btn_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Marks the minute popup as live and sets a default timeflag before showing it,
                // shifted by popleft.
                isMinSelected = true;
                timeflag = "min5";
                minPopup.showAsDropDown(btn_min, popleft, -1);
            }
        });
        // 设置指标线按钮
        indexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                indexPopup.showAsDropDown(indexBtn, popleft, -1);
            }
        });
        // 设置分盘按钮
        fenbiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFenbi();
            }
        });
    }

    /**
     * Flips the tick panel; showing creates the tick fragment the first time, and hiding clears
     * its ticks but keeps the instance.
     */
    private void toggleFenbi() {

        //切换逐笔成交的显示
        ishide = !ishide;

        if (ishide) {
            findViewById(R.id.fragment_fenbi).setVisibility(View.VISIBLE);
            showFenbi();
        } else {
            hideFenbi();
            findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
        }
    }

    /**
     * The tick fragment is created only once; afterwards the existing one stays in its container
     * and keeps receiving pushes while the panel is open.
     */
    private void showFenbi() {
        if (tickFragment == null) {
            addFragment(2);
        }

        fenbiBtn.setTextColor(getResources().getColor(pressTextColor));
        fenbiBtn.setBackgroundResource(selectBtnBg);
    }


    private void hideFenbi(){

        // Clears the ticks but keeps the fragment so the next show reuses it.
        if (tickFragment != null) {
            tickFragment.clearTicks();
        }
        fenbiBtn.setBackgroundResource(normalBtnBg);
        fenbiBtn.setTextColor(getResources().getColor(normalTextColor));
    }

    // 分時/分鐘/K線改變
    public void radioBtnClicked(int checkedId) {
        // The minute, index and tick buttons are ignored here because they open a popup or toggle
        // a panel. Any other choice first resets the minute button and clears the popup check.
        if (checkedId != R.id.btn_kline_min && checkedId != R.id.btn_kline_index && checkedId != R.id.btn_tick) {
            isMinSelected = false;
            btn_min.setTextColor(getResources().getColor(normalTextColor));
            btn_min.setText("");
            if (minPopupGroup != null) {
                minPopupGroup.clearCheck();
            }
            if (checkedId == R.id.btn_tline || checkedId == R.id.btn_tline5) {
                // Time-share or five-day: the index button is disabled, and k_MinValue is set to
                // -1 so that any K-line choice later counts as a change and reloads.
                timeType = (checkedId == R.id.btn_tline) ? 0 : 1;

                setIndexButtonEnabled(false);
                k_MinValue = -1;
                addFragment(0);
                saveMinBtnValue(timeType);
            } else {
                // Only positions 7–9 live in the outer group. The chart reloads only when the
                // position differs from the current one, and it is saved as position + 2; for
                // example, position 8 is stored as 10.
                for (int i = 7; i < klineIds.length; i++) {
                    if (checkedId == klineIds[i]) {
                        setIndexButtonEnabled(true);
                        timeflag = typeName[i];
                        if (k_MinValue != i) {
                            dKLineFrag = null;
                            k_MinValue = i;
                            addFragment(1);
                        }
                        saveMinBtnValue(i + 2);
                        break;
                    }
                }
            }
        }

    }

    private void markKLineReady() {// 对是否点击K线指标线进行层处理
        // Delays K-line activation by 800 ms through handler 292; until then pushes and index
        // clicks still treat the view as time-share.
        mHandler.sendEmptyMessageDelayed(292, 800);
    }

    private void setIndexButtonEnabled(boolean isKFlag) {
        // indexBtn状态跟K有关
        indexBtn.setEnabled(isKFlag);
        if (isKFlag) {
            // The label and highlight are refreshed only when coming from a time-share view. Going
            // back to time-share removes a pending 292, so a late message cannot turn K-line mode
            // on again.
            if (!kFlag) {
                indexBtn.setTextColor(getResources()
                        .getColor(pressTextColor));
                if (isGoneMasterIndex) {
                    updateIndexLabel(1);
                } else {
                    updateIndexLabelFlag(true);
                }
            }
            markKLineReady();
        } else {
            indexBtn.setTextColor(getResources().getColor(normalTextColor));
            // 取消所有消息和runnable
            mHandler.removeMessages(292);
            kFlag = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击屏幕弹出框消失
        if (null != minPopup && minPopup.isShowing()) {
            // A touch that reaches the activity closes the minute popup if it is open.
            minPopup.dismiss();
        }
        return super.onTouchEvent(event);
    }


    // 初始化弹窗
    private void initKLinePopup() {

        // Built once; later orientation changes rebuild the window in resizePopups around the same
        // content view. In "flag_yb" mode the 2h and 4h choices, positions 5 and 6, are hidden.
        if (minPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (ThemeSettings.isDarkMode(getContext())) {
                minPopupView = inflater.inflate(R.layout.m121price_info_kline_min_pop_night, null);
            } else {
                minPopupView = inflater.inflate(R.layout.m121price_info_kline_min_pop, null);
            }
            if (flag.equals("flag_yb")) {
                minPopupView.findViewById(R.id.kline_min2h).setVisibility(View.GONE);
                minPopupView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
            }


            minPopupGroup = (RadioGroup) minPopupView.findViewById(R.id.popup_rg);


            // 点击item动作
            minPopupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (isMinSelected) {
                        // Finds the checked button's position among all klineIds; if none matches,
                        // k_MinValue keeps its previous value. The chart is then rebuilt as a new
                        // K-line fragment, saved as position + 2, and the outer group's third
                        // child is checked.
                        for (int i = 0; i < klineIds.length; i++) {
                            if (checkedId == klineIds[i]) {

                                if (k_MinValue != i) {
                                    k_MinValue = i;
                                }
                                break;
                            }
                        }
                        setIndexButtonEnabled(true);
                        timeflag = typeName[k_MinValue];
                        btn_min.setTextColor(getResources()
                                .getColor(pressTextColor));
                        btn_min.setText(typeName_min[k_MinValue]);

                        dKLineFrag = null;
                        addFragment(1);
                        saveMinBtnValue(k_MinValue + 2);
                        ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
                        minPopup.dismiss();
                        return;
                    }
                }
            });

            ViewGroup.LayoutParams lp = minPopupGroup.getLayoutParams();
            // The content is forced to popWidth, and the window takes the group's layout height.
            lp.width = popWidth;
            minPopupGroup.setLayoutParams(lp);

            minPopup = new PopupWindow(minPopupView, popWidth, lp.height);
        }
        // 点击其他地方消失
        minPopup.setFocusable(true);
        // 设置点击空白处需要dismiss，若没有设置背景不能dismiss
        minPopup.setOutsideTouchable(true);
        minPopup.setBackgroundDrawable(new BitmapDrawable());
        minPopup.dismiss();
    }


    private void updateIndexTextColors() {
        // Highlights the current master and deputy. Deputy buttons sit at child index deputy + 11,
        // so deputy 3 is child 14. The first child is reset to normal unless it is the master.
        if (indexMaster != 0) {
            ((RadioButton) indexPopupGroup.getChildAt(0)).setTextColor(getResources().getColor(normalTextColor));
        }
        ((RadioButton) indexPopupGroup.getChildAt(indexMaster)).setTextColor(getResources().getColor(pressTextColor));
        ((RadioButton) indexPopupGroup.getChildAt(indexDeputy + 9 + 2)).setTextColor(getResources().getColor(pressTextColor));
    }

    /**
     * 设置分鐘指标線標題
     */
    private void initIndexPopup() {
        // Built once, with its label set from the restored settings. Its listener does nothing
        // unless K-line mode is active.
        if (indexPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (ThemeSettings.isDarkMode(getContext())) {
                indexPopupView = inflater.inflate(R.layout.m121price_info_kline_index_pop_night, null);
            } else {
                indexPopupView = inflater.inflate(R.layout.m121price_info_kline_index_pop, null);
            }

            indexPopupGroup = (RadioGroup) indexPopupView.findViewById(R.id.popup_rg);
            updateIndexTextColors();
            if (isGoneMasterIndex) {
                updateIndexLabel(1);
            } else {
                updateIndexLabelFlag(true);
            }

            indexPopupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (kFlag) {
                        int tL_index_value;
                        // The "none" choice hides the main indicator, tells the K-line fragment,
                        // stores 9 as the master, highlights child 9 and resets children 0–8.
                        if (checkedId == R.id.kline_index_master_null) {

                            isGoneMasterIndex = true;
                            updateIndexLabel(1);
                            updateKLineIndicators();

                            ((RadioButton) indexPopupGroup.getChildAt(9)).setTextColor(getResources()
                                    .getColor(pressTextColor));
                            for (int i = 0; i < 9; i++) {
                                ((RadioButton) indexPopupGroup.getChildAt(i)).setTextColor(
                                        getResources().getColor(normalTextColor));
                            }
                        } else {
                            tL_index_value = -1;
                            for (int i = 0; i < indexIds.length; i++) {
                                if (checkedId == indexIds[i]) {
                                    tL_index_value = i;
                                    break;
                                }
                            }
                            // An unknown id is ignored, and so is re-checking the main indicator
                            // already shown.
                            if (tL_index_value < 0
                                    || !isGoneMasterIndex && tL_index_value == indexValue) {
                                return;
                            }
                            indexValue = tL_index_value;

                            // Slots below 9 are main indicators. Picking one while the main
                            // indicator is hidden shows it again; updateKLineIndicators stores 9
                            // first, and saveIndexesAndRefresh below then overwrites it with the
                            // new master.
                            if (indexValue < 9) {
                                indexMaster = indexValue;

                                ((RadioButton) indexPopupGroup.getChildAt(9)).setTextColor(getResources()
                                        .getColor(pressTextColor));
                                for (int i = 0; i < 9; i++) {
                                    if (i == indexMaster) {
                                        ((RadioButton) indexPopupGroup.getChildAt(i)).setTextColor(getResources()
                                                .getColor(pressTextColor));
                                    } else {
                                        ((RadioButton) indexPopupGroup.getChildAt(i)).setTextColor(getResources()
                                                .getColor(normalTextColor));
                                    }
                                }
                                ((RadioButton) indexPopupGroup.getChildAt(9)).setTextColor(getResources()
                                        .getColor(normalTextColor));
                                if (isGoneMasterIndex) {
                                    isGoneMasterIndex = false;
                                    updateKLineIndicators();
                                }

                            } else {
                                // Slots from 9 are sub-chart indicators; for example, slot 12
                                // becomes deputy 3, which highlights child 14.
                                indexDeputy = indexValue - 9;
                                for (int i = 11; i < indexPopupGroup.getChildCount(); i++) {
                                    if (i == indexDeputy + 9 + 2) {
                                        ((RadioButton) indexPopupGroup.getChildAt(i)).setTextColor(getResources()
                                                .getColor(pressTextColor));
                                    } else {
                                        ((RadioButton) indexPopupGroup.getChildAt(i)).setTextColor(getResources()
                                                .getColor(normalTextColor));
                                    }
                                }

                            }
                            indexBtn.setTextColor(getResources().getColor(pressTextColor));
                            saveIndexesAndRefresh(indexMaster, indexDeputy);
                            updateIndexLabelFlag(false);

                        }
                        indexBtn.setTextColor(getResources().getColor(pressTextColor));// 点击按钮的字体颜色变化
                        indexPopup.dismiss();
                    }
                }
            });

            ViewGroup.LayoutParams lp = indexPopupGroup.getLayoutParams();
            lp.width = popWidth;
            indexPopupGroup.setLayoutParams(lp);

            indexPopup = new PopupWindow(indexPopupView, popWidth, lp.height);

        }
        // 点击其他地方消失
        indexPopup.setFocusable(true);
        // 设置点击空白处需要dismiss，若没有设置背景不能dismiss
        indexPopup.setOutsideTouchable(true);
        indexPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private static final String[] emptyLabels = {"", "", "", "", ""};

    /**
     * true labels the button with the main indicator; false uses indexValue, the last slot picked,
     * which can be a sub-chart one.
     */
    private void updateIndexLabelFlag(boolean flag) {
        if (flag) {
            setIndexLabel(-1, indexMaster);
        } else {
            setIndexLabel(-1, indexValue);
        }
    }

    private void updateIndexLabel(int type) {
        setIndexLabel(type, indexValue);
    }

    private void setIndexLabel(int type, int index) {
        // Names longer than 6 characters use 9sp and those of 5–6 use 11sp; shorter ones use 13sp.
        // A non-negative type instead picks its label from emptyLabels at 10sp.
        if (type < 0) {
            indexBtn.setText(tip_txt_index[index]);
            int length = tip_txt_index[index].length();
            if (length > 6) {
                indexBtn.setTextSize(9);
            } else if (length > 4) {
                indexBtn.setTextSize(11);
            } else {
                indexBtn.setTextSize(13);
            }
        } else {
            indexBtn.setText(emptyLabels[type]);
            indexBtn.setTextSize(10);
        }
    }

    private void computePopupWidthAndLayout() {
        // Example in portrait with a 1080-pixel width and the normal flag: 1080 / 7 = 154, so
        // popleft is -77 and the width becomes 231, centring the wider popup on its button. In
        // landscape the width stays 154 with no offset.
        if (flag.equals("flag_yb")) {// 研报
            popWidth = ScreenUtils.getScreenWidth(getContext()) / 6;
        } else {
            popWidth = ScreenUtils.getScreenWidth(getContext()) / 7;
        }
        if (landscape) {
            popleft = 0;
        } else {
            popleft = -popWidth / 2;
            popWidth = popWidth * 3 / 2;
        }
    }

    private void resizePopups() {
        // Called after an orientation switch. landscape must already be set, because both popup
        // windows are rebuilt around their existing content views with the new width.
        computePopupWidthAndLayout();
        ViewGroup.LayoutParams lp = minPopupGroup.getLayoutParams();
        lp.width = popWidth;
        minPopupGroup.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = indexPopupGroup.getLayoutParams();
        lp2.width = popWidth;
        indexPopupGroup.setLayoutParams(lp2);

        minPopup = new PopupWindow(minPopupView, popWidth, lp.height);
        // 点击其他地方消失
        minPopup.setFocusable(true);
        // 设置点击空白处需要dismiss，若没有设置背景不能dismiss
        minPopup.setOutsideTouchable(true);
        minPopup.setBackgroundDrawable(new BitmapDrawable());


        // 主图指标
        indexPopup = new PopupWindow(indexPopupView, popWidth, lp2.height);
        // 点击其他地方消失
        indexPopup.setFocusable(true);
        // 设置点击空白处需要dismiss，若没有设置背景不能dismiss
        indexPopup.setOutsideTouchable(true);
        indexPopup.setBackgroundDrawable(new BitmapDrawable());
    }


    private void saveIndexesAndRefresh(int masterIndex, int deputyIndex) {
        // 指标记录
        if (dKLineFrag != null) {
            saveIndexMasterValue();
        }
    }

    private void updateKLineIndicators() {
        // Tells the K-line fragment whether the main indicator is hidden and stores 9 as the saved
        // master.
        if (dKLineFrag != null) {
            dKLineFrag.refreshMaster(isGoneMasterIndex);
            saveIndexMasterValueToNull();
        }
    }

    // 根据传递的参数type确定当前的fragmet类型
    public void addFragment(int type) {
        // Type 0 puts time-share or five-day in the chart container according to timeType, type 1
        // puts the K-line chart there, and type 2 puts the tick list in its own container. A
        // cached fragment is re-added and given the refreshed arguments instead of being rebuilt.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (0 == type) {// 分時線或五日線
            dateFormat = "";
            fillFragmentArgs();
            bundle.putInt("timeType", timeType);
            if (timeType == 0) {
                if (dTimeFrag == null) {
                    dTimeFrag = new DrawTimeF();
                    dTimeFrag.setArguments(bundle);
                    ft.replace(R.id.fragment_container, dTimeFrag);
                } else {
                    ft.replace(R.id.fragment_container, dTimeFrag);
                    dTimeFrag.initWithArgs(bundle);
                }
            } else {
                if (dTimeFrag5 == null) {
                    dTimeFrag5 = new DrawTime5F();
                    dTimeFrag5.setArguments(bundle);
                    ft.replace(R.id.fragment_container, dTimeFrag5);
                } else {
                    ft.replace(R.id.fragment_container, dTimeFrag5);
                    dTimeFrag5.readArgsAndLoad(bundle);
                }
            }
        } else if (1 == type) {// 分 、 日 、月
            if (k_MinValue < 7) {
                dateFormat = "";
            } else {
                dateFormat = "";
            }
            fillFragmentArgs();
            // The K-line arguments add timeflag, indicator settings and kFlag. On a first switch
            // from time-share kFlag is still false, because handler 292 sets it 800 ms later.
            bundle.putString("timeflag", timeflag);
            bundle.putInt("indexMaster", indexMaster);
            bundle.putInt("indexDeputy", indexDeputy);
            bundle.putInt("indexValue", indexValue);
            bundle.putBoolean("isGoneMasterIndex", isGoneMasterIndex);
            bundle.putBoolean("isGoneDeputyChart", isGoneDeputyChart);
            bundle.putInt("k_MinValue", k_MinValue);
            bundle.putBoolean("k_flag", kFlag);
            if (dKLineFrag == null) {
                dKLineFrag = new DrawKLineBackF();
                dKLineFrag.setArguments(bundle);
                ft.replace(R.id.fragment_container, dKLineFrag);
            } else {
                ft.replace(R.id.fragment_container, dKLineFrag);
                dKLineFrag.updateArguments(optional, code, timeflag, k_MinValue, indexMaster, indexDeputy,
                        isGoneMasterIndex, isGoneDeputyChart);
            }
        } else if (2 == type) {// 逐笔成交
            if (tickFragment == null) {
                tickFragment = new TickListFragment();
                fillFragmentArgs();
                tickFragment.setArguments(bundle);
                ft.replace(R.id.fragment_fenbi, tickFragment);
            } else {
                ft.replace(R.id.fragment_fenbi, tickFragment);
                tickFragment.clearTicks();
            }
        }
        ft.commit();
    }

    private void fillFragmentArgs() {
        // Reuses one Bundle, clearing it first; getData must be non-null because its quote time is
        // read.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        bundle.putString("flag", flag);
        bundle.putString("code", code);
        bundle.putString("", exCode);
        bundle.putString("name", name);
        bundle.putString("decimal", decimalNum);
        bundle.putString("last", last);
        bundle.putString("lastclose", lastClose);
        bundle.putString("selected", optional);
        bundle.putString("time", getData.getPrice_quotetime());
        bundle.putString("p_start", p_start);
        bundle.putString("p_middle", p_mid);
        bundle.putString("p_end", p_end);
        bundle.putString("p_draw", p_draw);
    }

    @Override
    public void onUDP_push(String rtQuote) {
        PriceData quote = null;
        // Only text containing braces is parsed; anything else passes null on, and the next
        // overload drops it.
        if (rtQuote.indexOf("{") >= 0 && rtQuote.indexOf("}") >= 0) {
            quote = PriceParser.parseQuote(appContext, rtQuote);
        }
        onUDP_push(quote);
    }

    @Override
    public void onUDP_push(PriceData data) {
        // A push is used only when both its code and exchange match the current product. It goes
        // to the open tick panel, then to the K-line, time-share or five-day fragment, and finally
        // through handler 913 for the title repaint.
        if (data != null && !TextUtils.isEmpty(data.getPrice_code()) && code.equals(data.getPrice_code()) && !TextUtils.isEmpty(data.getPrice_excode()) && exCode.equals(data.getPrice_excode())) {
            // 逐笔成交
            if (ishide && tickFragment != null) {
                tickFragment.onPriceUpdate(data);
            }
            if (kFlag) {
                // k线
                if (dKLineFrag != null) {
                    dKLineFrag.postPriceUpdate(data);
                }
            } else {
                if (timeType == 0) {
                    // 分时线
                    if (dTimeFrag != null) {
                        dTimeFrag.onPriceUpdate(data);
                    }
                } else {
                    // 五日线
                    if (dTimeFrag5 != null) {
                        dTimeFrag5.updateLastBar(data);
                    }
                }
            }

            Message msg = mHandler.obtainMessage();
            msg.what = 913;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }


    public void showNew(PriceData getData) {
        // Stores the push as the current quote and derives change and percent; with a previous
        // close of 0 or less the percent stays 0. Then the painter for the current orientation
        // runs.
        this.getData = getData;
        lastCloseFloat = TimeUtils.parseFloat(this.getData.getPrice_lastclose());
        last_UpDownValue = TimeUtils.parseFloat(this.getData.getPrice_last()) - lastCloseFloat;
        last_dfUpDownCent = 0;
        if (lastCloseFloat > 0) {
            last_dfUpDownCent = last_UpDownValue / lastCloseFloat * 100;
        }

        nowPriceValue = TimeUtils.parseFloat(this.getData.getPrice_last());
        if (landscape) {
            showNewLand();
        } else {
            showNew();
        }
    }


    /**
     * 竖屏时的  UDP数据更新界面
     */
    public void showNew() {
        // Half alpha now and full alpha again 100 ms later through MSG_CLEAR_COLOR. Red means
        // above the previous close, green below, and the title colour means level.
        priceUpIcon.setAlpha(0.5f);
        nowValue.setAlpha(0.5f);
        computePopupWidth.setVisibility(View.GONE);
        if (nowPriceValue - lastCloseFloat > 0) {

            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.m121arraw_red);

            nowValue.setTextColor(getResources().getColor(R.color.red_graph));
            notifyFragments.setTextColor(getResources().getColor(R.color.red_graph));
            sendPriceMessage.setTextColor(getResources().getColor(R.color.red_graph));

        } else if (nowPriceValue - lastCloseFloat < 0) {

            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.m121arraw_green);

            nowValue.setTextColor(getResources().getColor(R.color.green_graph));
            notifyFragments.setTextColor(getResources().getColor(R.color.green_graph));
            sendPriceMessage.setTextColor(getResources().getColor(R.color.green_graph));

        } else {
            priceUpIcon.setVisibility(View.INVISIBLE);
            nowValue.setTextColor(getResources().getColor(titleColor));
            notifyFragments.setTextColor(getResources().getColor(titleColor));
            sendPriceMessage.setTextColor(getResources().getColor(titleColor));
        }

        String valueDF = String.valueOf(df.format(nowPriceValue));
        nowValue.setText(valueDF);
        // 涨跌幅
        if (last_dfUpDownCent > 0) {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(last_dfUpDownCent);
            notifyFragments.setText("+" + UpDownCent + "%");
            if (lastCloseFloat == 0) {
                String lastPrice = df.format(0);
                sendPriceMessage.setText(lastPrice);
            } else {
                String lastPrice = df.format(last_UpDownValue);
                sendPriceMessage.setText("+" + lastPrice);
            }
        } else {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(last_dfUpDownCent);
            notifyFragments.setText(UpDownCent + "%");
            if (lastCloseFloat == 0) {
                String lastPrice = df.format(0);
                sendPriceMessage.setText(lastPrice);
            } else {
                String lastPrice = df.format(last_UpDownValue);
                sendPriceMessage.setText(lastPrice);
            }
        }
        // A current price of 0 overrides the lines above, showing a 0 percent and a formatted 0
        // change.
        if (nowPriceValue == 0) {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(nowPriceValue);
            notifyFragments.setText(UpDownCent + "%");
            if (lastCloseFloat == 0) {
                String lastPrice = df.format(0);
                sendPriceMessage.setText(lastPrice);
            } else {
                String lastPrice = df.format(nowPriceValue);
                sendPriceMessage.setText(lastPrice);
            }
        }
        // Open, high and low come from the quote; the close field shows the previous close.
        float oValue = TimeUtils.parseFloat(getData.getPrice_open());
        openValue.setText(String.valueOf(df.format(oValue)));
        closeValue.setText(String.valueOf(df.format(lastCloseFloat)));

        float hValue = TimeUtils.parseFloat(getData.getPrice_high());
        highValue.setText(df.format(hValue));
        float lValue = TimeUtils.parseFloat(getData.getPrice_low());
        lowValue.setText(df.format(lValue));

        timeNow.setText(TimeUtils.formatTime(getData.getPrice_quotetime()));

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_COLOR, 100);
        }
    }

    /**
     * 横屏时 更改数据以及颜色
     */
    public void showNewLand() {
        // Landscape version of the portrait painter, writing to the landscape views with the same
        // colour and sign rules; for a zero price it also rewrites the current value.
        landUpIcon.setAlpha(0.5f);
        landNowValue.setAlpha(0.5f);
        if (nowPriceValue - lastCloseFloat > 0) {

            landUpIcon.setVisibility(View.VISIBLE);
            landUpIcon.setImageResource(R.drawable.m121arraw_red);

            landNowValue.setTextColor(getResources().getColor(R.color.red_graph));
            landUpDownPercent.setTextColor(getResources().getColor(R.color.red_graph));
            landUpDownValue.setTextColor(getResources().getColor(R.color.red_graph));

        } else if (nowPriceValue - lastCloseFloat < 0) {

            landUpIcon.setVisibility(View.VISIBLE);
            landUpIcon.setImageResource(R.drawable.m121arraw_green);

            landNowValue.setTextColor(getResources().getColor(R.color.green_graph));
            landUpDownPercent.setTextColor(getResources().getColor(R.color.green_graph));
            landUpDownValue.setTextColor(getResources().getColor(R.color.green_graph));

        } else {
            landUpIcon.setVisibility(View.INVISIBLE);
            landNowValue.setTextColor(getResources().getColor(titleColor));
            landUpDownPercent.setTextColor(getResources().getColor(titleColor));
            landUpDownValue.setTextColor(getResources().getColor(titleColor));
        }

        String valuelastDF = String.valueOf(df.format(nowPriceValue));

        landNowValue.setText(valuelastDF);
        // 涨跌幅
        if (last_dfUpDownCent > 0) {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(last_dfUpDownCent);
            landUpDownPercent.setText("+" + UpDownCent + "%");
            if (lastCloseFloat == 0) {
                String lastPrice = String.valueOf(df.format(0));
                landUpDownValue.setText(lastPrice);
            } else {
                String lastPrice = df.format(last_UpDownValue);
                landUpDownValue.setText("+" + lastPrice);
            }
        } else {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(last_dfUpDownCent);
            landUpDownPercent.setText(UpDownCent + "%");
            if (lastCloseFloat == 0) {
                String lastPrice = String.valueOf(df.format(0));
                landUpDownValue.setText(lastPrice);
            } else {
                String lastPrice = df.format(last_UpDownValue);
                landUpDownValue.setText(lastPrice);
            }
        }
        if (nowPriceValue == 0) {
            String UpDownCent = NumberFormats.twoDecimalFormat.format(nowPriceValue);
            landUpDownPercent.setText(UpDownCent + "%");
            landNowValue.setText(String.valueOf(df.format(nowPriceValue)));
            if (lastCloseFloat == 0) {
                String lastPrice = String.valueOf(df.format(0));
                landUpDownValue.setText(lastPrice);
            } else {
                String lastPrice = df.format(nowPriceValue);
                landUpDownValue.setText(lastPrice);
            }
        }

        landTimeNow.setText(TimeUtils.formatTime(getData.getPrice_quotetime()));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_COLOR, 100);
        }

    }

    private void restoreViewAlpha() {
        try {
            // Restores only the views of the current orientation.
            if (landscape) {
                landNowValue.setAlpha(1.0f);
                landUpIcon.setAlpha(1.0f);
            } else {
                nowValue.setAlpha(1.0f);
                priceUpIcon.setAlpha(1.0f);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void setHighOpenValue(KLineBean kLineBean, float... vv) {
        // Crosshair callback from a chart fragment: vv must have at least one value, and its first
        // value becomes the K-line base. Both fields are stored before handler 942 reads them.
        openPriceRef = vv[0];
        this.volumes = vv;
        Message msg = mHandler.obtainMessage();
        msg.obj = kLineBean;
        msg.what = 942;
        mHandler.sendMessage(msg);
    }

    private float[] volumes;

    @Override
    public void hideHighOpenValue() {
        // Both calls go through the handler so panel visibility changes on the main thread.
        mHandler.sendEmptyMessage(945);
    }

    @Override
    public void showHighOpenValue() {
        mHandler.sendEmptyMessage(944);
    }

    @Override
    public boolean isVisible() {
        // Reports the crosshair panel of the current chart mode.
        if (kFlag) {
            return ll_price_value.getVisibility() == View.VISIBLE;
        } else {
            return time_ll_price_value.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 界面上事件响应
     *
     * @param type
     * @param value
     */
    @Override
    public void onClickEventChart(int type, int value) {
        // In default mode 0, any chart tap only enters landscape.
        if (AppSettings.getDefaultMode(appContext) == 0) {
            if (!landscape) {
                enterLandscape();
            }
            return;
        }

        // Type 2 cycles indicators while the progress lock is off, locking again for 600 ms
        // afterwards. Checking the popup radio runs the popup listener. Master goes 0–8, then 9 is
        // "none", then back to 0; the deputy goes 0–24 and wraps, checking slot deputy + 9.
        if (type == 2) {
            kFlag = true;
            if (!isProgressReady) {
                return;
            } else {
                progressVisible();
            }
            if (value == 1) {//切换主图指标
                indexMaster++;
                if (indexMaster == 9) {
                    indexPopupGroup.check(R.id.kline_index_master_null);
                } else {
                    if (indexMaster > 9) {
                        indexMaster = 0;
                    }
                    indexPopupGroup.check(indexIds[indexMaster]);
                }
            } else if (value == 2) {
                indexDeputy++;
                if (indexDeputy == 25) {
                    indexDeputy = 0;
                }
                indexPopupGroup.check(indexIds[indexDeputy + 9]);
            }
            progressGone();
        }
    }

    private void enterLandscape() {
        // landscape is set first because the repaint, the popup resizing and the crosshair volume
        // logic all read it; the current quote is reposted so the landscape bar fills at once.
        landscape = true;
        setPaddingTopStatus(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏

        includeTop.setVisibility(View.GONE);
        change2landIcon.setVisibility(View.GONE);
        computePopupWidth.setVisibility(View.VISIBLE);
        includeBottom.setVisibility(View.GONE);
        postCurrentPrice();

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        resizePopups();
        notifyFragmentsRefresh();
    }

    private void exitLandscape() {
        // Mirror of enterLandscape; the landscape icon comes back only when default mode is not 0.
        landscape = false;
        setPaddingTopStatus(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        includeTop.setVisibility(View.VISIBLE);
        if (AppSettings.getDefaultMode(appContext) != 0)
            change2landIcon.setVisibility(View.VISIBLE);
        computePopupWidth.setVisibility(View.GONE);
        includeBottom.setVisibility(View.VISIBLE);
        postCurrentPrice();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        resizePopups();
        notifyFragmentsRefresh();
    }

    private void notifyFragmentsRefresh() {
        // Asks only the fragment of the current chart mode to redraw for the new size.
        if (kFlag) {
            if (dKLineFrag != null) {
                dKLineFrag.onDataReady();
            }
        } else {
            if (timeType == 0) {
                if (dTimeFrag != null) {
                    dTimeFrag.scheduleRefresh();
                }
            } else {
                if (dTimeFrag5 != null) {
                    dTimeFrag5.scheduleRedraw();
                }
            }
        }
    }

    private void postCurrentPrice() {
        // Repaints the title bar from the stored quote through handler 913.
        Message msg = mHandler.obtainMessage();
        msg.what = 913;
        msg.obj = getData;
        mHandler.sendMessage(msg);
    }

    //K线
    String dateFormat = "";

    /* 根据开盘　返回价格color */
    private int getColorByOpen(float currentValue) {
        // Equal to the K-line base gives the title colour; above it gives red and below it green.
        int noDataColor = getResources().getColor(titleColor);
        if (currentValue > openPriceRef) {
            return getResources().getColor(R.color.red_graph);
        } else if (currentValue < openPriceRef) {
            return getResources().getColor(R.color.green_graph);
        } else {
            return noDataColor;
        }
    }

    /* 根据上一个收盘价格　返回价格color */
    private int getColorByLastClose(float currentValue) {
        // Same rule as getColorByOpen, measured from the previous close in flagLast.
        int noDataColor = getResources().getColor(titleColor);
        if (currentValue > flagLast) {
            return getResources().getColor(R.color.red_graph);
        } else if (currentValue < flagLast) {
            return getResources().getColor(R.color.green_graph);
        } else {
            return noDataColor;
        }
    }


    /* 更新警报图标 */
    private void updateAlertIcon(boolean checkSaveAlert) {
        // The icon is lit when the table has any rows, has a row for this code, and that row has
        // at least one of its three alert states on. With checkSaveAlert true a 964 sync follows 1
        // s later; that sync repaints with false, so the cycle stops.
        if (appContext == null || TextUtils.isEmpty(code)) {
            return;
        }
        DBManager_PA alertDb = new DBManager_PA(appContext);
        alertDb.openDB();

        AlertPrice alertPrice = alertDb.query4res(code);

        boolean on = alertDb.query(code) &&
                (alertPrice != null &&
                        (alertPrice.isAlertabove_state() || alertPrice.isAlertbelow_state() || alertPrice.isAlertchange100_state()));

        if (alertDb.query4AllCount() > 0 && on) {
            ((TextView) findViewById(R.id.alert_tv)).setTextColor(getResources().getColor(R.color.m122btn_color_select));
            ((ImageView) findViewById(R.id.alert_iv)).setImageResource(R.drawable.m121ic_price_alert_select);
            if (checkSaveAlert) {
                mHandler.sendEmptyMessageDelayed(964, 1000);
            }
        } else {
            ((TextView) findViewById(R.id.alert_tv)).setTextColor(getResources().getColor(alertIconColor));
            ((ImageView) findViewById(R.id.alert_iv)).setImageResource(alertIconRes);
        }
        alertDb.closeDB();
    }

    /* 更新收藏 ICON */
    private void updateFavoriteIcon() {
        // Uses isSelect and the theme resources chosen in applyTheme.
        if (isSelect) {
            ((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(R.color.m122btn_color_select));
            ((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.m121zixuan_delete);
        } else {
            ((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(alertIconColor));
            ((ImageView) findViewById(R.id.iv_add)).setImageResource(addIconRes);
        }
    }

    /* 添加到收藏夹 */
    private void addToWatchlist(String name, String code, String exCode) {
        // At most 50 entries, refused once the count exceeds 49. The new entry's position is the
        // current count, so it goes last. onClick passes the optional value as the exchange.
        final CustomPriceStore customPriceStore = new CustomPriceStore(this, flag);
        int maxPosition = customPriceStore.count();
        CustomPrice customPrice = new CustomPrice();
        if (name != null && code != null && exCode != null) {
            if (customPriceStore.count() > 49) {// 如果已存数据达到50条则不能再存了
                MyApplication.setToast("");
                customPriceStore.close();
            } else {
                customPrice.setCodeName(name);
                customPrice.setCode(code);
                customPrice.setExchange(exCode);
                customPrice.setPosition(maxPosition);
                customPriceStore.insert(customPrice);
                customPriceStore.close();
                isSelect = true;
                updateFavoriteIcon();
            }
        }


    }

    /* 从收藏夹移除产品 */
    private void removeFromWatchlist(String code) {
        // After the delete, refreshFavoriteStore rewrites every remaining row.
        final CustomPriceStore customPriceStore = new CustomPriceStore(this, flag);
        if (code != null) {
            customPriceStore.deleteByCode(code);
            customPriceStore.close();
            isSelect = false;
            updateFavoriteIcon();
            refreshFavoriteStore();
        }
    }

    private void refreshFavoriteStore() {
        // Reads every stored entry and writes the whole list back through updateAll.
        CustomPriceStore store = new CustomPriceStore(this, flag);
        store.updateAll(store.getAll());
        store.close();
    }


    /* 判断是否在收藏夹中 */
    private boolean isInWatchlist(String code) {
        // A null code counts as not in the watchlist.
        final CustomPriceStore customPriceStore = new CustomPriceStore(this, flag);
        if (code != null) {
            boolean result = customPriceStore.containsCode(code);
            customPriceStore.close();
            return result;
        } else {
            return false;
        }
    }


    /* 获取单个提醒信息 */
    public void getSingleAlertInfo() {
        // The request is signed with an MD5 of package name, platform, device token, exchange,
        // code and timestamp, in that order. Whether the request succeeds or fails,
        // MSG_SHOW_ALERT_TIPS follows, which repaints the icon and schedules a 964 sync.
        String pkg = getPackageName();
        if (pkg == null || "".equals(pkg)) {
            pkg = "com.elvinex.live.finance";
        }
        final String token = PushTokenHelper.getDeviceToken(getContext());
        String timestamp = TimeUtils2.getTime(getContext());
        String security = pkg + "android" + token + exCode + code + timestamp;
        String sign = TimeUtils2.md5(security);

        final Observable<RestModel.PriceSingleWarn> observable = ApiManager.getInstance().getApiService(getContext()).getSingleWarn("", pkg, "android", token, exCode, code, timestamp, sign);
        final DBManager_PA dbManager = new DBManager_PA(appContext);
        dbManager.openDB();

        RxUtils.subscribeOnIoObserveMain(observable, new Subscriber<RestModel.PriceSingleWarn>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (appContext != null && mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_ALERT_TIPS, 100);
                }
            }

            @Override
            public void onNext(RestModel.PriceSingleWarn warns) {
                if (appContext == null) {
                    return;
                }
                // Code "0" means the server returned alerts: each threshold is stored, its state
                // is on when the value is not "0", and the local row is updated or added.
                if ("0".equals(warns.code)) {
                    AlertPrice2 da = warns.warn;
                    AlertPrice alertPrice = new AlertPrice();
                    alertPrice.setKey(exCode);
                    alertPrice.setCode(code);
                    alertPrice.setName(name);
                    alertPrice.setDf(decimalNum);
                    alertPrice.setAlertabove(da.up);
                    alertPrice.setAlertbelow(da.down);
                    alertPrice.setAlertchange100(da.rate);
                    alertPrice.setAlertabove_state(!da.up.equals("0"));
                    alertPrice.setAlertbelow_state(!da.down.equals("0"));
                    alertPrice.setAlertchange100_state(!da.rate.equals("0"));

                    dbManager.openDB();
                    if (dbManager.query(code)) {
                        dbManager.update(code, alertPrice);
                    } else {
                        dbManager.add(alertPrice);
                    }
                    dbManager.closeDB();
                } else {

                    // Any other code removes this product's local alert row.
                    AlertPrice alertPrice = new AlertPrice();
                    alertPrice.setKey(exCode);
                    alertPrice.setCode(code);
                    alertPrice.setName(name);
                    alertPrice.setDf(decimalNum);
                    alertPrice.setAlertabove("0");
                    alertPrice.setAlertbelow("0");
                    alertPrice.setAlertchange100("0");
                    alertPrice.setAlertabove_state(false);
                    alertPrice.setAlertbelow_state(false);
                    alertPrice.setAlertchange100_state(false);
                    dbManager.openDB();
                    if (dbManager.query(code)) {
                        dbManager.deleteItem(exCode, code);
                    }
                    if (dbManager.query(code)) {
                        dbManager.update(code, alertPrice);
                    }
                    dbManager.closeDB();

                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_ALERT_TIPS, 100);
                }
            }

        });
    }


    public void onClick(View v) {
        // The favourite toggle uses the optional value as exchange. The alert page receives price
        // and change text from the portrait title views. The drawing page gets a PNG screenshot as
        // bytes together with the current orientation.
        switch (v.getId()) {
            case R.id.btn_to_setting:
                NavigationHelper.openActivity(appContext, PriceSettingA.class);
                break;
            case R.id.addbtn:// 收藏按钮
                if (isSelect) {
                    removeFromWatchlist(code);
                } else {
                    addToWatchlist(name, code, this.optional);
                }
                break;
            case R.id.alert_btn:
                Intent intent = new Intent(appContext, AlertPriceA.class);
                intent.putExtra("code", code);
                intent.putExtra("", exCode);
                intent.putExtra("name", name);
                intent.putExtra("ex_name", exName);
                intent.putExtra("", decimalNum);
                intent.putExtra("price", nowValue.getText().toString().trim());
                intent.putExtra("change", sendPriceMessage.getText().toString().trim());
                intent.putExtra("change100", notifyFragments.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.btn2buy_sell:
                openTradePage("tBuySellA");
                break;
            case R.id.btn2open_account:
                openTradePage("tOpenAccountA");
                break;
            case R.id.btn2draw_canvas:
                Bitmap b = ImageSaver.capture(this);
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
                byte[] imageByte = localByteArrayOutputStream.toByteArray();
                Intent intent2 = new Intent(appContext, CanvasGraffitiA.class);
                intent2.putExtra("orientation", getResources().getConfiguration().orientation);
                intent2.putExtra("bitmap", imageByte);
                intent2.putExtra("code", code);
                intent2.putExtra("ex", exCode);
                intent2.putExtra("name", name);
                intent2.putExtra("ex_name", exName);
                startActivity(intent2);
                break;
            default:
                break;
        }


    }

    private void openTradePage(String tAC) {
        // jump_skip names the trading screen that TMainA is asked to open.
        Bundle bundle = new Bundle();
        bundle.putString("jump_skip", tAC);
        NavigationHelper.openModuleWithBundle(appContext, "TRADE", bundle, TMainA.class);
    }

    private void reportCurrentPage() {
        // The ad key comes from optional, with "MARKET_" added outside "flag_yb" mode.
        String key = flag.equals("flag_yb") ? ("" + optional) : ("MARKET_" + optional);
        AdViewHelper.showRightAd(getContext(), key);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases fragments and nulls mHandler and appContext; several handler-posting paths
        // check mHandler for null first.
        releaseFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // In landscape, back only returns to portrait. Otherwise refreshing stops, the floating
        // window is suppressed or re-enabled depending on where the page was opened from,
        // notification launches reopen the price tab, and the page closes.
        if (landscape) {
            exitLandscape();//横屏时先退出横屏
        } else {
            PriceRefresher.getInstance().restart();
            if ("tMainA".equals(comeFrom) || "mainPriceListA".equals(comeFrom)) {//返回弹出层
                FloatWindowHelper.setSuppressed(true);
            } else {
                if ("notification".equals(comeFrom)) {//返回某个Tab
                    NavigationHelper.openMainActivity(appContext, "price");
                }
                FloatWindowHelper.setEnabled(true);
                FloatWindowHelper.setSuppressed(false);
                FloatWindowHelper.updateVisibility(this, true, false);
            }
            finish();
        }
    }

    /**
     * 销毁各个Fragment
     */
    private void releaseFragments() {
        // Releases every cached fragment and clears its reference, then drops the handler and
        // context so later posts and alert paths see null.
        if (dTimeFrag != null) {
            dTimeFrag.release();
            dTimeFrag = null;
        }
        if (dTimeFrag5 != null) {
            dTimeFrag5.release();
            dTimeFrag5 = null;
        }
        if (dKLineFrag != null) {
            dKLineFrag.release();
            dKLineFrag = null;
        }
        if (tickFragment != null) {
            tickFragment.release();
            tickFragment = null;
        }
        mHandler = null;
        appContext = null;
    }
}
