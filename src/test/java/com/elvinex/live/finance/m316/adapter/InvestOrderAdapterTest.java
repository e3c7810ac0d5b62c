/*
 * Tests InvestOrderAdapter alone, with no server: three hand-made orders are bound through the
 * adapter's own create and bind calls. The checks cover text colours for a rise, a fall and a
 * missing price, the colour of the buy/sell side, and the footer row that follows the orders.
 */
package com.elvinex.live.finance.m316.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m316.data.InvestOrderData;
import com.elvinex.live.finance.m316.viewholder.InvestOrderViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InvestOrderAdapterTest {

    /**
     * Every order gets the same bank and open price; change is the shown text, changeD its number
     * and color the resource id the row should use.
     */
    private static InvestOrderData order(String code, String price, String change, double changeD, int color, String buySell) {
        InvestOrderData order = new InvestOrderData();
        order.bankname = "高盛";
        order.codename = code;
        order.openprice = "1.0820";
        order.price = price;
        order.priceFloat = change;
        order.priceFloatD = changeD;
        order.priceColor = color;
        order.buysell = buySell;
        return order;
    }

    /**
     * Asking for the view type of the position makes the footer position get a footer holder; the
     * parent only supplies layout params for inflation.
     */
    private InvestOrderViewHolder bound(InvestOrderAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        InvestOrderViewHolder holder = (InvestOrderViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Order rows: a rise is red, a fall green, a missing price "--" in grey; "卖" is green and anything else red; then the footer. */
    @Test
    public void rowsColourTheChangeAndTheSideAndEndWithTheFooter() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<InvestOrderData> orders = new ArrayList<>();
        orders.add(order("EURUSD", "1.0958", "0.0138", 0.0138, R.color.red_graph, "买"));
        orders.add(order("GBPUSD", "1.2700", "-0.0050", -0.005, R.color.green_graph, "卖"));
        // Empty price and change with a 0 change and colour id 0 stand for an order whose price is
        // missing.
        orders.add(order("EURJPY", "", "", 0, 0, "卖"));
        InvestOrderAdapter adapter = new InvestOrderAdapter(context, orders);
        int red = context.getResources().getColor(R.color.red_graph);
        int green = context.getResources().getColor(R.color.green_graph);
        int grey = context.getResources().getColor(R.color.grey_graph);

        InvestOrderViewHolder up = bound(adapter, 0);
        InvestOrderViewHolder down = bound(adapter, 1);
        InvestOrderViewHolder none = bound(adapter, 2);
        // Three orders give positions 0 to 2, so position 3 is the footer.
        InvestOrderViewHolder footer = bound(adapter, 3);

        assertEquals(4, adapter.getItemCount());
        assertEquals(red, up.priceFloat.getCurrentTextColor());
        // The side "买" is not "卖", so it is shown red.
        assertEquals(red, up.buySell.getCurrentTextColor());
        assertEquals(green, down.price.getCurrentTextColor());
        assertEquals(green, down.buySell.getCurrentTextColor());
        assertEquals("--", none.price.getText().toString());
        // A missing price is shown as "--" in grey, whatever its colour id.
        assertEquals(grey, none.price.getCurrentTextColor());
        assertEquals("--", none.priceFloat.getText().toString());
        // The footer's progress bar is hidden.
        assertEquals(View.GONE, footer.newsMorePb.getVisibility());
    }
}
