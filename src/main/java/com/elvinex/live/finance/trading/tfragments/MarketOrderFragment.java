/*
 * Runs a market-order entry screen for one instrument code. The user sets a quantity with a text
 * field or four step buttons, sees live buy and sell quotes, and submits a buy or sell order to
 * the server. The quantity rules (step, big step, maximum, display format) and the price format
 * come from TradeConfigManager for the current code. refreshAll reloads them on resume and on a
 * code-change broadcast. Price broadcasts call loadPriceList, which reads PriceDataCache and posts
 * to uiHandler, whose applyPrices shows and recolours the quotes; canSubmit then decides from the
 * shared fields whether the order buttons are enabled.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.trading.util.TradeConfigManager;
import com.elvinex.live.finance.trading.util.TradeMessages;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * The host activity must implement MessageCallback, which onAttach enforces, and the fragment
 * arguments must hold the "ExCodeT" string read in onCreate.
 */
public class MarketOrderFragment extends Fragment {

    private Context context;
    /**
     * The host activity cast in onAttach; it shows the success dialog after an accepted order.
     */
    private MessageCallback callbackListener;
    private ProgressDialog progressDialog;


    /**
     * The instrument code used for config lookups, price matching and the order string; a
     * changecode broadcast can replace it.
     */
    private String exCodeT;
    /**
     * The quantity as text, shared by the text watcher, the four step buttons, canSubmit and
     * sendOrder; loadUnitStep resets it to minUnitText.
     */
    private String amount;
    private String orderPrice;
    private String orderType;

    /**
     * Formatted quote strings set only in applyPrices; while either is empty, canSubmit is false,
     * so no order can be sent before prices arrive.
     */
    private String buyPriceText;
    private String sellPriceText;


    /**
     * A snapshot list used only as the reference for the up/down colouring in applyPrices.
     */
    private List<PriceData> marketPrices;
    /**
     * The current quotes whose entry for exCodeT is displayed and used as the order price.
     */
    private List<PriceData> tradePrices;

    private EditText unitsEdit;
    private TextView buyPriceView;
    private TextView sellPriceView;

    private Button cutBigButton;
    private Button cutButton;
    private Button addBigButton;
    private Button addButton;
    private Button buyButton;
    private Button sellButton;


    /**
     * Defaults until loadUnitStep replaces them from the instrument config.
     */
    private String minUnitText = "0.01";
    private String bigUnitText = "0.1";

    /**
     * The small and big quantity steps; loadUnitStep sets the big step to ten times the small one,
     * for example 1 and 10 or 0.01 and 0.1.
     */
    private double unitStep;
    private double bigUnitStep;
    /**
     * Upper bound for the quantity; the add buttons and the text watcher clamp to it.
     */
    private double maxUnits = 100;

    private String maxUnitsText = "100";

    /**
     * -1 means no reference price yet; applyPrices skips the colouring while the value is not
     * positive.
     */
    private Float lastBuyPrice = -1f;
    private Float lastSellPrice = -1f;

    private DecimalFormat priceFormat = NumberFormats.fourDecimalFormat;
    private DecimalFormat unitFormat = NumberFormats.twoDecimalFormat;

    private TradeEventReceiver eventReceiver;
    private IntentFilter eventFilter;


