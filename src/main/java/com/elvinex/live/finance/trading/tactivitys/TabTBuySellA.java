/*
 * Shows the trading price list inside a tab. onCreate puts a PriceListFragment in the container,
 * wires the senior/simple radio toggle, builds the full-screen action popup once and registers a
 * receiver for price and user-state broadcasts. When the fragment reports a picked row through
 * onpriceitemListsSelected, the row and its position are stored and the popup opens at the bottom.
 * The popup's buttons then read that stored PriceData to open the order screen or the price
 * details. Login state reaches the buy/sell button only through the Handler messages
 * MSG_USER_STATE and MSG_USER_INVALID, which onResume and the receiver send. The resumed flag, set
 * in onResume and cleared in onPause, stops broadcasts from reloading prices while the screen is
 * in the background.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m218.ui.HTAskMainA;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.tfragments.PriceListFragment;

public class TabTBuySellA extends BaseACA implements
        PriceListFragment.PriceSelectionListener {

    private PriceListFragment fragment;
    private PriceListReceiver priceReceiver;
    private IntentFilter receiverFilter;

    // 1 = senior list, 0 = simple list
    private int showType = 1;
    /**
     * True while the activity is in the foreground. PriceListReceiver checks it, so a priceList
     * broadcast reloads the fragment only then.
     */
    private boolean resumed = true;

    /**
     * The popup's buy/sell button. It starts unclickable in setupPopup, and only the Handler
     * messages turn it on or off and recolor it.
     */
    private Button buySellButton;
    /**
     * The row last chosen in the list. onpriceitemListsSelected sets it before the popup shows,
     * and onClickItem2Trade and onClickItem2PriceInfo read it.
     */
    private PriceData priceData;
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Message codes for the handler: MSG_USER_STATE makes the buy/sell button clickable, and
     * MSG_USER_INVALID makes it unclickable and grays it.
     */
    private static final int MSG_USER_STATE = 1104;
    private static final int MSG_USER_INVALID = 1105;
    private int position;

    private Handler handler;

    {
        // Created in an instance initializer, so it exists before onCreate and onResume send to
        // it. A no-argument Handler binds to the creating thread's looper, which is the main
        // thread here, so button updates run on the UI thread even when the receiver posts them.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_USER_STATE:
                        if (buySellButton != null) {
                            buySellButton.setClickable(true);
                            buySellButton
                                    .setTextColor(getResources()
                                            .getColor(R.color.item_title_color3));
                        }
                        break;
                    case MSG_USER_INVALID:
                        if (buySellButton != null) {
                            buySellButton.setClickable(false);
                            buySellButton
                                    .setTextColor(getResources()
                                            .getColor(R.color.item_time_color));
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There are three cases. Logged in with a trading token enables the button, and logged in
        // without a token disables it. Not logged in also enables it, and the click listener in
        // setupPopup then sends the user to the login screen instead of the trade screen.
        if (UserPrefs.isLoggedIn(this)) {
            if (LoginPrefs.hasToken(this)) {
                handler.sendEmptyMessage(MSG_USER_STATE);
            } else {
                handler.sendEmptyMessage(MSG_USER_INVALID);
            }
        } else {
            handler.sendEmptyMessage(MSG_USER_STATE);
        }
        TradeUtils.setResponseTypeOne(this);
        resumed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_pricelist);

        /**
         * AD
         */
        setupAdvert();

        /**
         * Price List Fragment
         */
        setupFragment();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 @IdRes int checkedId) {
                        // Each case checks showType first, so re-checking the current mode does
                        // not call the fragment again. showType changes only when the fragment
                        // exists, and getShowType reports it back to the fragment.
                        switch (checkedId) {
                            case R.id.list_show_senior:
                                if (null != fragment) {
                                    if (showType != 1) {
                                        fragment.enableChangeMode();
                                        showType = 1;
                                    }
                                }
                                break;
                            case R.id.list_show_simple:
                                if (null != fragment) {
                                    if (showType != 0) {
                                        fragment.disableChangeMode();
                                        showType = 0;
                                    }
                                }
                                break;
                        }
                    }
                });

        /**
         * PopupWindow
         */
        setupPopup();

        /**
         * BroadcastReceiver
         */
        registerReceivers();

    }

    /**
     * replace swaps out any fragment already in fragment_container. commit is asynchronous, so the
     * fragment attaches after onCreate returns.
     */
    private void setupFragment() {
        fragment = new PriceListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    private void setupAdvert() {
        AdViewBinder.showAdForSlot(getContext(),
                findViewById(R.id.ad_layout), "ADVERT_TRADE_MARKET", false);
    }

    @Override
    public void onpriceitemListsSelected(PriceData data, int position) {
        this.priceData = data;
        this.position = position;
        popupWindow.showAtLocation((View) findViewById(R.id.ll_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public int getShowType() {
        return showType;
    }

    private void setupPopup() {
        // The null check builds the view and its listeners only once. The window settings after
        // the block are applied again on every call.
        if (null == popupWindow) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.t_buy_sell_pop, null);

            popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            buySellButton = (Button) popupView.findViewById(R.id.priceBuySell);
            buySellButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes to the order screen with the stored row, and anyone
                    // else is sent to UserMessageLoginA. Either way the popup closes.
                    if (UserPrefs.isLoggedIn(TabTBuySellA.this)) {
                        onClickItem2Trade();
                        popupWindow.dismiss();
                    } else {
                        Intent intent = new Intent(TabTBuySellA.this,
                                UserMessageLoginA.class);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            });
            // Stays unclickable until the first Handler message arrives from onResume.
            buySellButton.setClickable(false);

            popupView.findViewById(R.id.priceInfo).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem2PriceInfo();
                            popupWindow.dismiss();
                        }
                    });

            popupView.findViewById(R.id.analyst_answer).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationHelper.openModule(TabTBuySellA.this,
                                    "ANSWER", HTAskMainA.class);
                            popupWindow.dismiss();
                        }
                    });

            popupView.findViewById(R.id.openAccount).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TMainA.showOpenAccountTab();
                            popupWindow.dismiss();
                        }
                    });

            AdViewBinder.showTradeRealAdClick(this, popupView.findViewById(R.id.openAccount), null);

            popupView.findViewById(R.id.priceCancel).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

            // priceOutView is the area around the buttons, so tapping it closes the popup just as
            // the cancel button does.
            popupView.findViewById(R.id.priceOutView).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

        }
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        int myalp = 187;// 半透明
        // Packs an ARGB value: alpha 187 (0xBB) in the top byte and 136 (0x88) in each of red,
        // green and blue. The result, 0xBB888888, is a gray backdrop behind the popup's content.
        myalp = (myalp << 24) | (136 << 16) | (136 << 8) | 136;
        ColorDrawable dw = new ColorDrawable(myalp);
        popupWindow.setBackgroundDrawable(dw);
        // Leaves the window hidden at setup; only onpriceitemListsSelected shows it.
        popupWindow.dismiss();
    }

    public void onClickItem2Trade() {
        // Passes the row's code and the value of getPriceTTJbuy to TOrderPlaceA as the extras
        // "ExCodeT" and "lastPrice". priceData must already be set by a row selection.
        Bundle b = new Bundle();
        b.putString("ExCodeT", priceData.getPriceExCodeT());
        b.putString("lastPrice", priceData.getPriceTTJbuy());

        Intent intent = new Intent(this, TOrderPlaceA.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void onClickItem2PriceInfo() {
        NavigationHelper.openPriceInfoMiddle(this, priceData.getPriceExCodeT());
    }

    /**
     * Handles the back, edit and add buttons by view id; any other id does nothing. Back is passed
     * to the parent activity that hosts this screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                getParent().onBackPressed();
                break;
            case R.id.btn_edit:
                NavigationHelper.openActivity(this, TEditDragA.class);
                break;
            case R.id.btn_add:
                NavigationHelper.openActivity(this, THide2ShowA.class);
                break;
        }
    }

    private void registerReceivers() {
        // Unregistering first stops a repeated call from leaving two receivers registered.
        unregisterReceivers();

        priceReceiver = new PriceListReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        // Passing a permission means only senders that hold MyApplication.BROADCAST_PERMISSION can
        // deliver to this receiver.
        registerReceiver(priceReceiver, receiverFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void unregisterReceivers() {
        // The null check and the reset to null let both registerReceivers and onDestroy call this
        // without unregistering the same receiver twice.
        if (null != priceReceiver) {
            unregisterReceiver(priceReceiver);
            priceReceiver = null;
        }
    }

    /**
     * Routes the two actions. priceList reloads the fragment while the screen is resumed.
     * userStateChange maps the userStateType extra to a Handler message: Login and Action enable
     * the button, LogOut and ActiveCut disable it, and any other or missing type is ignored.
     */
    class PriceListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.fx678trading.priceList".equals(intent
                    .getAction())) {
                if (null != fragment && resumed) {
                    fragment.reloadPrices();
                }
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent
                    .getAction())) {
                String type = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(type)) {
                    handler.sendEmptyMessage(MSG_USER_STATE);
                } else if ("userStateTypeLogOut".equals(type)) {
                    handler.sendEmptyMessage(MSG_USER_INVALID);
                } else if ("userStateTypeAction".equals(type)) {
                    handler.sendEmptyMessage(MSG_USER_STATE);
                } else if ("userStateTypeActiveCut".equals(type)) {
                    handler.sendEmptyMessage(MSG_USER_INVALID);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }
}
