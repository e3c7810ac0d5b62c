/*
 * Shows a live quote list in a RecyclerView: a snapshot is fetched over HTTP in a background task,
 * then pushed quotes update single rows. requestData starts PriceLoadTask, whose loadPriceData
 * builds a signed URL from HQ_NET, parses it with PriceParser and posts a swap of priceList onto
 * the UI thread; afterwards message 902 rebinds every row. Pushes enter through onUDP_push, move
 * onto uiHandler as 903, and updatePrice recomputes one row, then 891 redraws it highlighted and
 * 892 clears the highlight. The controller argument ("list" or "custom") picks the URL, how pushes
 * are matched and how a tapped row's code is found, while displayMode, chosen from one of two
 * radio popups and saved in AppSettings, picks the extra column. The host activity must implement
 * ProgressView, or onAttach throws.
 */
package com.elvinex.live.finance.m121.pricelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m121.c.PriceViewHolder;
import com.elvinex.live.finance.m121.d.ItemBinder;
import com.elvinex.live.finance.m121.price.PriceListAdapter;
import com.elvinex.live.finance.quote.tools.ExchangeNameLookup;
import com.elvinex.live.finance.quote.tools.ExcodeConfigStore;
import com.elvinex.live.finance.quote.tools.FlagIcons;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.m124.tools.AppWidgetConfig;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.trading.session.TradeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情价格列表页
 */
public class PriceListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        PushListener {

    /**
     * Pull-to-refresh container; its gesture lands in onRefresh, and hideLoading stops its spinner
     * after each load.
     */
    SwipeRefreshLayout swipeLayout;
    /**
     * Built in setupRecyclerView over the same priceList instance, so the list is cleared and
     * refilled in place, never replaced, and changes show after a notify call.
     */
    private PriceListAdapter adapter;
    private RecyclerView recyclerView;
    ImageView spinnerIcon;

    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences prefs;
    /**
     * False only when the push prompt mode is 2. When true, a pushed change marks the row and a
     * restore message clears the mark 500 ms later.
     */
    private boolean udpEnabled;

    /**
     * Rows on screen. Loads change it only inside runnables posted to uiHandler, so the adapter
     * and updatePrice see it change on the handler's thread.
     */
    private List<PriceData> priceList = new ArrayList<>();

    /**
     * Read from the "come4" argument; the value "trading" switches onCreateView and onResume to
     * the trading path.
     */
    private String sourcePage;

    /**
     * Read from arguments. It picks the server domain through HQ_NET.getDomain, is handed to the
     * adapter, CustomPriceStore and navigation, and the value "flag_yb" changes how custom lists
     * are parsed.
     */
    public String flag;
    Button paramButton;
    /**
     * Colour resource ids indexed by the 0/1/2 codes stored on each PriceData: 0 for up, 1 for
     * down, 2 for unchanged; index 2 also colours the name.
     */
    private int[] textColors;
    private int[] bgColors;
    /**
     * Edged rectangle drawables for red, green and grey, handed to the adapter when it is built.
     */
    private int[] rectBackgrounds;

    /**
     * Push prompt mode from AppSettings. bindItem handles 2, 1 and every other value separately.
     */
    private int quoteMode;

    View rootView;
    LinearLayout moduleLayout;

    private int position = -1;
    private int pendingIndex = 0;
    /**
     * Index into detailRadioIds of the option last picked; showDetailPopup and showUpdownPopup
     * reload it from AppSettings each time they build.
     */
    private int selectedIndex = 0;
    /**
     * Column shown in priceOther: 0 change, 1 change rate, 2 open, 3 previous close, 4 high, 5
     * low; any other value falls back to change.
     */
    private int displayMode;

    /**
     * Market selection. For "list" it is one code (the value "WH" adds flag icons); for "custom"
     * it is comma-separated entries whose fields are split on '|', which saveSelection and
     * updatePrice parse.
     */
    private String selectedCode;
    /**
     * Either "list" or "custom" in the branches below; any other value loads nothing in
     * loadPriceData.
     */
    private String controller;
    /**
     * The host activity cast in onAttach; it shows progress before each load and hides it
     * afterwards.
     */
    private ProgressView listener;

    /**
     * Popup views are inflated again on each showDetailPopup or showUpdownPopup call;
     * popupRadioGroup and popupWindow point to whichever was built most recently.
     */
    private View detailPopupView;
    private View updownPopupView;
    private PopupWindow popupWindow;
    private RadioGroup popupRadioGroup;

