/*
 * Shows the user's position orders and pending orders in a pull-to-refresh list, and lets the user
 * act on a tapped order through a full-screen popup. Data moves from TradeRequests into
 * UserDataCache and then into UserCenterAdapter, with each step sent as a message code to the
 * shared handler. Code 9903 fetches type "1" into the position list and redraws it with 9900; 800
 * ms later, 9904 fetches type "2" into the pending list and redraws it with 9901. Tapping an item
 * stores selectedOrder and selectedPosition, which the popup's close, modify and delete actions
 * read later. A broadcast receiver restarts the refresh chain when user info arrives, and enables
 * or disables the close and delete buttons as login state changes.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.trading.adapter.UserCenterAdapter;
import com.elvinex.live.finance.trading.callback.OrderItemCallback;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.session.UserDataCache;
import com.elvinex.live.finance.trading.tactivitys.TOrderCloseA;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.trading.util.TradeMessages;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderItemCallback {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private UserCenterAdapter adapter;

    /**
     * Stays null when the attached context does not implement TitleView; the adapter receives it
     * either way.
     */
    private com.elvinex.live.finance.callback.TitleView host;

    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout closeLayout;
    private Button closeButton;
    private Button modifyButton;
    private Button deleteButton;

    /**
     * Set only by onOrderItem and read by openOrderClose, updateDeleteMessage and cancelOrder, so
     * those paths assume an item was tapped first.
     */
    private TUserOrderItem selectedOrder;
    /**
     * Adapter position of the tapped order, passed to removeOrder once a cancel request gets a
     * response.
     */
    private int selectedPosition;

    private UserStateReceiver receiver;
    private IntentFilter filter;
    private AlertDialog deleteDialog;
    private ProgressDialog progressDialog;

    /**
     * Central dispatcher: network callbacks and the receiver post codes here instead of touching
     * views or starting requests directly, and the delayed codes sequence the two fetches.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Enables the delete and close buttons and restores their normal text colour. The
                // null checks cover a message arriving before initPopup has created the buttons.
                case 1104:

                    if (deleteButton != null) {
                        deleteButton.setClickable(true);
                        deleteButton.setTextColor(OrderListFragment.this.getResources().getColor(R.color.item_title_color3));
                    }
                    if (closeButton != null) {
                        closeButton.setClickable(true);
                        closeButton.setTextColor(OrderListFragment.this.getResources().getColor(R.color.item_title_color3));
                    }

                    break;
                // Disables the same two buttons and greys their text, so a logged-out user cannot
                // tap them.
                case 1105:

                    if (deleteButton != null) {
                        deleteButton.setClickable(false);
                        deleteButton.setTextColor(OrderListFragment.this.getResources().getColor(R.color.item_time_color));
                    }
                    if (closeButton != null) {
                        closeButton.setClickable(false);
                        closeButton.setTextColor(OrderListFragment.this.getResources().getColor(R.color.item_time_color));
                    }

                    break;
                // Redraws from the position list that the type "1" response has just stored in
                // UserDataCache.
                case 9900:
                    if (adapter != null) {
                        adapter.loadPositions();
                    }
                    break;
                // Redraws from the pending list stored by the type "2" response.
                case 9901:
                    if (adapter != null) {
                        adapter.loadOrders();
                    }
                    break;
                // Starts the refresh chain; a successful type "1" response schedules 9904 itself,
                // so one 9903 loads both lists.
                case 9903:
                    sendOrderAction("1");
                    break;
                case 9904:
                    sendOrderAction("2");
                    break;
            }
        }
    };
    /**
     * Saved in onAttach and used for inflation, starting activities and receiver registration, so
     * it must be set before onCreateView runs.
     */
    private Context context;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        // A ClassCastException from a host that is not a TitleView is swallowed, leaving host
        // null.
        try {
            host = (com.elvinex.live.finance.callback.TitleView) activity;
        } catch (Exception e) {
            // the host activity is optional
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter and popup are built before the receiver is registered, because a broadcast
        // can post codes that touch both.
        View root = inflater.inflate(R.layout.t_user_center_f, container, false);
        initViews(root);
        initPopup();
        registerReceiver();
        return root;
    }

    @Override
    public void onRefresh() {
        // Clears the cached data so the next fetch repopulates it; the instance is checked for
        // null because clear is called on the field, not through getInstance.
        if (UserDataCache.instance != null) {
            UserDataCache.instance.clear();
        }
        handler.sendEmptyMessage(9903);
    }

    private void initViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is seeded with whatever UserDataCache already holds, so it can show old data
        // before the first fetch returns.
        adapter = new UserCenterAdapter(context, UserDataCache.getInstance().getUserInfo(),
                UserDataCache.getInstance().getPositionOrders(),
                UserDataCache.getInstance().getPendingOrders(), host, this);
        
        recyclerView.setAdapter(adapter);
        adapter.setUserInfo(UserDataCache.getInstance().getUserInfo());
    }

    private void sendOrderAction(final String type) {
        // Without a stored token, no request is made and the spinner is stopped here so it does
        // not keep spinning.
        if (!LoginPrefs.hasToken(context)) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // Every outcome stops the refresh spinner: onError and handleResponse both call
        // setRefreshing(false).
        TradeRequests.subscribeOrderData(context, type, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ResponseBody) o);
            }

            // The body is read once as a trimmed string and stored raw in the cache; parsing is
            // left to UserDataCache and the adapter.
            public void handleResponse(ResponseBody response) {
                swipeRefresh.setRefreshing(false);
                try {
                    String json = response.string().trim();
                    // Any type other than "1" or "2" reads the body but stores nothing and posts
                    // no message.
                    if ("1".equals(type)) {
                        UserDataCache.getInstance().setPositionOrders(json);
                        handler.sendEmptyMessage(9900);

                        // Only type "1" continues the chain, so a refresh is one position fetch
                        // followed by one pending fetch and does not loop.
                        handler.sendEmptyMessageDelayed(9904, 800);
                    } else if ("2".equals(type)) {
                        UserDataCache.getInstance().setPendingOrders(json);
                        handler.sendEmptyMessage(9901);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when the receiver gets the user-info broadcast. Does nothing until onCreateView has
     * built the adapter, then reloads user info and starts a fetch 200 ms later.
     */
    public void refreshOrders() {
        if (adapter != null) {
            adapter.setUserInfo(UserDataCache.getInstance().getUserInfo());

            handler.sendEmptyMessageDelayed(9903, 200);
        }
    }

    @Override
    public void onOrderItem(TUserOrderItem order, int position, int orderType) {
        selectedOrder = order;
        selectedPosition = position;
        // Type 2 shows the close row and hides delete, type 4 shows only delete, and any other
        // type hides both, leaving modify and cancel as the only actions.
        if (orderType == 2) {
            closeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else if (orderType == 4) {
            closeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        // The popup fills the screen (MATCH_PARENT in initPopup), so the bottom gravity places its
        // contents and the rest acts as the outside area.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopup() {
        // Views and listeners are created once; the styling below runs on every call and is
        // harmless to repeat.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.t_user_center_pop, null);

            // The tinted full-screen background plus the priceOutView click listener let a tap
            // anywhere outside the buttons close the popup.
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            closeLayout = (LinearLayout) popupView.findViewById(R.id.llPriceClose);

            closeButton = (Button) popupView.findViewById(R.id.priceClose);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openOrderClose("tab1");
                    popupWindow.dismiss();
                }
            });

            modifyButton = (Button) popupView.findViewById(R.id.priceModify);
            modifyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openOrderClose("tab2");
                    popupWindow.dismiss();
                }
            });

            deleteButton = (Button) popupView.findViewById(R.id.priceDelete);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is built lazily on first use and reused. Its message is rebuilt
                    // on every tap because the selected order may have changed.
                    if (deleteDialog == null) {
                        createDeleteDialog();
                    }
                    updateDeleteMessage();

                    // Shows the dialog, or closes it if it is already up; the popup is dismissed
                    // in both cases.
                    if (deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    } else {
                        deleteDialog.show();
                    }

                    popupWindow.dismiss();
                }
            });

            View cancelBtn = popupView.findViewById(R.id.priceCancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.priceOutView).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        // 设置Popup View动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // 获取焦点
        popupWindow.setFocusable(true);

        // 点击外面Dismiss Popup
        popupWindow.setOutsideTouchable(true);

        // 设置背景色
        final ColorDrawable dw = new ColorDrawable(0xbb888888);
        popupWindow.setBackgroundDrawable(dw);

        // Keeps the popup hidden after setup; it appears only when onOrderItem calls
        // showAtLocation.
        popupWindow.dismiss();
    }

    /**
     * Passes the selected order to the close screen; "tab1" comes from the close button and "tab2"
     * from modify. The "limitPrice" extra is filled from getLastPrice.
     */
    public void openOrderClose(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("typeTab", type);
        bundle.putString("ExCodeT", selectedOrder.getCode());
        bundle.putString("ticketId", selectedOrder.getId());
        bundle.putString("units", selectedOrder.getUnits());
        bundle.putString("buyOrSell", selectedOrder.getBuySell());
        bundle.putString("stopLoss", selectedOrder.getStopLoss());
        bundle.putString("targetProfit", selectedOrder.getTargetProfit());
        bundle.putString("limitPrice", selectedOrder.getLastPrice());
        bundle.putString("floatProfitLoss", selectedOrder.getFloatProfitLoss());

        Intent intent = new Intent(context, TOrderCloseA.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void registerReceiver() {
        // Unregisters any earlier receiver first, so a recreated view does not leave two receivers
        // active.
        unregisterReceiver();
        receiver = new UserStateReceiver();
        filter = new IntentFilter();
        filter.addAction("android.intent.action.fx678trading.userInfo");
        filter.addAction("android.intent.action.fx678trading.userStateChange");
        // Only senders holding MyApplication.BROADCAST_PERMISSION can reach this receiver.
        context.registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes repeat calls a no-op, so onDestroy after a re-registration
            // is fine.
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * The confirm button starts cancelOrder; the cancel button only closes the dialog.
     */
    private void createDeleteDialog() {
        deleteDialog = new AlertDialog.Builder(context)
                .setTitle("撤单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create();
    }

    private void updateDeleteMessage() {
        final String td = "　单号:" + selectedOrder.getId()
                + ("0".equals(selectedOrder.getBuySell()) ? " 买 " : " 卖 ") + selectedOrder.getUnits();
        String message = td + ", 是否删除该订单？";
        SpannableString ss = new SpannableString(message);
        if ("0".equals(selectedOrder.getBuySell())) {
            // The span runs from the side label to the end of td, so in the example "买 2" is
            // coloured red; the question text after it keeps the default colour.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), message.indexOf("买"), td.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), message.indexOf("卖"), td.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        deleteDialog.setMessage(ss);
    }

    /**
     * Builds a signed "Cancelled" request for the selected order and sends it through placeOrder;
     * it returns early with no progress dialog when no token is stored.
     */
    private synchronized void cancelOrder() {
        String token = LoginPrefs.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        new ProgressHelper().showProgress(progressDialog, "订单撤销中...");

        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        String ticketNumber = selectedOrder.getId();
        String units = selectedOrder.getUnits();
        String limitPrice = selectedOrder.getLimitPrice();
        String code = selectedOrder.getCode();
        String buySell = selectedOrder.getBuySell();
        // Pipe-joined fields in fixed order: action, code, units, limit price, side, ticket,
        // account, token. For example: "Cancelled|C|2|1.5|0|123|acc|tok" before encoding.
        String sign = "Cancelled" + "|" + code + "|" + units + "|" + limitPrice
                + "|" + buySell + "|" + ticketNumber + "|" + LoginPrefs.getAccount(getActivity()) + "|" + token;
        final String encodeSign = TradeUtils.encodeForQuery(sign).trim();

        TradeRequests.placeOrder(getActivity(), encodeSign, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null)
                    new ProgressHelper().dismissProgress(progressDialog);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ResponseBody) o);
            }

            public void handleResponse(ResponseBody response) {
                // Drops the response if the fragment has detached, so no views or dialogs are
                // touched after leaving the activity.
                if (getActivity() == null) {
                    return;
                }
                // The row is removed as soon as any response arrives, before the body is checked;
                // the 9904 reload below then refreshes the pending list from the server.
                if (adapter != null && selectedOrder != null) {
                    adapter.removeOrder(selectedOrder.getId(), selectedPosition);
                }
                new ProgressHelper().dismissProgress(progressDialog);
                try {
                    String json = response.string().trim();
                    if (!TextUtils.isEmpty(json)) {
                        // A non-empty body is mapped to a user message by TradeMessages, except
                        // for "-1018", which gets no toast; an empty body shows a generic
                        // unknown-error toast.
                        if (!"-1018".equals(json)) {
                            MyApplication.setToast(TradeMessages.getInstance().toMessage(json));
                        }
                    } else {
                        MyApplication.setToast("未知错误");
                    }

                    // Reloads the pending orders so the list matches the server after the cancel.
                    handler.sendEmptyMessage(9904);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner, non-static, so it reaches the fragment's handler and refreshOrders; it lives from
     * onCreateView until onDestroy.
     */
    class UserStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.fx678trading.userInfo".equals(intent.getAction())) {
                intent.getStringExtra("userInfoData");
                refreshOrders();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String type = intent.getStringExtra("userStateType");
                // Login and "Action" states both enable the order buttons, while logout and
                // "ActiveCut" both disable them; other state values are ignored.
                if ("userStateTypeLogin".equals(type)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeLogOut".equals(type)) {
                    handler.sendEmptyMessage(1105);
                } else if ("userStateTypeAction".equals(type)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeActiveCut".equals(type)) {
                    handler.sendEmptyMessage(1105);
                }
            }
        }

    }
}