    public MarketOrderFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // Fails fast with a ClassCastException if the host does not implement MessageCallback.
            callbackListener = (MessageCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the views that showUnitLabels writes to already exist; this
        // also reloads the config and prices each time the screen returns.
        refreshAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "ExCodeT"; without them,
        // getArguments() returns null here.
        exCodeT = getArguments().getString("ExCodeT");
        loadPriceFormat();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        View rootView = inflater.inflate(R.layout.t_marketopen,
                container, false);

        // Must run before the listeners and showUnitLabels so that the steps, labels and amount
        // match the instrument.
        loadUnitStep();

        unitsEdit = (EditText) rootView.findViewById(R.id.units_et);

        cutButton = (Button) rootView.findViewById(R.id.units_cut_btn);
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty value drops by one small step; if the result falls below one step it
                // snaps to the minimum. Example with a step of 0.01: "0.05" gives 0.04, while
                // "0.01" gives 0.0, which becomes "0.01".
                amount = unitsEdit.getText().toString().trim();
                Double iValue;
                if (amount != null && !amount.equals("")) {
                    iValue = TradeUtils.parseDoubleSafe(amount) - unitStep;
                    if (iValue < unitStep) {
                        amount = minUnitText;
                    } else {
                        amount = unitFormat.format(iValue);
                    }
                } else {
                    amount = minUnitText;
                }
                unitsEdit.setText(amount);
            }
        });


        cutBigButton = (Button) rootView.findViewById(R.id.units_cut_btn_big);
        cutBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the small cut, but subtracts the big step while still flooring at the
                // small step. Example with steps 0.01 and 0.1: "0.05" gives -0.05, which becomes
                // "0.01".
                Double iValue;
                amount = unitsEdit.getText().toString().trim();
                if (amount != null && !amount.equals("")) {
                    iValue = TradeUtils.parseDoubleSafe(amount) - bigUnitStep;
                    if (iValue < unitStep) {
                        amount = minUnitText;
                    } else {
                        amount = unitFormat.format(iValue);
                    }
                } else {
                    amount = minUnitText;
                }
                unitsEdit.setText(amount);
            }
        });

        addButton = (Button) rootView.findViewById(R.id.units_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one small step and caps at maxUnits; an empty field starts at the minimum
                // instead of adding.
                Double iValue;
                amount = unitsEdit.getText().toString().trim();
                if (amount != null && !amount.equals("")) {
                    iValue = TradeUtils.parseDoubleSafe(amount) + unitStep;
                    if (iValue > maxUnits) {
                        amount = maxUnitsText;
                    } else {
                        amount = unitFormat.format(iValue);
                    }
                } else {
                    amount = minUnitText;
                }
                unitsEdit.setText(amount);
            }
        });

        addBigButton = (Button) rootView.findViewById(R.id.units_add_btn_big);
        addBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the big step with the same cap; with a maximum of 100, "99.95" plus 0.1
                // exceeds it and becomes maxUnitsText.
                Double iValue;
                amount = unitsEdit.getText().toString().trim();
                if (amount != null && !amount.equals("")) {
                    iValue = TradeUtils.parseDoubleSafe(amount) + bigUnitStep;
                    if (iValue > maxUnits) {
                        amount = maxUnitsText;
                    } else {
                        amount = unitFormat.format(iValue);
                    }
                } else {
                    amount = minUnitText;
                }
                unitsEdit.setText(amount);
            }
        });

        buyPriceView = (TextView) rootView.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) rootView.findViewById(R.id.price_tv_sell);


        // Writes the step labels and the current amount into the views; the watcher is attached
        // after this, so that first setText does not go through it.
        showUnitLabels();

        unitsEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input is stored as "0", which canSubmit rejects, so clearing the field
                // disables both order buttons.
                if (s != null && !"".equals(s.toString())) {
                    amount = s.toString();
                } else {
                    amount = "0";
                }
                // Clamping calls setText, which runs this watcher again; the second pass sees an
                // in-range value and stops, so the recursion is one level deep.
                double iValue = TradeUtils.parseDoubleSafe(amount);
                if (iValue < 0) {
                    amount = minUnitText;
                    unitsEdit.setText(amount);
                } else if (iValue > maxUnits) {
                    amount = maxUnitsText;
                    unitsEdit.setText(amount);
                }
                updateSubmitState();
            }
        });

        buyButton = (Button) rootView.findViewById(R.id.submit_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" marks a buy at the buy quote and "1" a sell at the sell quote; the toast
                // asks the user for a valid number.
                if (canSubmit()) {
                    orderPrice = buyPriceText;
                    orderType = "0";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });

        sellButton = (Button) rootView.findViewById(R.id.submit_sell);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit()) {
                    orderPrice = sellPriceText;
                    orderType = "1";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });
        disableSubmitButtons();
        registerEvents();
        return rootView;
    }

    /**
     * Called after each quantity edit, price update and login-state broadcast, so the button state
     * follows the latest fields.
     */
    private void updateSubmitState() {
        if (canSubmit()) {
            enableSubmitButtons();
        } else {
            disableSubmitButtons();
        }
    }

    /**
     * True only with a non-empty amount other than the literal "0" and both quote strings present.
     */
    private boolean canSubmit() {
        // 必须先获取行情，才可以下单。
        return !TextUtils.isEmpty(amount) && !"0".equals(amount) && !TextUtils.isEmpty(buyPriceText) && !TextUtils.isEmpty(sellPriceText);
    }

    /**
     * Clickability and background change together, so the look matches whether a tap does
     * anything.
     */
    private void enableSubmitButtons() {
        buyButton.setClickable(true);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_red));
        sellButton.setClickable(true);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_green));
    }

    private void disableSubmitButtons() {
        buyButton.setClickable(false);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
        sellButton.setClickable(false);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    /****
     * 点击下单按钮后的动作，提交订单.
     */
    private void submitOrder() {
        sendOrder();
    }

    /**
     * With no login token the method returns silently, before any progress dialog is shown.
     */
    private synchronized void sendOrder() {
        String token = LoginPrefs.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        new ProgressHelper().showProgress(progressDialog, "订单提交中...");
        // 最小手数不小于1时只提交整数部分
        if (unitStep >= 1.0 && amount.indexOf(".") > 0) {
            amount = amount.substring(0, amount.indexOf("."));
        }
        // The pipe-separated request is MarketOpen, code, quantity, price, type "0" or "1",
        // account and token, encoded by TradeUtils.encodeForQuery and then trimmed.
        String testMpri = "MarketOpen|" + exCodeT + "|" + amount + "|" + orderPrice + "|"
                + orderType + "|" + LoginPrefs.getAccount(getActivity()) + "|" + token;
        TradeRequests.placeOrder(getActivity(), TradeUtils.encodeForQuery(testMpri).trim(), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The getActivity() check skips UI work when the fragment has been detached before
                // the reply arrives.
                if (getActivity() != null) {
                    new ProgressHelper().dismissProgress(progressDialog);
                    MyApplication.setToast("订单提交失败，请检查网络后重试");
                }
            }

            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }


            public void handleResponse(ResponseBody response) {
                if (getActivity() != null) {
                    new ProgressHelper().dismissProgress(progressDialog);
                    try {
                        // Reading the body as a string can throw IOException, which is only
                        // logged, and the dialog is already dismissed by then.
                        String message = response.string().trim();
                        if (!TextUtils.isEmpty(message)) {
                            // The code treats the reply "-1018" as success and builds a title with
                            // the buy/sell word and quantity, plus a body with the code; any other
                            // non-empty reply is mapped to text by TradeMessages.
                            if ("-1018".equals(message)) {// 成功才有弹框
                                StringBuilder titleSb = new StringBuilder("市价建仓")
                                        .append("\n")
                                        .append("0".equals(orderType) ? "买 " : "卖 ")
                                        .append(amount);

                                StringBuilder contentSb = new StringBuilder(" ").append(exCodeT).append(" \n").append("成功");

                                if (callbackListener != null) {
                                    callbackListener.showMsg(titleSb.toString(), contentSb.toString());
                                } else {
                                    MyApplication.setToast(titleSb.append(contentSb.toString()).toString());
                                }
                            } else {
                                MyApplication.setToast(TradeMessages.getInstance().toMessage(message));
                            }
                        } else {
                            MyApplication.setToast("未知错误");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Order matters: the format and steps load before the labels are drawn, and the price list
     * loads last so the quotes are formatted with the new code's format.
     */
    private void refreshAll() {
        loadPriceFormat();
        loadUnitStep();
        showUnitLabels();
        loadPriceList();
    }

    private void loadPriceFormat() {
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCodeT);
    }

    /**
     * Three cases: a step of exactly 1.0 uses whole numbers with a big step of 10; exactly 0.01
     * uses a big step of 0.1; any other value is shown as typed. Example for 0.5: the labels read
     * "0.5" and "5.0".
     */
    private void loadUnitStep() {
        unitStep = TradeConfigManager.getInstance().getMinOrder(context, exCodeT);

        if (unitStep == 1.0) {
            unitFormat = NumberFormats.wholeNumberFormat;
            minUnitText = "1";
            bigUnitStep = 10;
            bigUnitText = "10";
        } else if (unitStep == 0.01) {
            unitFormat = NumberFormats.twoDecimalFormat;
            minUnitText = "0.01";
            bigUnitStep = 0.1;
            bigUnitText = "0.1";
        } else {
            unitFormat = NumberFormats.twoDecimalFormat;
            minUnitText = unitStep + "";
            bigUnitStep = unitStep * 10;
            bigUnitText = bigUnitStep + "";
        }

        // The result of getMinVolume becomes the quantity ceiling, and its text is what the
        // clamping writes back.
        maxUnits = TradeConfigManager.getInstance().getMinVolume(context, exCodeT);
        maxUnitsText = String.valueOf(maxUnits);
        amount = minUnitText;
    }

    private void showUnitLabels() {
        cutButton.setText("-" + minUnitText);
        cutBigButton.setText("-" + bigUnitText);
        addButton.setText("+" + minUnitText);
        addBigButton.setText("+" + bigUnitText);
        unitsEdit.setText(amount);
        // Whole-number steps allow only digits in the keyboard; other steps also allow a decimal
        // point.
        if (unitStep == 1.0) {
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            unitsEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void loadPriceList() {
        // Both lists come from the shared PriceDataCache; the UI update is posted to uiHandler
        // instead of run here.
        tradePrices = PriceDataCache.getInstance().getPrices();
        marketPrices = PriceDataCache.getInstance().getSnapshot();
        if (tradePrices != null && tradePrices.size() > 0) {
            uiHandler.sendEmptyMessage(902);
        }
    }

    private void applyPrices() {
        // find the reference price to compare against
        if (marketPrices != null && marketPrices.size() > 0) {
            // The first snapshot entry whose code matches sets the reference prices; if none
            // matches, the previous references stay.
            for (Iterator<PriceData> iPrice = marketPrices.iterator(); iPrice
                    .hasNext(); ) {
                PriceData itemData = iPrice.next();
                if (exCodeT.equals(itemData.getPriceExCodeT())) {
                    lastBuyPrice = Float.parseFloat(itemData
                            .getPriceTTJbuy());
                    lastSellPrice = Float.parseFloat(itemData
                            .getPriceTTJsell());
                    break;
                }
            }
        }

        if (tradePrices != null && tradePrices.size() > 0) {
            for (Iterator<PriceData> iPrice = tradePrices.iterator(); iPrice
                    .hasNext(); ) {
                PriceData itemData = iPrice.next();
                if (exCodeT.equals(itemData.getPriceExCodeT())) {
                    // Quote text goes through Float.parseFloat, so a non-numeric price string
                    // throws NumberFormatException here.
                    float buy_price = Float.parseFloat(itemData
                            .getPriceTTJbuy());
                    float sell_price = Float.parseFloat(itemData
                            .getPriceTTJsell());

                    // 记录当前报价
                    buyPriceText = priceFormat.format(buy_price);
                    sellPriceText = priceFormat.format(sell_price);

                    buyPriceView.setText(PriceFormat.toSpannableBigLast(buyPriceText));
                    sellPriceView.setText(PriceFormat.toSpannableBigLast(sellPriceText));

                    // Red when the quote is above the reference, green when below, neutral when
                    // equal. Example: a reference of 1.2000 and a quote of 1.2005 paints red.
                    if (lastBuyPrice > 0) {
                        if (buy_price > lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.red_graph));
                        } else if (buy_price < lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.green_graph));
                        } else {
                            buyPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.item_title_color2));
                        }
                    }
                    if (lastSellPrice > 0) {
                        if (sell_price > lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.red_graph));
                        } else if (sell_price < lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources()
                                    .getColor(R.color.item_title_color2));
                        }
                    }

                    // Only the first matching entry is applied; if there is no match, the buttons
                    // keep their state until another trigger arrives.
                    updateSubmitState();
                    break;
                }
            }
        } else {
            // With no trade prices the state is rechecked from the old quote strings, which may
            // still be empty.
            updateSubmitState();
        }
    }


    private void registerEvents() {
        // Unregistering first keeps a second onCreateView from leaving two receivers registered.
        unregisterEvents();
        eventReceiver = new TradeEventReceiver();
        eventFilter = new IntentFilter();
        eventFilter.addAction("android.intent.action.fx678trading.userStateChange");
        eventFilter.addAction("android.intent.action.fx678trading.priceList");
        eventFilter.addAction("android.intent.action.fx678trading.changecode");
        // Only senders holding MyApplication.BROADCAST_PERMISSION are received; a null scheduler
        // means onReceive runs on the main thread.
        context.registerReceiver(eventReceiver, eventFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void unregisterEvents() {
        if (eventReceiver != null) {
            context.unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        unregisterEvents();
    }

    class TradeEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent inIntent) {
            if ("android.intent.action.fx678trading.priceList".equals(inIntent.getAction())) {
                loadPriceList();

            } else if ("android.intent.action.fx678trading.userStateChange".equals(inIntent.getAction())) {
                String stateType = inIntent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(stateType)) {
                    // Login and action states re-evaluate the buttons from the fields; logout and
                    // active-cut states disable them outright.
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(stateType)) {
                    disableSubmitButtons();
                } else if ("userStateTypeAction".equals(stateType)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(stateType)) {
                    disableSubmitButtons();
                }
            } else if ("android.intent.action.fx678trading.changecode".equals((inIntent.getAction()))) {
                // Switching the instrument reloads the format, steps, labels and prices through
                // refreshAll, which also resets the quantity to the new minimum.
                exCodeT = inIntent.getStringExtra("changeCode");
                refreshAll();
            }

        }
    }

    /**
     * Created without a Looper, it posts to the thread that builds the fragment; what 902 is the
     * only code handled, and it runs applyPrices.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 902) {
                applyPrices();
            }
        }
    };
}
