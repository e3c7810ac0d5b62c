/*
 * Runs the screen that closes one open position at the market price. onCreate reads the instrument
 * code, ticket, held units, side and floating P/L from the arguments, and stores the side
 * inverted. Price broadcasts reload cached quote lists and post message 902 to a Handler; the
 * Handler paints the buy and sell quotes and picks orderPrice from one of them. Order broadcasts
 * refresh the P/L label, and user-state broadcasts switch the submit button. Submitting joins the
 * fields into one pipe-separated string, sends it through TradeRequests.placeOrder and shows a
 * message chosen from the reply code.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.trading.util.TradeConfigManager;
import com.elvinex.live.finance.trading.util.TradeMessages;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.session.UserDataCache;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 交易——市价平仓界面
 */
public class MarketCloseFragment extends Fragment {
    // 活动上下文
    private Context context;

    /**
     * Created in onCreateView, shown when an order is sent, and dismissed by both the error
     * callback and the response callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the "ExCodeT" argument; it selects the instrument's config and its quote in the
     * price lists.
     */
    private String exCode;

    /**
     * Sent with the close request and matched against position ids to find the P/L to refresh.
     */
    private String ticketId;

    // 手数
    private String units;

    /**
     * After onCreate this holds the inverted side. "1" makes the sell quote the order price and
     * labels the reply message 买.
     */
    private String buyOrSell;

    /**
     * Already formatted for display; shown on the submit button after "平仓 盈亏 ".
     */
    private String floatProfitLoss;

    /**
     * Its clickable flag and background are toggled by enableSubmit and disableSubmit.
     */
    private Button submitButton;

    /**
     * Step buttons: the small pair moves by minUnit and the big pair by bigStep.
     */
    private Button unitsCutButton;
    private Button unitsCutBigButton;
    private Button unitsAddButton;
    private Button unitsAddBigButton;

    /**
     * Every button and the TextWatcher write through this field, so the watcher clamps each
     * change.
     */
    private EditText unitsEdit;

    /**
     * Shows the current sell quote, colored by its change against the snapshot.
     */
    private TextView sellPriceView;

    /**
     * Shows the current buy quote, colored the same way.
     */
    private TextView buyPriceView;

    // 交易口手数
    private double minUnit;

    /**
     * Upper limit for the units entry. It defaults to 0.01 and is replaced in onCreate by the
     * parsed "units" argument, which is the position's full size.
     */
    private double maxUnits = 0.01;

    /**
     * Large step, ten times minUnit (10 when minUnit is 1, 0.1 when it is 0.01).
     */
    private double bigStep;

    /**
     * Text written into the field whenever a value is clamped to the minimum.
     */
    private String minUnitText = "0.01";

    /**
     * Text written when a value is clamped to the maximum; it comes from Double.toString, so "3"
     * becomes "3.0".
     */
    private String maxUnitsText = "0.01";

    private String bigStepText = "0.1";

    /**
     * Formatted quote string set by updatePriceViews; a null, empty or "0" value keeps submit
     * disabled.
     */
    private String orderPrice;

    // 末次买价
    private Float lastBuyPrice = -1.0f;

    // 末次卖价
    private Float lastSellPrice = -1.0f;

    // 当前行情列表
    private List<PriceData> currentPrices;

    // 上次买卖价
    private List<PriceData> previousPrices;

    // 价格格式
    private DecimalFormat priceFormat = NumberFormats.fourDecimalFormat;

    // 手数格式，最小手数为1时取整，否则保留2位小数
    private DecimalFormat unitsFormat = NumberFormats.twoDecimalFormat;

    private MessageCallback listener;

    private TradeBroadcastReceiver receiver;

    private IntentFilter filter;

