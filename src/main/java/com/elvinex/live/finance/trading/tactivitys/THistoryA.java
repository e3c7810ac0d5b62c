/*
 * Lists the orders that UserDataCache keeps as history orders, with pull-to-refresh. onCreate
 * first builds the views from the cached list, so rows appear before any network reply, and then
 * calls getOrderData. Each reply, whether from startup, a swipe or a tap on the empty image, is
 * written into the cache and read back into orders. refreshEmptyState then toggles the empty image
 * and tells the adapter to redraw. The adapter reads the shared orders field on every call, so
 * replacing that field and notifying the adapter is all a reload needs.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.session.UserDataCache;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class THistoryA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced, not modified, on each reload. The code treats null as an empty list everywhere it
     * reads this field.
     */
    private List<TUserOrderItem> orders;

    /**
     * Visible only when there are no orders. Tapping it starts a reload.
     */
    private ImageView emptyImage;

    private OrderListAdapter adapter;

    private ListView listView;

    private SwipeRefreshLayout refreshLayout;

    private LayoutInflater inflater;

    int grayColor = Color.argb(255, 116, 116, 116);

    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.t_tab_ttrade);
        initView();
        getOrderData();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        orders = new ArrayList<>();
        // Starts from the cached list so the screen is filled before the request in getOrderData
        // replies.
        orders = UserDataCache.getInstance().getHistoryOrders();

        emptyImage = (ImageView) findViewById(R.id.no_data_history);
        listView = (ListView) findViewById(R.id.callistview);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
        // Sets the empty state for the cached data. The adapter is already set here, so the notify
        // inside refreshEmptyState also runs.
        refreshEmptyState();

        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void getOrderData() {
        // Requests order data with the type argument "3". onNext receives the raw ResponseBody,
        // which is cast and handed to onOrdersResponse.
        TradeRequests.subscribeOrderData(this, "3", new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Stops the spinner on failure. orders and the cache keep their previous content.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(Object responObj) {
                onOrdersResponse((ResponseBody) responObj);
            }

            // Stops the spinner before reading the body, so the spinner also stops when the read
            // fails.
            private void onOrdersResponse(final ResponseBody response) {
                refreshLayout.setRefreshing(false);

                try {
                    String content = response.string().trim();
                    // The body is stored in the cache and the list is then read back from it. The
                    // screen shows what the cache parsed, not the raw text.
                    UserDataCache.getInstance().setHistoryOrders(content);

                    orders = UserDataCache.getInstance().getHistoryOrders();
                    refreshEmptyState();
                } catch (IOException e) {
                    // On a read error the old list stays on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call this after every change to orders. It both toggles the empty image and redraws the
     * list.
     */
    private void refreshEmptyState() {
        // Null and empty lists are both treated as no data.
        if (orders == null || orders.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getOrderData();
    }

    /**
     * Draws one row per order. It reads orders live, so changes to that field show after
     * notifyDataSetChanged.
     */
    private class OrderListAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OrderViewHolder viewHolder = null;
            View view = convertView;
            // New rows inflate the layout and keep their views in a holder stored as the tag, and
            // recycled rows reuse that holder. Every field below must therefore be set on each
            // call, or a recycled row would show an old order's values.
            if (view == null) {
                viewHolder = new OrderViewHolder();
                view = inflater.inflate(R.layout.t_ttradeitem, null);

                viewHolder.codeText = (TextView) view.findViewById(R.id.code_tv);
                viewHolder.profitLossText = (TextView) view.findViewById(R.id.profitloss_tv);
                viewHolder.buySellText = (TextView) view.findViewById(R.id.buysell_tv);
                viewHolder.unitsText = (TextView) view.findViewById(R.id.units_tv);
                viewHolder.limitPriceText = (TextView) view.findViewById(R.id.limitprice_tv);
                viewHolder.closePriceText = (TextView) view.findViewById(R.id.closeprice_tv);
                viewHolder.closeTimeText = (TextView) view.findViewById(R.id.closetime_tv);
                viewHolder.ticketIdText = (TextView) view.findViewById(R.id.ticketid_tv);
                viewHolder.commissionText = (TextView) view.findViewById(R.id.commission_tv);

                view.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) view.getTag();
            }

            String exCode = getOrderAt(position).getCode();
            TradeConfigManager.getInstance();
            // The number format depends on the order's instrument code. It is used for both the
            // open price and the close price.
            DecimalFormat decimalFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
            viewHolder.codeText.setText(exCode + ", ");
            String profitLoss = getOrderAt(position).getFloatProfitLoss();
            // If the profit/loss text is empty, this text view is cleared for the row.
            if (!TextUtils.isEmpty(profitLoss)) {
                String formatStr = PriceFormat.formatPriceText(profitLoss);
                viewHolder.profitLossText.setText(formatStr);

                // Positive P/L is drawn red, negative green, and zero in the neutral title color.
                // For example, "12.5" is red and "-3" is green.
                if (TradeUtils.parseDoubleSafe(profitLoss) > 0) {
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.red_graph));
                } else if (TradeUtils.parseDoubleSafe(profitLoss) < 0) {
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.green_graph));
                } else {
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.item_title_color2));
                }
            } else {
                viewHolder.profitLossText.setText("");
            }

            // Only "1" marks a sell (卖), shown in green. Any other value, null included, is shown
            // as buy (买) in red. The units text takes the same color as the side.
            if ("1".equals(getOrderAt(position).getBuySell())) {
                viewHolder.buySellText.setText("卖 ");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.green_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.green_graph));
            } else {
                viewHolder.buySellText.setText("买 ");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.red_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.red_graph));
            }
            viewHolder.unitsText.setText(getOrderAt(position).getUnits());

            // Both prices use the DecimalFormat chosen for this row's instrument code, so both
            // show the same number of decimals.
            viewHolder.limitPriceText.setText(decimalFormat
                    .format(TradeUtils.parseDoubleSafe(getOrderAt(position).getKeepPrice())));
            viewHolder.closePriceText.setText(decimalFormat.format(TradeUtils.parseDoubleSafe(getOrderAt(position)
                    .getLastPrice())));
            // Close time and ticket id are shown exactly as received, with no formatting.
            viewHolder.closeTimeText.setText(getOrderAt(position).getCloseTime());
            viewHolder.ticketIdText.setText(getOrderAt(position).getId());
            viewHolder.commissionText.setText(PriceFormat.formatPriceText(getOrderAt(position).getCommission()));

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView draws nothing.
            return (orders == null ? 0 : orders.size());
        }

        @Override
        public Object getItem(int position) {
            return getOrderAt(position);
        }

        public TUserOrderItem getOrderAt(int position) {
            // Has no bounds check. The ListView only asks for positions below getCount.
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Holds a row's views so getView can skip findViewById on recycled rows.
     */
    private class OrderViewHolder {
        public TextView codeText;
        public TextView profitLossText;
        public TextView buySellText;
        public TextView unitsText;
        public TextView limitPriceText;
        public TextView closePriceText;
        public TextView closeTimeText;
        public TextView ticketIdText;
        public TextView commissionText;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button closes the screen, the same as back.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
