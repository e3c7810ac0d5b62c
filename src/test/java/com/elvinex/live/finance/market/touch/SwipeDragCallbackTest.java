/*
 * Checks which gestures SwipeDragCallback allows for list rows and for grid cells, and that a
 * swipe reaches the listener with the row's position. laidOut builds a real RecyclerView over a
 * fixed four-row adapter and forces a layout, so that view holders exist for getMovementFlags and
 * onSwiped.
 */
package com.elvinex.live.finance.market.touch;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.market.listener.SwipeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeDragCallbackTest {

    /**
     * Four rows of 40 pixels fit inside 400 by 800, so the measure and layout give every adapter
     * position a view holder.
     */
    private static RecyclerView laidOut(RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // A fixed count of four; the empty bind leaves every row a blank view.
                return 4;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        return rv;
    }

    @Test
    public void listRowsSwipeTowardEndAndReportTheirPosition() {
        final List<Integer> swiped = new ArrayList<>();
        SwipeDragCallback callback = new SwipeDragCallback(new SwipeListener() {
            @Override
            public void onItemSwiped(int position) {
                swiped.add(position);
            }
        });
        RecyclerView list = laidOut(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView grid = laidOut(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));

        // With a linear layout, rows may be dragged up or down and swiped only toward the end.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END),
                callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        int all = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With a grid, cells may be dragged in all four directions and not swiped at all.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(all, 0),
                callback.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(0)));

        // Swiping the holder at adapter position 2 must report 2 to the listener, so the recorded
        // list reads "[2]".
        callback.onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.END);
        assertEquals("[2]", swiped.toString());
    }
}
