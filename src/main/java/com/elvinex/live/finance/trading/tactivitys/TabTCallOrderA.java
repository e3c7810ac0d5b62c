/*
 * Lists the user's orders, fetched with request type "3", in a pull-to-refresh ListView. initViews
 * first fills the list from UserDataCache. Each onResume, pull, or tap on the empty image then
 * calls loadOrders. handleResponse writes the raw body into the cache and reads the list back, so
 * the orders field only ever holds what the cache returns. updateEmptyView then toggles the empty
 * image and redraws OrderAdapter, which reads the orders field directly for every row.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class TabTCallOrderA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
	private LayoutInflater inflater;
	private ListView listView;
	private OrderAdapter adapter;
	private List<TUserOrderItem> orders;
	private Context context;
    private ImageView emptyImage;

    int grayColor;

	{
		grayColor = Color.argb(255, 116, 116, 116);
	}

	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns, so orders changed elsewhere appear without a
		// manual pull.
		loadOrders();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.t_tab_ttrade);
		initViews();
	}

	private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
		orders = new ArrayList<>();
		// Replaces the fresh empty list at once with the cached orders, which may be null. Both
		// getCount and updateEmptyView handle a null list.
		orders = UserDataCache.getInstance().getHistoryOrders();
        emptyImage = (ImageView) findViewById(R.id.no_data_history);

		listView = (ListView) findViewById(R.id.callistview);

		// The inflater must be set before the adapter draws, because getView uses it to inflate
		// new rows.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = new OrderAdapter();
		listView.setAdapter(adapter);

		// Shows the cached orders, or the empty image, before the network answer arrives.
		updateEmptyView();

        // Tapping the empty image retries the load, the same as a pull.
        emptyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
	}


	private void loadOrders() {
		// On error the spinner stops and the current list stays as it is. On success
		// handleResponse does the rest.
		TradeRequests.subscribeOrderData(TabTCallOrderA.this, "3",
                new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }
                });
	}


    private void handleResponse(ResponseBody responseBody) {
        // The spinner stops before the body is read, so it also stops if reading fails.
        refreshLayout.setRefreshing(false);
        try {
            // string() reads the whole body, and the trimmed text goes to the cache. If reading
            // throws an IOException, both the cache and the shown list stay unchanged.
            String response = responseBody.string().trim();

            UserDataCache.getInstance().setHistoryOrders(response);

            orders = UserDataCache.getInstance().getHistoryOrders();

            updateEmptyView();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyView() {
        // Both branches redraw the adapter; only the image differs. For example, 0 orders shows
        // the image over an empty list, while 3 orders hides it.
        if (orders != null && orders.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }


	@Override
	public void onBackPressed() {
		TMainA.showQuotesTab();
	}


    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a position.
            return null==orders?0:orders.size();
        }

        public TUserOrderItem getOrder(int position) {
            return orders.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. BaseAdapter does not claim stable ids, so ListView does not
            // depend on these ids.
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            OrderViewHolder viewHolder;
            View view;

            // Uses the view-holder pattern: a new row is inflated, its TextViews are looked up
            // once and the holder is stored as the tag. A recycled row reuses its tagged holder.
            // Every field is set again below, so nothing carries over from the row's earlier use.
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                view = inflater.inflate(R.layout.t_ttradeitem, null);

                viewHolder.codeText = (TextView) view
                        .findViewById(R.id.code_tv);
                viewHolder.profitLossText = (TextView) view
                        .findViewById(R.id.profitloss_tv);
                viewHolder.buySellText = (TextView) view
                        .findViewById(R.id.buysell_tv);
                viewHolder.unitsText = (TextView) view
                        .findViewById(R.id.units_tv);
                viewHolder.limitPriceText = (TextView) view
                        .findViewById(R.id.limitprice_tv);
                viewHolder.closePriceText = (TextView) view
                        .findViewById(R.id.closeprice_tv);
                viewHolder.closeTimeText = (TextView) view
                        .findViewById(R.id.closetime_tv);
                viewHolder.ticketIdText = (TextView) view
                        .findViewById(R.id.ticketid_tv);
                viewHolder.commissionText = (TextView) view
                        .findViewById(R.id.commission_tv);

                view.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
                view = convertView;
            }

            TUserOrderItem item = getOrder(position);
            String exCodeT = item.getCode();

            TradeConfigManager.getInstance();
            // The formatter is chosen per instrument code, so each row's limit and close prices
            // follow that instrument's format.
            DecimalFormat formatter = TradeConfigManager.getInstance().getDecimalFormat(context, exCodeT);

            viewHolder.codeText.setText(exCodeT);

            String plUsd = getOrder(position).getFloatProfitLoss();
            // The sign picks the color: "12.5" shows red, "-3" shows green and "0" shows the
            // neutral color. An empty value shows blank text in the neutral color.
            if (!TextUtils.isEmpty(plUsd)) {
                viewHolder.profitLossText.setText(PriceFormat.formatPriceText(plUsd));
                if (TradeUtils.parseDoubleSafe(plUsd) > 0) {
                    viewHolder.profitLossText.setTextColor(getResources()
                            .getColor(R.color.red_graph));
                } else if (TradeUtils.parseDoubleSafe(plUsd) < 0) {
                    viewHolder.profitLossText.setTextColor(getResources()
                            .getColor(R.color.green_graph));
                } else {
                    viewHolder.profitLossText.setTextColor(getResources()
                            .getColor(R.color.item_title_color2));
                }
            } else {
                viewHolder.profitLossText.setText("");
                viewHolder.profitLossText.setTextColor(getResources()
                        .getColor(R.color.item_title_color2));
            }
            String buySellType = getOrder(position).getBuySell();
            // Type "1" shows 卖 (sell) in green. Any other value, including null, shows 买 (buy) in
            // red. The units text takes the same color.
            if ("1".equals(buySellType)) {
                viewHolder.buySellText.setText("卖");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.green_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.green_graph));

            } else {
                viewHolder.buySellText.setText("买");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.red_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.red_graph));

            }
            viewHolder.unitsText.setText(getOrder(position).getUnits());
            // Prices are parsed to double and reformatted. For example, with a four-decimal format
            // "1.234500" becomes "1.2345".
            viewHolder.limitPriceText.setText(formatter.format(TradeUtils.parseDoubleSafe(getOrder(
                    position).getLimitPrice())));
            viewHolder.closePriceText.setText(formatter.format(TradeUtils.parseDoubleSafe(getOrder(
                    position).getLastPrice())));
            viewHolder.closeTimeText.setText(getOrder(position)
                    .getCloseTime());
            viewHolder.ticketIdText.setText(getOrder(position).getId());
            viewHolder.commissionText.setText(PriceFormat.formatPriceText(getOrder(position)
                    .getCommission()));

            return view;
        }
    }

	private class OrderViewHolder {
		public TextView codeText, profitLossText, buySellText, unitsText,
				limitPriceText, closePriceText, closeTimeText, ticketIdText,
				commissionText;
	}
}