    /**
     * Main dispatcher, bound to the looper of the thread that builds the fragment. Background work
     * and pushes hand data here so the list and views change on that one thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                // 刷新单元格
                case 891:{
                    // arg1 is the row index sent by updatePrice; a negative index is ignored.
                    int arg1 = msg.arg1;
                    if(arg1 >= 0 && adapter != null) {
                        applyPayload(arg1, adapter.payloadChangeKey);
                        // With prompts on, the row is drawn marked and a restore for the same
                        // index is queued 500 ms later; removeUdpMessages cancels both kinds when
                        // the list is rebuilt.
                        if(udpEnabled){
                            // 恢复颜色
                            Message msgColor = uiHandler.obtainMessage();
                            msgColor.what =892;
                            msgColor.arg1 = arg1;
                            uiHandler.sendMessageDelayed(msgColor,500);
                        }
                    }
                }break;

                // 恢复颜色
                case 892:{
                    resumeItemColor(msg.arg1);
                }break;

                case 902:
                    // Sent by PriceLoadTask once a load ends, after the row swap was posted, so
                    // the rebind sees the new rows.
                    refreshAll();
                    break;

                // UDP推送有变化
                case 903: {
                    // The parsed quote comes from onUDP_push; applying it here keeps every write
                    // to priceList on the handler's thread.
                    PriceData data = (PriceData) msg.obj;
                    updatePrice(data);
                }break;

                // 行情
                case 908: {
                    MyApplication.setToast("THREAD_AUTOUPDATE_FAIL");
                }break;

                // 行情
                case 909: {
                    MyApplication.setToast("THREAD_SENDACTIVE_FAIL");
                }break;

                case 946:
                    notifyAdapterChanged();
                    break;

                case 962:
                    // Starts the push feed with the display selection, the push code list and this
                    // fragment as listener; scheduleRefresh delays this by 800 ms.
                    PriceRefresher.getInstance().start(context, selectedCode, udpSelection, PriceListFragment.this);
                    break;
            }
        }
    };

    /**
     * Uptime in milliseconds of the last accepted pull; onRefresh rejects another pull within 10
     * seconds of it.
     */
    private long lastRefreshTime = 0;
    /**
     * Set at the end of onCreateView, so a visibility hint that arrives before the views exist
     * does not reload.
     */
    private boolean ready;
    /**
     * Scroll state and visible range come from the scroll listener; -1 means the range is unknown,
     * and isVisiblePosition then treats every row as visible.
     */
    private int scrollState = 0;
    private int firstVisible = -1;
    private int lastVisible = -1;

    /**
     * Both steps are needed: a start may still wait in the queue, and a feed may already be
     * running.
     */
    public void stopAutoUpdate(){
        cancelRefresh();
        PriceRefresher.getInstance().stop();
    }

    /**
     * Debounce: any start still queued is dropped first, so several calls within 800 ms start the
     * feed once.
     */
    public void scheduleRefresh(){
        uiHandler.removeMessages(962);
        uiHandler.sendEmptyMessageDelayed(962, 800);
    }

    public void cancelRefresh(){
        uiHandler.removeMessages(962);
    }

    /**
     * Codes handed to PriceRefresher. For custom lists it comes from
     * CustomPriceStore.serializeCodes, for plain lists it equals selectedCode, and on the trading
     * path it comes from arguments or TradeUtils.
     */
    String udpSelection = "";

    @Override
    public void onUDP_push(String data) {

        PriceData priceData = null;
        if (data.indexOf("{") >= 0 && data.indexOf("}") >= 0) {
            priceData = PriceParser.parseQuote(context,data);
        }

        onUDP_push(priceData);
    }



