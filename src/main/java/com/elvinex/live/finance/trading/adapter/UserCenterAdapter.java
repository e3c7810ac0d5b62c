/*
 * Builds a user account page as one list. It starts with an account info row, then a title and the
 * open positions, then a title and the pending orders; each title appears only when its list is
 * non-empty. getItemViewType and getItemCount work out the row layout from the two list sizes, and
 * bindItem turns an adapter position back into an index within positions or orders. The lists
 * start as copies of the constructor arguments and are refilled from UserDataCache by
 * loadPositions and loadOrders, with each item's expanded state read and saved through TradeUtils
 * by order id. Row taps go to the OrderItemCallback with the item, its index and a type code, and
 * binding the info row pushes the floating profit/loss to the TitleView.
 */
package com.elvinex.live.finance.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.TitleView;
import com.elvinex.live.finance.trading.callback.OrderItemCallback;
import com.elvinex.live.finance.trading.holder.TradeItemViewHolder;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.session.UserDataCache;
import com.elvinex.live.finance.trading.tdata.TUserInfoItem;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter {
    private List<TUserOrderItem> positions;
    private List<TUserOrderItem> orders;
    private Context context;
    private TitleView titleHost;
    private TUserInfoItem userInfo;
    /**
     * Indexed by view type: 0 info, 1 positions title, 2 position, 3 orders title, 4 pending
     * order. The pending order type reuses the position layout.
     */
    private int[] layoutIds = {
            R.layout.t_user_center_item_info,
            R.layout.t_user_center_item_title1,
            R.layout.t_user_center_item_valence_order,
            R.layout.t_user_center_item_title2,
            R.layout.t_user_center_item_valence_order,
            R.layout.m000load_footer_view};

    /**
     * Receives row taps; when null, taps on position and order rows do nothing.
     */
    private OrderItemCallback listener;


    public UserCenterAdapter(Context context, TUserInfoItem userInfo, List<TUserOrderItem> positionOrders, List<TUserOrderItem> pendingOrders, TitleView titleHost, OrderItemCallback listener) {
        this.context = context;
        this.userInfo = userInfo;
        // The items are copied into new lists, so later changes to positionOrders or pendingOrders
        // do not change this adapter. Null or empty input gives an empty section.
        positions = new ArrayList<TUserOrderItem>();
        orders = new ArrayList<TUserOrderItem>();
        if (positionOrders != null && positionOrders.size() > 0) {
            positions.addAll(positionOrders);
        }
        if (pendingOrders != null && pendingOrders.size() > 0) {
            orders.addAll(pendingOrders);
        }
        this.titleHost = titleHost;
        this.listener = listener;
    }

    /**
     * The info row is always adapter position 0, so only that row is redrawn.
     */
    public void setUserInfo(TUserInfoItem userInfo) {
        this.userInfo = userInfo;
        notifyItemChanged(0);
    }

    /**
     * Replaces the positions with the cached position orders. Before copying, it sets each item's
     * showMore from the state saved under its id, so rows expanded earlier open expanded again. A
     * full refresh is needed because the number of positions shifts the title and every order row.
     */
    public void loadPositions() {
        if (positions == null) {
            positions = new ArrayList<TUserOrderItem>();
        } else {
            positions.clear();
        }
        List<TUserOrderItem> positionOrders = UserDataCache.getInstance().getPositionOrders();
        if (positionOrders != null && positionOrders.size() > 0) {
            for (int i = 0; i < positionOrders.size(); i++) {
                positionOrders.get(i).setShowMore(TradeUtils.isShowMore(context, positionOrders.get(i).getId()));
            }
            positions.addAll(positionOrders);
        }
        notifyDataSetChanged();
    }

    /**
     * Does for pending orders what loadPositions does for positions, including restoring each
     * item's saved expanded state and refreshing the whole list.
     */
    public void loadOrders() {
        if (orders == null) {
            orders = new ArrayList<TUserOrderItem>();
        } else {
            orders.clear();
        }
        List<TUserOrderItem> data = UserDataCache.getInstance().getPendingOrders();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setShowMore(TradeUtils.isShowMore(context, data.get(i).getId()));
            }
            orders.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes an index into the positions list, not an adapter position; bindItem does that
     * conversion.
     */
    public TUserOrderItem getPosition(int index) {
        return positions.get(index);
    }

    public TUserOrderItem getOrder(int index) {
        return orders.get(index);
    }

    /**
     * Null-safe sizes used by the row-layout arithmetic below.
     */
    public int getPositionCount() {
        return positions == null ? 0 : positions.size();
    }

    public int getOrderCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * With 2 positions, row 1 is title1, rows 2 and 3 are positions and row 4 is title2; with no
     * positions, title2 sits at row 1. Every row that matches no test is a pending order (type 4).
     * The order of the tests matters: row 1 is title1 only when positions exist, otherwise the
     * title2 test claims it.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 4;
        if (position == 0) {
            // info
            type = 0;
        } else if (getPositionCount() > 0 && position == 1) {
            // title1
            type = 1;
        } else if (position == (getPositionCount() > 0 ? 2 + getPositionCount() : 1)) {
            // title2
            type = 3;
        } else if (position > 1 && position < 2 + getPositionCount()) {
            // position
            type = 2;
        }
        return type;
    }

    /**
     * 渲染LayoutId
     */
    public TradeItemViewHolder createItemHolder(ViewGroup parent, int itemType) {
        // The view type is both the index into layoutIds and the type handed to the holder.
        return new TradeItemViewHolder(LayoutInflater.from(context).inflate(layoutIds[itemType], parent, false), itemType);
    }

    /**
     * 根据itemType来分发数据绑定
     */
    public void bindItem(final TradeItemViewHolder holder, final int position) {
        // Title rows (types 1 and 3) have nothing to bind. The order index subtracts the info row,
        // title1, the positions and title2. With 2 positions, adapter row 5 gives 5 - (2 + 3) = 0.
        // With no positions, only info and title2 come first, so row 2 gives 0.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindUserInfo(holder, position);
                break;
            case 2:
                bindPosition(holder, position - 2);
                break;
            case 4:
                bindOrder(holder, position - (getPositionCount() > 0 ? getPositionCount() + 3 : 2));
                break;
        }
    }

    /**
     * position is an index into positions; an out-of-range value leaves the holder as it was. The
     * item layout is shared with pending orders, so the name labels are set here and
     * nameValueLayout56 is shown, which bindOrder hides.
     */
    public void bindPosition(final TradeItemViewHolder holder, final int position) {
        if (position < 0 || position >= getPositionCount()) return;
        holder.name2.setText("建仓价:");
        holder.name4.setText("持仓价:");
        holder.nameValueLayout56.setVisibility(View.VISIBLE);

        // The expanded state comes from the item, so it survives rebinding and recycling.
        if (getPosition(position).isShowMore()) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.infoLayout.setVisibility(View.GONE);
            holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }

        String code = getPosition(position).getCode();

        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, code);

        holder.code.setText(code + ", ");
        // "1" means sell, shown green; any other value, including null, is treated as buy and
        // shown red.
        if ("1".equals(getPosition(position).getBuySell())) {
            holder.buySell.setText("卖 ");
            holder.buySell.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.units.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.buySell.setText("买 ");
            holder.buySell.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.units.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        holder.units.setText(getPosition(position).getUnits());
        // label1 and label2 show keep price and last price joined by the arrow; each price string
        // is parsed with parseDoubleSafe before the instrument's DecimalFormat is applied.
        holder.label1.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getKeepPrice())));
        holder.arrow.setVisibility(View.VISIBLE);
        holder.label2.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getLastPrice())));
        String label3String = getPosition(position).getFloatProfitLoss();
        // An empty floating P/L clears label3. Positive is red, negative green, and zero
        // neutral.
        if (TextUtils.isEmpty(label3String)) {
            holder.label3.setText("");
        } else {
            holder.label3.setText(PriceFormat.formatPriceText(label3String));
            if (TradeUtils.parseDoubleSafe(label3String) > 0) {
                holder.label3.setTextColor(context.getResources().getColor(R.color.red_graph));
            } else if (TradeUtils.parseDoubleSafe(label3String) < 0) {
                holder.label3.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.label3.setTextColor(context.getResources().getColor(R.color.item_title_color2));
            }
        }
        // Flips this item's expanded state in place, updates the views directly without notifying
        // the adapter, and saves the state by order id so loadPositions can restore it later.
        holder.showHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showMore = !getPosition(position).isShowMore();
                if (showMore) {
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    holder.infoLayout.setVisibility(View.GONE);
                    holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getPosition(position).setShowMore(showMore);

                TradeUtils.saveShowMore(context, getPosition(position).getId(), showMore);
            }
        });

        // position was captured at bind time, so the size check drops taps whose index no longer
        // exists after a reload. Passing 2 marks the item as a position, matching its view type.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (positions == null || positions.size() <= position) {
                        return;
                    }
                    listener.onOrderItem(getPosition(position), position, 2);
                }
            }
        });

        holder.time.setText(getPosition(position).getOpenTime());
        holder.ticketId.setText(getPosition(position).getId());
        // Prices use the instrument's DecimalFormat, while the margin figures are formatted as
        // text through PriceFormat.
        holder.value2.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getStopLoss())));
        holder.value3.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getLimitPrice())));
        holder.value4.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getTargetProfit())));
        holder.value5.setText(format.format(TradeUtils.parseDoubleSafe(getPosition(position).getKeepPrice())));
        holder.value6.setText(PriceFormat.formatPriceText(getPosition(position).getUsedMarginRatio()));
        holder.value1.setText(PriceFormat.formatPriceText(getPosition(position).getUsedMargin()));
    }

    /**
     * Counterpart of bindPosition for pending orders, with the same index rule and early return on
     * an out-of-range index. It fills the same shared views with order meanings: label1 becomes a
     * fixed order-price caption, label2 holds the limit price, and the arrow, label3 and
     * nameValueLayout56 are hidden.
     */
    public void bindOrder(final TradeItemViewHolder holder, final int position) {
        if (position < 0 || position >= getOrderCount()) return;
        holder.name2.setText("冻结保证金:");
        holder.name4.setText("冻结手续费:");
        holder.nameValueLayout56.setVisibility(View.GONE);

        if (getOrder(position).isShowMore()) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.infoLayout.setVisibility(View.GONE);
            holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }

        String code = getOrder(position).getCode();

        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, code);

        holder.code.setText(code + ", ");
        if ("1".equals(getOrder(position).getBuySell())) {
            holder.buySell.setText("卖 ");
            holder.buySell.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.units.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.buySell.setText("买 ");
            holder.buySell.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.units.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        // Unlike positions, order units go through PriceFormat before display.
        holder.units.setText(PriceFormat.formatPriceText(getOrder(position).getUnits()));
        holder.label1.setText("委托价:");
        holder.arrow.setVisibility(View.GONE);

        holder.label2.setText(format.format(TradeUtils.parseDoubleSafe(getOrder(position).getLimitPrice())));

        holder.label3.setVisibility(View.GONE);

        holder.showHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showMore = !getOrder(position).isShowMore();
                if (showMore) {
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    holder.infoLayout.setVisibility(View.GONE);
                    holder.showHideButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getOrder(position).setShowMore(showMore);

                TradeUtils.saveShowMore(context, getOrder(position).getId(), showMore);
            }
        });

        // Same stale-index guard as for positions; passing 4 marks the item as a pending order.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (orders == null || orders.size() <= position) {
                        return;
                    }
                    listener.onOrderItem(getOrder(position), position, 4);
                }
            }
        });

        holder.time.setText(getOrder(position).getOpenTime());
        holder.ticketId.setText(getOrder(position).getId());
        holder.value2.setText(format.format(TradeUtils.parseDoubleSafe(getOrder(position).getStopLoss())));
        // value3 and value5 hold frozen margin and frozen commission here, where position rows
        // show limit price and keep price.
        holder.value3.setText(PriceFormat.formatPriceText(getOrder(position).getFrozenMargin()));
        holder.value4.setText(format.format(TradeUtils.parseDoubleSafe(getOrder(position).getTargetProfit())));
        holder.value5.setText(PriceFormat.formatPriceText(getOrder(position).getFrozenCommission()));
    }

    /**
     * Removes the pending order with the given id. It checks cellIndex first and otherwise scans
     * for the first matching id, so a shifted index still works. cellIndex must still lie within
     * the orders list, or nothing is removed even if the id exists; an empty id or no match also
     * changes nothing. A full refresh follows because removing the last order also removes the
     * orders title.
     */
    public void removeOrder(String id, int cellIndex) {
        if (cellIndex < 0 || cellIndex >= getOrderCount() || TextUtils.isEmpty(id) || cellIndex < 0) {
            return;
        }
        if (id.equals(getOrder(cellIndex).getId())) {
            orders.remove(cellIndex);
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (id.equals(getOrder(i).getId())) {
                orders.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * With no user info, the row keeps whatever it showed before. Each bind also sends the
     * floating profit/loss to titleHost, so the title updates whenever setUserInfo redraws row 0.
     */
    public void bindUserInfo(TradeItemViewHolder holder, final int position) {
        if (userInfo != null) {
            holder.name.setText(userInfo.getAccount());

            holder.currentEquity.setText(PriceFormat.formatPriceText(userInfo.getCurrenteQuity()));
            holder.availableMargin.setText(PriceFormat.formatPriceText(userInfo.getAvailableMargin()));
            holder.usedMargin.setText(PriceFormat.formatPriceText(userInfo.getUsedMargin()));
            holder.frozenMargin.setText(PriceFormat.formatPriceText(userInfo.getFrozenMargin()));
            holder.frozenCommission.setText(PriceFormat.formatPriceText(userInfo.getFrozenCommission()));
            holder.riskRate.setText(PriceFormat.formatPriceText(userInfo.getRiskrate()) + "%");
            if (titleHost != null) {
                titleHost.setTitle(userInfo.getFloatProfitLoss());
            }
        }
    }

    /**
     * The count is the info row plus each non-empty section with its title. 2 positions and 3
     * orders give 2 + 3 + 3 = 8; 2 positions and no orders give 4; no positions and 3 orders give
     * 5; both empty give just the info row.
     */
    @Override
    public int getItemCount() {
        if (positions != null && positions.size() > 0) {
            if (orders != null && orders.size() > 0) {
                return positions.size() + orders.size() + 3;
            }
            return positions.size() + 2;
        } else {
            if (orders != null && orders.size() > 0) {
                return orders.size() + 2;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast to TradeItemViewHolder always
        // holds.
        bindItem((TradeItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