    /**
     * Requires the host activity to implement MessageCallback; otherwise it rethrows a
     * ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // 保存指向活动上下文的引用
        context = activity;
        try {
            // 保存指向监听接口实例的引用
            listener = (MessageCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }

    }

    /**
     * Switches the TradeUtils response type to three while the screen is visible; onPause sets it
     * back to one. It then re-checks submit and loads the latest cached prices, since broadcasts
     * may have been missed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        TradeUtils.setResponseTypeThree(context);

        updateSubmitState();

        // 如果当前界面重入加载界面数据
        loadPrices();
    }

    @Override
    public void onPause() {
        super.onPause();

        TradeUtils.setResponseTypeOne(context);
    }

    /**
     * Needs a non-null arguments bundle, because getArguments() is used without a check. context
     * must already be set by onAttach, because loadPriceFormat uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        exCode = bundle.getString("ExCodeT");
        ticketId = bundle.getString("ticketId");
        units = bundle.getString("units");
        buyOrSell = bundle.getString("buyOrSell");
        floatProfitLoss = PriceFormat.formatPriceText(bundle.getString("floatProfitLoss"));

        if (!TextUtils.isEmpty(units)) {
            // Example: units "0.5" gives maxUnits 0.5 and maxUnitsText "0.5"; units "3" gives 3.0
            // and "3.0".
            maxUnits = TradeUtils.parseDoubleSafe(units);
            maxUnitsText = maxUnits + "";
        }

        // Inverts the side: "0" becomes "1", and any other value, including null, becomes "0".
        buyOrSell = "0".equals(buyOrSell) ? "1" : "0";

        // 初始化价格格式
        loadPriceFormat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        View view = inflater.inflate(R.layout.t_marketclose, container, false);

        // 初始化手数相关内容
        minUnit = TradeConfigManager.getInstance().getMinOrder(context, exCode);
        if (minUnit == 1) {
            unitsFormat = NumberFormats.wholeNumberFormat;
            minUnitText = "1";
            bigStep = 10;
            bigStepText = "10";
        } else if (minUnit == 0.01) {
            unitsFormat = NumberFormats.twoDecimalFormat;
            minUnitText = "0.01";
            bigStep = 0.1;
            bigStepText = "0.1";
        } else {
            unitsFormat = NumberFormats.twoDecimalFormat;
            minUnitText = minUnit + "";
            bigStep = minUnit * 10;
            bigStepText = bigStep + "";
        }

        unitsEdit = (EditText) view.findViewById(R.id.units_et);
        // The TextWatcher is attached further down, so this initial setText is not clamped or
        // checked.
        unitsEdit.setText(units);
        // Decimal entry is allowed only when the minimum lot is not a whole 1.
        if (minUnit == 1) {
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        unitsCutButton = (Button) view.findViewById(R.id.units_cut_btn);
        // Subtracts one minUnit and never goes below the minimum. With minUnit 1, "3" becomes "2",
        // while "1" gives 0, which is below 1, so the field shows "1". An empty field also resets
        // to the minimum.
        unitsCutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = minUnitText;
                } else {
                    Double dUnits = TradeUtils.parseDoubleSafe(units);
                    dUnits = dUnits - minUnit;
                    if (dUnits < minUnit) {
                        units = minUnitText;
                    } else {
                        units = unitsFormat.format(dUnits);
                    }
                }
                // This setText fires the TextWatcher, which clamps the value again and refreshes
                // the submit state.
                unitsEdit.setText(units);
            }
        });

        unitsCutBigButton = (Button) view.findViewById(R.id.units_cut_btn_big);
        // Same as the small minus but by bigStep. With minUnit 1, "15" becomes "5", while "8"
        // gives -2 and falls back to "1".
        unitsCutBigButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = minUnitText;
                } else {
                    Double dUnits = TradeUtils.parseDoubleSafe(units);
                    dUnits = dUnits - bigStep;
                    if (dUnits < minUnit) {
                        units = minUnitText;
                    } else {
                        units = unitsFormat.format(dUnits);
                    }
                }
                unitsEdit.setText(units);
            }
        });

        unitsAddButton = (Button) view.findViewById(R.id.units_add_btn);
        // Adds one minUnit. If the result passes maxUnits, the field takes maxUnitsText and a
        // toast warns. Example: maxUnits 3.0, "3" + 1 = 4, so the field shows "3.0".
        unitsAddButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = minUnitText;
                } else {
                    Double dUnits = TradeUtils.parseDoubleSafe(units);
                    dUnits = dUnits + minUnit;
                    if (dUnits > maxUnits) {
                        units = maxUnitsText;
                        MyApplication.setToast("不能大于持仓中最大手数");
                    } else {
                        units = unitsFormat.format(dUnits);
                    }
                }
                unitsEdit.setText(units);
            }
        });

        unitsAddBigButton = (Button) view.findViewById(R.id.units_add_btn_big);
        // Same as the small plus but by bigStep. With maxUnits 3.0 and bigStep 10, "1" becomes 11,
        // which is clamped to "3.0".
        unitsAddBigButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = minUnitText;
                } else {
                    Double dUnits = TradeUtils.parseDoubleSafe(units);
                    dUnits = dUnits + bigStep;
                    if (dUnits > maxUnits) {
                        units = maxUnitsText;
                        MyApplication.setToast("不能大于持仓中最大手数");
                    } else {
                        units = unitsFormat.format(dUnits);
                    }
                }
                unitsEdit.setText(units);
            }
        });

        buyPriceView = (TextView) view.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) view.findViewById(R.id.price_tv_sell);

        // Button labels show the actual step sizes, e.g. "-1" and "+10" for whole lots.
        unitsCutButton.setText("-" + minUnitText);
        unitsCutBigButton.setText("-" + bigStepText);
        unitsAddButton.setText("+" + minUnitText);
        unitsAddBigButton.setText("+" + bigStepText);

        // Keeps units in step with the field. Empty text becomes "0", which makes canSubmit false.
        unitsEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString())) {
                    units = s.toString();
                } else {
                    units = "0";
                }

                Double value = TradeUtils.parseDoubleSafe(units);

                // Clamps negatives to the minimum and values above the position size to the
                // maximum. The setText inside re-enters this watcher with the clamped text, and
                // that text is no longer out of range, so the loop ends.
                if (value < 0) {
                    units = minUnitText;
                    unitsEdit.setText(units);
                } else if (value > maxUnits) {
                    units = maxUnitsText;
                    unitsEdit.setText(units);
                    MyApplication.setToast("不能大于持仓中最大手数");
                }

                updateSubmitState();
            }
        });

        submitButton = (Button) view.findViewById(R.id.submit);
        // The label is refreshed later by refreshProfitLoss when order broadcasts arrive.
        submitButton.setText("平仓 盈亏 " + floatProfitLoss);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks again at click time, so a click that gets through with a missing price or
                // a zero amount only shows a toast.
                if (canSubmit()) {
                    submitClose();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });

        // Registration happens with each view creation; registerPriceReceiver drops any earlier
        // receiver first, so the receivers do not stack up.
        registerPriceReceiver();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, which refers to views and this fragment, when the fragment is
        // destroyed.
        unregisterPriceReceiver();
    }

    /**
     * 更新提交按钮可点击状态
     */
    private void updateSubmitState() {
        if (canSubmit()) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * Compares strings, not numbers: only the exact text "0" counts as zero for units or price.
     */
    private boolean canSubmit() {
        return !TextUtils.isEmpty(orderPrice) && !TextUtils.isEmpty(units) && !"0".equals(units) && !"0".equals(orderPrice);
    }

    private void enableSubmit() {
        submitButton.setClickable(true);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
    }

    private void disableSubmit() {
        submitButton.setClickable(false);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    private void submitClose() {
        submitOrder();
    }
    /**
     * Returns without a dialog or message when no login token is stored. Otherwise it shows
     * progress and sends MarketClose|exCode|units|orderPrice|buyOrSell|ticketId|account|token,
     * encoded and trimmed.
     */
    private synchronized void submitOrder() {
        String token = LoginPrefs.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            return;
        }

        new ProgressHelper().showProgress(progressDialog, "订单提交中...");

        StringBuilder params = new StringBuilder();
        // 交易参数使用|号分割
        params.append("MarketClose");
        params.append("|");
        params.append(exCode);
        params.append("|");
        // For whole-lot instruments the decimal part is cut off, e.g. "3.0" becomes "3". This also
        // changes the units field used later in the reply message. A leading dot such as ".5" is
        // not cut, because indexOf returns 0.
        if (minUnit >= 1) {
            if (units.indexOf(".") > 0) {
                units = units.substring(0, units.indexOf("."));
            }
        }
        params.append(units);
        params.append("|");
        params.append(orderPrice);
        params.append("|");
        params.append(buyOrSell);
        params.append("|");
        params.append(ticketId);
        params.append("|");
        params.append(LoginPrefs.getAccount(getActivity()));
        params.append("|");
        params.append(token);
        TradeRequests.placeOrder(getActivity(),
                TradeUtils.encodeForQuery(params.toString()).trim(), new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Once the fragment is detached there is no activity to show a dialog on, so the
                // callback returns early. Errors close the dialog and tell the user the close failed.
                if (getActivity() == null) {
                    return;
                }

                new ProgressHelper().dismissProgress(progressDialog);
                MyApplication.setToast("平仓失败，请重试");
            }

            @Override
            public void onNext(Object result) {

                handleResponse((ResponseBody) result);
            }

            // Both this path and onError return early when the fragment has no activity. Otherwise
            // the trimmed body is read as a reply code.
            public void handleResponse(ResponseBody body) {
                if (getActivity() == null) {
                    return;
                }
                new ProgressHelper().dismissProgress(progressDialog);

                try {
                    String errorId = body.string().trim();

                    if (!TextUtils.isEmpty(errorId)) {
                        // Code "-1018" produces a close notice built from the ticket, the side
                        // label, maxUnitsText, the instrument and the units actually sent. The
                        // host activity's showMsg is preferred, and a toast is the fallback.
                        if ("-1018".equals(errorId)) {
                            String msgTitle = "市价平仓\n#" + ticketId + ("1".equals(buyOrSell) ? " 买 " : " 卖 ") + " " + maxUnitsText;
                            String msgContent = " " + exCode + " \n被平仓 " + units;
                            if (listener != null) {
                                listener.showMsg(msgTitle, msgContent);
                            } else {
                                MyApplication.setToast(msgTitle + msgContent);
                            }
                        } else {
                            // Any other non-empty code is turned into user text by TradeMessages,
                            // and an empty body shows "未知错误". A read failure is only printed,
                            // after the dialog has already been dismissed.
                            MyApplication.setToast(TradeMessages.getInstance().toMessage(errorId));
                        }
                    } else {
                        MyApplication.setToast("未知错误");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 加载价格格式
     */
    private void loadPriceFormat() {
        // Sets the number of decimals for the quotes from the instrument's config.
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
    }


    /**
     * 加载可报价价格列表
     */
    private void loadPrices() {
        // Only posts message 902 when the current list has entries. The snapshot list is read as
        // well so updatePriceViews can compare against it.
        currentPrices = PriceDataCache.getInstance().getPrices();
        previousPrices = PriceDataCache.getInstance().getSnapshot();
        if (currentPrices != null && currentPrices.size() > 0) {
            handler.sendEmptyMessage(902);
        }
    }

    /**
     * 刷新盈亏
     */
    private void refreshProfitLoss() {
        // Looks for the position with this ticket and updates the button label from it. If no
        // position matches, the label stays as it was.
        List<TUserOrderItem> positionList = UserDataCache.getInstance().getPositionOrders();
        if (positionList != null && positionList.size() > 0) {
            for (TUserOrderItem item : positionList) {
                if (ticketId.equals(item.getId())) {
                    floatProfitLoss = PriceFormat.formatPriceText(item.getFloatProfitLoss());
                    submitButton.setText("平仓 盈亏 " + floatProfitLoss);

                    break;
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor during field setup, so it handles messages on the
     * thread that built the fragment.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902:
                    // 刷新行情价格
                    updatePriceViews();
                    break;

            }
        }
    };

    /**
     * 更新界面上的买卖价格，以及下单价格
     */
    private void updatePriceViews() {
        // 获取前一次返回的行情数据，和当前行情数据做比较
        if (previousPrices != null && previousPrices.size() > 0) {
            for (PriceData priceData1 : previousPrices) {
                if (exCode.equals(((PriceData) priceData1).getPriceExCodeT())) {
                    lastBuyPrice = Float.parseFloat(priceData1.getPriceTTJbuy());
                    lastSellPrice = Float.parseFloat(priceData1.getPriceTTJsell());
                    break;
                }
            }
        }
        // 获取当前行情数据，并更新买卖价的界面
        if (currentPrices != null && currentPrices.size() > 0) {
            for (PriceData priceData1 : currentPrices) {
                if (exCode.equals(((PriceData) priceData1).getPriceExCodeT())) {
                    float currentBuyPrice = Float.parseFloat(priceData1.getPriceTTJbuy());
                    float currentSellPrice = Float.parseFloat(priceData1.getPriceTTJsell());

                    String sCurrentBuyPrice = priceFormat.format(currentBuyPrice);
                    String sCurrentSellPrice = priceFormat.format(currentSellPrice);

                    buyPriceView.setText(PriceFormat.toSpannableBigLast(sCurrentBuyPrice));
                    sellPriceView.setText(PriceFormat.toSpannableBigLast(sCurrentSellPrice));

                    // 买价和卖价的字体颜色处理：价格上涨显示红色，下跌显示绿色，持平显示默认颜色
                    if (lastBuyPrice > 0) {
                        if (currentBuyPrice > lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (currentBuyPrice < lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (lastSellPrice > 0) {
                        if (currentSellPrice > lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (currentSellPrice < lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }

                    // Uses the formatted string, so orderPrice carries the instrument's decimal
                    // places. If the current list has no quote for this instrument, orderPrice
                    // keeps its earlier value.
                    if ("1".equals(buyOrSell)) {
                        orderPrice = sCurrentSellPrice;
                    } else {
                        orderPrice = sCurrentBuyPrice;
                    }

                    updateSubmitState();

                    break;
                }
            }
        } else {
            // This branch is reached only when updatePriceViews is called with an empty list;
            // loadPrices itself does not post in that case.
            updateSubmitState();
        }
    }

    /**
     * Listens for three actions and requires senders to hold the app's broadcast permission. With
     * a null scheduler, onReceive runs on the main thread.
     */
    private void registerPriceReceiver() {
        unregisterPriceReceiver();
        receiver = new TradeBroadcastReceiver();
        filter = new IntentFilter();
        filter.addAction("android.intent.action.fx678trading.priceList");
        filter.addAction("android.intent.action.fx678trading.userOrder");
        filter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void unregisterPriceReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Price updates reload quotes, and order updates refresh P/L. Login and action states re-check
     * the submit button, logout and active-cut states disable it, and other state types are
     * ignored.
     */
    class TradeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                loadPrices();
            } else if ("android.intent.action.fx678trading.userOrder".equals(intent.getAction())) {
                refreshProfitLoss();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String stateType = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(stateType)) {
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(stateType)) {
                    disableSubmit();
                } else if ("userStateTypeAction".equals(stateType)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(stateType)) {
                    disableSubmit();
                }
            }
        }
    }
}