    @Override
    public void onUDP_push(PriceData data) {
        if(data != null){
            Message msg = uiHandler.obtainMessage();
            msg.what = 903;
            msg.obj  = data;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels pending mark and restore messages, whose row indices would point into a list about
     * to change.
     */
    private void removeUdpMessages(){
        uiHandler.removeMessages(892);
        uiHandler.removeMessages(891);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoUpdate();
        removeUdpMessages();
    }

    /**
     * If the visible range is unknown it is read from the layout manager and scrollState is reset
     * to 0, RecyclerView's idle state, so pushed updates can redraw rows again.
     */
    private void refreshVisibleItems(boolean requestData) {
        if(hasData() && recyclerView != null) {
            if(firstVisible < 0 || lastVisible < 0) {
                scrollState = 0;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if(lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    firstVisible = llm.findFirstVisibleItemPosition();
                    lastVisible = llm.findLastVisibleItemPosition();
                }
            }

            clearUdpFlags(requestData);
        }
    }

    /**
     * Clears push marks from index max(0, firstVisible) up to, not including, min(size,
     * lastVisible); custom lists leave out their last element. Example: first 2, last 7, 20 rows
     * clears rows 2 to 6.
     */
    private void clearUdpFlags(boolean requestData) {
        if(requestData){
            int size = "custom".equals(controller) ? priceList.size() - 1 : priceList.size();
            int start = Math.max(0, firstVisible);
            int end = Math.min(size, lastVisible);
            for(int i = start; i < end; i++) {
                PriceData data = priceList.get(i);
                data.setUdp_flag(false);
            }
        }

    }

    /**
     * Picks palettes and backgrounds by dark mode. It touches moduleLayout and spinnerIcon, so
     * onCreateView calls it only after those views are found.
     */
    private void applyThemeColors(){
        if (ThemeSettings.isDarkMode(getActivity())){
            textColors = new int[]{
                    R.color.red_graph,
                    R.color.green_graph,
                    R.color.item_title_color_night
            };
            bgColors = new int[]{
                    R.color.red_graph0,
                    R.color.green_graph0,
                    R.color.item_title_bg
            };
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            spinnerIcon.setImageResource(R.drawable.m121spinner_right_img_night);
            if(swipeLayout != null) {
                swipeLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.divider_bg_night));
            }
        } else {
            textColors = new int[]{
                    R.color.red_graph,
                    R.color.green_graph,
                    R.color.item_title_color
            };
            bgColors = new int[]{
                    R.color.red_graph2,
                    R.color.green_graph2,
                    R.color.item_title_color2
            };
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            spinnerIcon.setImageResource(R.drawable.m121spinner_right_img);
            if(swipeLayout != null) {
                swipeLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.divider_bg));
            }
        }
        if (adapter!=null){
            adapter.setTextColors(textColors);
        }
    }

    /**
     * Read again on each resume, so a changed prompt setting applies without rebuilding the
     * adapter.
     */
    public void refreshQuoteMode() {
        quoteMode = AppSettings.getPriceUdpPromptMode(context);
        udpEnabled = quoteMode != 2;

        if(adapter != null) {
            adapter.setDisplayMode(quoteMode);
        }
    }

    /**
     * Passes displayMode to the adapter as its column; callers then redraw all rows.
     */
    public void notifyDisplayMode(){
        if (adapter != null) {
            adapter.setColumn(displayMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshQuoteMode();

        if (sourcePage != null && sourcePage.equals("trading")) {
            selectedCode = TradeUtils.loadSelectedPrices(context);
            udpSelection = TradeUtils.loadUdpPrices(context);
            scheduleRefresh();
            if (AppSettings.isHqLastRadioDetail(context)){
                showUpdownPopup();
            } else {
                showDetailPopup();
            }
        } else {

            if(userVisible) {
                reloadData();
            }
        }

        refreshVisibleItems(true);
    }

    private boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

		this.userVisible = isVisibleToUser;

        if(userVisible && ready){
            reloadData();
        } else {
            cancelRefresh();
        }
    }

    /**
     * The order matters: stop the old feed, rebuild the option popup, settle the selection, then
     * schedule the feed and fetch the snapshot for that selection.
     */
    private void reloadData(){
        stopAutoUpdate();
        if (AppSettings.isHqLastRadioDetail(context)){
            showUpdownPopup();
        } else {
            showDetailPopup();
        }

        if("custom".equals(controller)) {
            // For custom lists the stored selection replaces selectedCode; when it changed from
            // one non-empty value to another, the app widget is refreshed too.
            CustomPriceStore customPriceStore = new CustomPriceStore(context, flag);
            String last = customPriceStore.serialize();
            if(!TextUtils.isEmpty(selectedCode)
                    && !TextUtils.isEmpty(last)
                    && !selectedCode.equals(last)) {
                new AppWidgetConfig().update(context.getApplicationContext());
            }
            selectedCode = last;
            udpSelection = customPriceStore.serializeCodes();
            customPriceStore.close();
            customChanged = true;
        } else {
            // Plain lists push the same code they display.
            udpSelection = selectedCode;
        }
        scheduleRefresh();
        requestData(selectedCode);
    }

    boolean customChanged = false;

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)){
            long current = SystemClock.uptimeMillis();
            if (current - lastRefreshTime > 10 * 1000) {
                if(recyclerView!=null){
                    // Stops scrolling and clears the rows with their queued messages first, so no
                    // old index is applied to the reloaded list.
                    recyclerView.stopScroll();
                }
                if(hasData()){
                    removeUdpMessages();
                    priceList.clear();
                    uiHandler.sendEmptyMessage(946);
                }
                requestData(selectedCode);
                lastRefreshTime = current;
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView() {
        // Custom lists outside the trading page build the adapter with its database flag set to
        // true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        boolean update4DB = "custom".equals(controller)
                && (TextUtils.isEmpty(sourcePage) || !"trading".equals(sourcePage));
        adapter = new PriceListAdapter(context, priceList, flag, selectedCode,
                update4DB,
                rectBackgrounds, new ItemBinder() {
            @Override
            public void bind(RecyclerView.ViewHolder holder, int index) {
                // Binding goes to bindItem only for indices still inside priceList, since the list
                // can shrink between layout and bind.
                if(priceList != null && priceList.size() > index){
                    bindItem((PriceViewHolder) holder, index);
                }
            }
        });
        // Called after the adapter exists so the adapter receives the current prompt mode.
        refreshQuoteMode();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if(lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    firstVisible = llm.findFirstVisibleItemPosition();
                    lastVisible = llm.findLastVisibleItemPosition();
                }
            }

        });
    }

    /**
     * Finds the tapped row's code, then opens the detail page with the whole list. Custom example:
     * selection "A|X,B|Y" at position 1 gives "B". Other controllers pass an empty code.
     */
    private void saveSelection(int position) {
        String code = "";
        if("list".equals(controller)) {
            code = selectedCode;
        } else if("custom".equals(controller)) { // 仅对自选股有效
            // The -1 limit keeps trailing empty fields, so entries keep their positions.
            String[] selectStr = selectedCode.split(",", -1);
            String[] itemStr = selectStr[position].split("\\|", -1);
            code = itemStr[0];
        }

        String marketName = ExchangeNameLookup.getMarketName(context, code);
        NavigationHelper.startPriceInfo(context, flag, "mainPriceListA", controller, selectedCode,
                code, marketName, position, priceList);

    }

    /**
     * Runs from doInBackground; the list itself changes on the UI thread. An empty code clears the
     * list. The rows are replaced only when the response parses to at least one item, so an empty
     * or failed result keeps the old rows.
     */
    private void loadPriceData(String code){
        if(TextUtils.isEmpty(code)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(priceList != null) {
                        priceList.clear();
                    }
                }
            });
            return;
        }
        // Each request is signed with HQ_NET.getKey over the code joined with the current time
        // string from TimeUtils2.
        String domain = HQ_NET.getDomain(flag);
        String req = TimeUtils2.getTime(getActivity());
        String session = HQ_NET.getKey(code+req);
        List<PriceData> tmpPrices = null;

        // Passed to the parser; false for plain lists and, for custom lists, true only when flag
        // is "flag_yb".
        boolean isVisible = false;
        if("list".equals(controller)) {
            String url = HQ_NET.getUrlMarketList(domain,code,req,session);
            String json = HttpGetter.get(url);
            tmpPrices = PriceParser.parseQuoteList(context, json, isVisible);

            // For the "WH" market each row gets a flag icon resource looked up by its price code.
            if (tmpPrices!=null && tmpPrices.size()>0 &&"WH".equals(selectedCode)){
                for (int i = 0; i < tmpPrices.size(); i++){
                    int flagResId = FlagIcons.getFlagResource(tmpPrices.get(i).getPrice_code());
                    tmpPrices.get(i).setPrice_image(flagResId);
                }
            }

        } else if("custom".equals(controller)) {
            String url = HQ_NET.getUrlMarketCustom(domain,code,req,session);
            // Custom codes contain '|', which is percent-encoded as %7C before the request.
            url = url.replace("|","%7C");
            String json = HttpGetter.get(url);
            isVisible = "flag_yb".equals(flag);
            tmpPrices = PriceParser.parseQuoteList(context,json , isVisible);
        }
        if (tmpPrices != null && tmpPrices.size()>0) {
            // The rows are swapped on the UI thread, where the adapter and pushed quotes read them.
            final List<PriceData> loadedPrices = tmpPrices;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasData()){
                        priceList.clear();
                    }
                    priceList.addAll(loadedPrices);
                }
            });
        }
    }

    /**
     * Updates the first row whose price code matches and whose exchange is in the selection:
     * custom lists look for "excode|code" inside the selection text, plain lists need an equal
     * exchange code.
     */
    public void updatePrice(PriceData newPrice) {
        if(hasData()) {
            for (int i = 0; priceList != null && i < priceList.size(); i++) {
                PriceData p = priceList.get(i);
                boolean find = false;
                if("custom".equals(controller)) {
                    find = selectedCode.contains(
                            newPrice.getPrice_excode() + "|" + newPrice.getPrice_code());
                } else {
                    find = selectedCode.equals(newPrice.getPrice_excode());
                }

                if(p.getPrice_code().equals(newPrice.getPrice_code()) && find) {
                    double last = Double.parseDouble(newPrice.getPrice_last());

                    double lastClose = 0;
                    // Markets whose key is "2" measure change from the previous settlement, all
                    // others from the previous close.
                    if (TextUtils.equals("2", ExcodeConfigStore.getMarketKey(context,newPrice.getPrice_excode()))){
                        lastClose =  Double.parseDouble(p.getPrice_lastsettle());
                    } else {
                        lastClose =  Double.parseDouble(p.getPrice_lastclose());
                    }

                    double high = Double.parseDouble(p.getPrice_high());
                    double low = Double.parseDouble(p.getPrice_low());
                    // Example: last 105, base 100 gives change 5, rate 5.00 and colour code 0.
                    // With a base of 0 both change and rate stay 0.
                    double updown = last - lastClose;
                    if (lastClose == 0) {
                        updown = 0.0;
                    }
                    double updownrate = 0;
                    if (lastClose > 0) {
                        updownrate = updown / lastClose * 100;
                    }

                    // Four decimals unless the row's decimal field is "0" to "4"; a null or other
                    // value keeps four.
                    DecimalFormat format = NumberFormats.fourDecimalFormat;

                    if(p.getPrice_Decimal() != null) {
                        if ("0".equals(p.getPrice_Decimal())) {
                            format = NumberFormats.wholeNumberFormat;
                        } else if ("1".equals(p.getPrice_Decimal())) {
                            format = NumberFormats.oneDecimalFormat;
                        } else if ("2".equals(p.getPrice_Decimal())) {
                            format = NumberFormats.twoDecimalFormat;
                        } else if ("3".equals(p.getPrice_Decimal())) {
                            format = NumberFormats.threeDecimalFormat;
                        } else if ("4".equals(p.getPrice_Decimal())) {
                            format = NumberFormats.fourDecimalFormat;
                        }
                    }

                    p.setPrice_updown(String.valueOf(format.format(updown)));
                    p.setPrice_updownrate(String.valueOf(NumberFormats.twoDecimalFormat.format(updownrate)));
                    p.setPrice_quotetime(newPrice.getPrice_quotetime());
                    p.setPrice_high(String.valueOf(format.format(Double.parseDouble(newPrice.getPrice_high()))));
                    p.setPrice_low(String.valueOf(format.format(Double.parseDouble(newPrice.getPrice_low()))));

                    // 涨跌
                    int color = updown > 0 ? 0 : (updown < 0 ? 1 : 2);
                    p.setUpdown_textcolor(color);
                    p.setUpdown_bgcolor(color);

                    // 涨跌幅
                    p.setUpdownrate_textcolor(color);
                    p.setUpdownrate_bgcolor(color);

                    // 最新
                    color = (last > lastClose ? 0 : (last < lastClose ? 1 : 2));
                    p.setLast_textcolor(color);
                    p.setPrice_last(String.valueOf(format.format(last)));

                    // 开盘
                    double curOpen = Double.parseDouble(newPrice.getPrice_open());
                    color = (curOpen > lastClose ? 0 : (curOpen < lastClose ? 1 : 2));
                    if(String.valueOf(curOpen).equals(String.valueOf(lastClose))){
                        color = 2;
                    }
                    p.setOpen_textcolor(color);
                    p.setOpen_bgcolor(color);

                    // 最高
                    color = (high > lastClose ? 0 : (high < lastClose ? 1 : 2));
                    p.setHigh_textcolor(color);
                    p.setHigh_bgcolor(color);

                    // 最低
                    color = (low > lastClose ? 0 : (low < lastClose ? 1 : 2));
                    p.setLow_textcolor(color);
                    p.setLow_bgcolor(color);

                    if(i >= 0) {
                        // 界面需更新
                        if(isVisiblePosition(i) && scrollState == RecyclerView.SCROLL_STATE_IDLE){
                            Message msg = uiHandler.obtainMessage();
                            msg.what = 891;
                            msg.arg1 = i;
                            uiHandler.sendMessage(msg);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Queues the restore payload, which clears the row's push mark and redraws it.
     */
    public void resumeItemColor(int index) {
        applyPayload(index, adapter.payloadResumeColorKey);
    }

    /**
     * Rebinds every row, then clears push marks in the visible range without fetching anything.
     */
    public void refreshAll() {

        notifyAdapterChanged();
        refreshVisibleItems(false);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
        try {
            listener = (ProgressView) c;
        } catch (ClassCastException e) {
            throw new ClassCastException(c.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("setselectedudp", Context.MODE_PRIVATE);
        flag = getArguments().getString("flag");

        selectedCode = getArguments().getString("selected");
        controller = getArguments().getString("controller");
        position = getArguments().getInt("position");
        sourcePage = getArguments().getString("come4");

    }

    /**
     * Indexed by decimal count, from 0 to 4 places.
     */
    private DecimalFormat[] decimalFormats = {
            NumberFormats.wholeNumberFormat,
            NumberFormats.oneDecimalFormat,
            NumberFormats.twoDecimalFormat,
            NumberFormats.threeDecimalFormat,
            NumberFormats.fourDecimalFormat};

    @Override
    public View onCreateView(LayoutInflater inflaterc2, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        rectBackgrounds = new int[] {
                R.drawable.m121rect_with_edge_red,
                R.drawable.m121rect_with_edge_green,
                R.drawable.m121rect_with_edge_grey,
        };

        if (rootView == null) {
            rootView = inflaterc2.inflate(R.layout.m121price_list_f, container, false);
        }

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        paramButton = (Button) rootView.findViewById(R.id.btn_price_param);
        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
        spinnerIcon = (ImageView) rootView.findViewById(R.id.iv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        applyThemeColors();
        setupRecyclerView();

        // On the trading path the push code list comes from arguments, is saved under
        // "selected_udp_hq" and the snapshot loads at once.
        if (sourcePage != null && sourcePage.equals("trading")) {
            udpSelection = getArguments().getString("selected_udp");
            requestData(selectedCode);
            prefs.edit().putString("selected_udp_hq", udpSelection).apply();
        } else {
            if (controller.equals("custom")) {

            }
        }

        ready = true;
        return rootView;
    }

    /**
     * A custom list with an empty code is cleared and the spinner hidden without any request. With
     * no network nothing is started. Loads run on the shared pool, so several may overlap.
     */
    synchronized private void requestData(String code) {
        if(controller.equals("custom") && TextUtils.isEmpty(code)) {
            if(priceList != null) {
                priceList.clear();
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            hideLoading();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            PriceLoadTask task = new PriceLoadTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, null, null);
        }
    }

    /**
     * Stops the pull spinner and asks the host to hide its progress view.
     */
    private void hideLoading() {
        swipeLayout.setRefreshing(false);
        listener.progressGone();
    }

    private void postMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    /**
     * Shows progress, loads in the background, then hides progress and sends 902. loadPriceData's
     * row swap is posted during the background work, so it reaches the main queue ahead of the 902
     * sent on completion.
     */
    class PriceLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.progressVisible();
        }

        @Override
        protected Void doInBackground(String... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onFetchDone(result);
        };

        /**
         * Any exception from the load is printed and message 900 is posted; the rows are left
         * untouched.
         */
        protected Void fetchData(String... params) {
            try {
                loadPriceData(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                postMessage(900);
            }
            return null;
        }

        protected void onFetchDone(final Void result) {
            super.onPostExecute(result);
            // A null context means the fragment was never attached, so there are no views to
            // update.
            if (context == null) {
                return;
            }
            hideLoading();
            postMessage(902);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on visible rows inside the adapter count. The change key sets the push mark to
     * udpEnabled, the restore key clears it, and the key is passed as the payload of
     * notifyItemChanged.
     */
    private synchronized void applyPayload(int position, String status) {
        if(adapter != null && hasData() && position >= 0 && isVisiblePosition(position)){
            if (position<adapter.getItemCount()){

                if(TextUtils.equals(adapter.payloadChangeKey,status)){
                    adapter.getItemData(position).setUdp_flag(udpEnabled);
                } else if(TextUtils.equals(adapter.payloadResumeColorKey,status)){
                    adapter.getItemData(position).setUdp_flag(false);
                }
                adapter.notifyItemChanged(position, status);

            }
        }
    }

    /**
     * Example: first 3, last 10 gives false for 2 and true for 10. A lastVisible of 0 or less
     * counts as unknown, so every position passes.
     */
    private boolean isVisiblePosition(int position) {
        if(firstVisible < 0 || lastVisible <= 0) {
            return true;
        }

        return !(position < firstVisible || position > lastVisible);
    }

    private void notifyAdapterChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An index past the end returns row 0; an empty list returns one blank PriceData made once and
     * reused.
     */
    public PriceData getPriceAt(int position){
        PriceData priceData = null;
        if(hasData()) {
            if(priceList.size() > position) {
                priceData = priceList.get(position);
            } else {
                priceData = priceList.get(0);
            }
        } else {
            if(emptyData == null) {
                emptyData = new PriceData();
            }
            priceData = emptyData;
        }
        return priceData;
    }

    private PriceData emptyData;

    private boolean hasData() {
        return (priceList != null && priceList.size() > 0);
    }

    /**
     * Detail mode shows open, high, low and previous close in place of the code. Text size falls
     * with name length: 9 characters use 15, 12 use 13, 18 use 10, 25 use 8.
     */
    public void bindItem(final PriceViewHolder holder, final int index) {

        if(priceList != null && priceList .size() > index){
            if (AppSettings.isHqLastRadioDetail(context)){
                holder.priceCode.setVisibility(View.GONE);
                holder.priceDetails.setVisibility(View.VISIBLE);
                holder.openPrice.setText(getPriceAt(index).getPrice_open());
                holder.highPrice.setText(getPriceAt(index).getPrice_high());
                holder.lowPrice.setText(getPriceAt(index).getPrice_low());
                holder.prevClosePrice.setText(getPriceAt(index).getPrice_lastclose());
            } else {
                holder.priceDetails.setVisibility(View.GONE);
                holder.priceCode.setVisibility(View.VISIBLE);
                holder.priceCode.setText(getPriceAt(index).getPrice_code().trim());
            }

            String name = getPriceAt(index).getPrice_name().trim();
            int length = name.length();
            if(length < 10) {
                holder.priceName.setTextSize(15);
            } else if(length < 16) {
                holder.priceName.setTextSize(13);
            } else if(length < 20) {
                holder.priceName.setTextSize(10);
            } else {
                holder.priceName.setTextSize(8);
            }

            holder.priceName.setText(name);
            holder.priceLast.setText(getPriceAt(index).getPrice_last());
            holder.priceName.setTextColor(getResources().getColor(textColors[2]));

            // Each prompt mode colours the last price from the row's colour code; mode 1 also
            // restores full opacity and the other modes clear the background.
            if (quoteMode == 2) {
                holder.priceLast.setTextColor(getResources().getColor(textColors[getPriceAt(index).getLast_textcolor()]));
            } else if (quoteMode == 1) {
                holder.priceLast.setTextColor(getResources().getColor(textColors[getPriceAt(index).getLast_textcolor()]));
                holder.priceLast.setAlpha(1.0f);
            } else {
                holder.priceLast.setTextColor(getResources().getColor(textColors[getPriceAt(index).getLast_textcolor()]));
                holder.priceLast.setBackgroundColor((Color.TRANSPARENT));
            }

            switch (displayMode) {
                case 0: // 显示涨跌
                    // A previous close of exactly "0.00" shows "0.00" as the change, whatever the
                    // stored change is.
                    if(getPriceAt(index).getPrice_lastclose().equals("0.00")){
                        holder.priceOther.setText("0.00");
                    }else {
                        holder.priceOther.setText(getPriceAt(index).getPrice_updown());
                    }
                    holder.priceOther
                            .setTextColor(getResources().getColor(textColors[getPriceAt(index).getUpdown_textcolor()]));
                    break;
                case 1: // 显示涨跌幅
                    holder.priceOther.setText(getPriceAt(index).getPrice_updownrate() + "%");
                    holder.priceOther
                            .setTextColor(getResources().getColor(textColors[getPriceAt(index).getUpdown_textcolor()]));
                    break;
                case 2: // 显示开盘
                    holder.priceOther.setText(getPriceAt(index).getPrice_open());
                    holder.priceOther
                            .setTextColor(getResources().getColor(textColors[getPriceAt(index).getOpen_textcolor()]));
                    break;
                case 3: // 显示昨收
                    holder.priceOther.setText(getPriceAt(index).getPrice_lastclose());
                    holder.priceOther.setTextColor(getResources().getColor(textColors[2]));
                    break;
                case 4: // 显示最高
                    holder.priceOther.setText(getPriceAt(index).getPrice_high());
                    holder.priceOther
                            .setTextColor(getResources().getColor(textColors[getPriceAt(index).getHigh_textcolor()]));
                    break;
                case 5: // 显示最低
                    holder.priceOther.setText(getPriceAt(index).getPrice_low());
                    holder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(index).getLow_textcolor()]));
                    break;
                default:
                    holder.priceOther.setText(getPriceAt(index).getPrice_updown());
                    holder.priceOther
                            .setTextColor(getResources().getColor(textColors[getPriceAt(index).getUpdown_textcolor()]));
                    break;
            }

            holder.priceOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the extra column steps to the next option: the change popup toggles
                    // between 0 and 1, the detail popup runs 0 to 5 and wraps, so 5 goes to 0.
                    if (AppSettings.isHqLastRadioDetail(context)){
                        ((RadioButton) updownPopupView.findViewById(updownRadioIds[((displayMode + 1) % 2)])).setChecked(true);
                    } else {
                        // The tap is the user's pick, so the button is pressed while it is
                        // checked: the popup's listener drops checks that were not pressed.
                        RadioButton next = (RadioButton) detailPopupView.findViewById(detailRadioIds[((displayMode + 1) % 6)]);
                        next.setPressed(true);
                        next.setChecked(true);
                        next.setPressed(false);
                    }
                }
            });

            //国旗小图标显示
            if ("WH".equals(selectedCode)) {
                int flagResId = getPriceAt(index).getPrice_image();

                if (flagResId == 0){
                    flagResId = R.drawable.price_flag_defult;
                }
                holder.priceIcon.setImageDrawable(getResources().getDrawable(flagResId));
            } else {
                    holder.priceIcon.setVisibility(View.GONE);
            }
            // The index is checked again because the list may have shrunk since binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (priceList != null && index < priceList.size())
                        saveSelection(index);
                }
            });

        } else {
            // An index past the list triggers a full redraw so stale rows are replaced.
            notifyAdapterChanged();
        }
    }

    // 详情模式弹窗中各选项的id，下标即显示模式
    private int[] detailRadioIds = {
            R.id.price_updown,
            R.id.price_updownrate,
            R.id.price_open,
            R.id.price_lastclose,
            R.id.price_high,
            R.id.price_low,
            R.id.price_detail
    };

    /***
     * 创建详情模式的选项弹窗
     */
    private void showDetailPopup(){
        // Each call inflates a new themed view and popup, replacing the previous ones, and rebinds
        // the parameter button to the new popup.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ThemeSettings.isDarkMode(getActivity())){
            detailPopupView =
                    layoutInflater.inflate(R.layout.m121price_list_detail_night, null);
        } else {
            detailPopupView =
                    layoutInflater.inflate(R.layout.m121price_list_detail, null);
        }

        popupRadioGroup = (RadioGroup) detailPopupView.findViewById(R.id.popup_rg);
        popupRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Restoring the saved option passes this check because its id equals
                // detailRadioIds[selectedIndex]; when selectedIndex is 0 every check passes.
                if (selectedIndex != 0
                        && checkedId != detailRadioIds[selectedIndex]){
                    boolean fromTouch = ((RadioButton) detailPopupView.findViewById(checkedId)).isPressed();
                    if (!fromTouch){
                        return;
                    }
                }

                int index = 0;
                switch (checkedId) {
                    case R.id.price_updownrate:
                        index = 1;
                        break;
                    case R.id.price_open:
                        index = 2;
                        break;
                    case R.id.price_lastclose:
                        index = 3;
                        break;
                    case R.id.price_high:
                        index = 4;
                        break;
                    case R.id.price_low:
                        index = 5;
                        break;
                    // The detail option hands over to the change popup: the detail flag and option
                    // 0 are saved, and the label falls back to the first option's button.
                    case R.id.price_detail:
                        displayMode = 0;
                        checkedId =  detailRadioIds[0];
                        index = 0;
                        AppSettings.setHqLastRadioDetail(context,true);
                        AppSettings.setHqLastRadioOption(context,0);
                        showUpdownPopup();
                        break;
                    default:
                        index = 0;
                        break;
                }

                // When the detail option is picked, index stays 0, so the column resets to change
                // and option 0 remains saved.
                selectedIndex = index;

                if (selectedIndex != 0){
                    AppSettings.setHqLastRadioOption(getActivity(),selectedIndex); // 不记录跳出模式，只记录涨跌显示模式的选择
                }

                RadioButton rButton = (RadioButton) detailPopupView.findViewById(checkedId);
                paramButton.setText(rButton.getText().toString());
                displayMode = index;
                notifyDisplayMode();

                // Redraws every row with the new column.
                uiHandler.sendEmptyMessage(946);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The saved option indexes detailRadioIds, so it must lie from 0 to 6.
        selectedIndex = AppSettings.getHqLastRadioOption(context);
        RadioButton rButton = (RadioButton) detailPopupView.findViewById(detailRadioIds[selectedIndex]);
        rButton.setChecked(true);

        // The popup is a quarter of the screen wide; its height comes from the group's layout
        // params.
        int popupWidth = ScreenUtils.getScreenWidth(getContext())/4;
        ViewGroup.LayoutParams params = popupRadioGroup.getLayoutParams();
        params.width = popupWidth;
        popupRadioGroup.setLayoutParams(params);

        // 创建PopupWindow
        popupWindow = new PopupWindow(detailPopupView, popupWidth, params.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background together with outside-touchable lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        paramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAsDropDown(paramButton, 10, 0);
            }
        });
    }

    /***
     * 创建涨跌模式的选项弹窗
     */
    private void showUpdownPopup(){
        // Offers change, change rate and a hide option; hide saves the non-detail flag with option
        // 0 and rebuilds the detail popup.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ThemeSettings.isDarkMode(getActivity())){
            updownPopupView =
                    layoutInflater.inflate(R.layout.m121price_list_detail_updown_night, null);
        } else {
            updownPopupView =
                    layoutInflater.inflate(R.layout.m121price_list_detail_updown, null);
        }

        popupRadioGroup = (RadioGroup) updownPopupView.findViewById(R.id.popup_rg);
        popupRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int index = 0;
                switch (checkedId) {
                    case R.id.price_updownrate:
                        index = 1;
                        break;
                    case R.id.price_hide:
                        index = 0;
                        displayMode = 0;
                        AppSettings.setHqLastRadioDetail(context,false);
                        AppSettings.setHqLastRadioOption(context,index);
                        showDetailPopup();
                        // This id equals updownRadioIds[0], so the lookup below still finds a
                        // button inside updownPopupView.
                        checkedId = detailRadioIds[0];
                        break;
                    default:
                        index = 0;
                        break;

                }

                // Only 0 and 1 are possible here, so the display mode stays change or change rate.
                selectedIndex = index;

                if (selectedIndex != 0){
                    AppSettings.setHqLastRadioOption(getActivity(),selectedIndex);
                 }

                RadioButton rButton = (RadioButton) updownPopupView.findViewById(checkedId);
                paramButton.setText(rButton.getText().toString());
                displayMode = index;
                notifyDisplayMode();

                uiHandler.sendEmptyMessage(946);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The saved option indexes updownRadioIds, which has three entries; entering from the
        // detail popup saves 0, and this popup saves only 1 otherwise.
        selectedIndex = AppSettings.getHqLastRadioOption(context);
        RadioButton rButton = (RadioButton)updownPopupView.findViewById(updownRadioIds[selectedIndex]);
        rButton.setChecked(true);

        int popupWidth = ScreenUtils.getScreenWidth(getContext())/4;
        ViewGroup.LayoutParams params = popupRadioGroup.getLayoutParams();
        params.width = popupWidth;
        popupRadioGroup.setLayoutParams(params);

        // 创建PopupWindow
        popupWindow = new PopupWindow(updownPopupView, popupWidth, params.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The button always opens the most recently built popup, whichever mode built it.
        paramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAsDropDown(paramButton, 10, 0);
            }
        });
    }

    // 涨跌模式弹窗中各选项的id，下标即显示模式
    private int[] updownRadioIds = {
            R.id.price_updown,
            R.id.price_updownrate,
            R.id.price_hide
    };

}
