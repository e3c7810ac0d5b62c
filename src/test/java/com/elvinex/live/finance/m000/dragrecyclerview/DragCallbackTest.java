/*
 * Tests DragCallback's movement flags and move reporting, and GridDividerDecoration's offsets, on
 * real RecyclerViews rather than simulated touches. laidOut builds a view with a fixed adapter and
 * measures and lays it out, so view holders exist before the tests look them up by adapter
 * position. Those holders are then passed straight to getMovementFlags, onMove and getItemOffsets,
 * and the listener's recorded calls are compared as one string.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragCallbackTest {

    /**
     * Returns a RecyclerView sized exactly 400 by 800 px, holding count blank rows. Without the
     * measure and layout calls no holders would be attached, and findViewHolderForAdapterPosition
     * would return null.
     */
    private static RecyclerView laidOut(RecyclerView.LayoutManager layoutManager, final int count) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                // Each row is 40 px tall. The 9 grid items over 4 spans take 3 rows, 120 px, and
                // the 3 list rows take 120 px, so every item fits in 800 px and gets a holder.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        return rv;
    }

    @Test
    public void gridItemsDragFourWaysByTheFragmentOnlyAndMovesReportAdapterPositions() {
        final List<String> moves = new ArrayList<>();
        // Each callback is recorded as text, so both the order and the arguments of moves and
        // dismisses can be checked in a single comparison.
        DragCallback callback = new DragCallback(new DragCallback.ItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                moves.add(fromPosition + ">" + toPosition);
            }

            @Override
            public void onItemDismiss(int position) {
                moves.add("dismiss " + position);
            }
        });
        // With 4 spans, the 9 items fall into rows 0-3 and 4-7, and a last row that holds only
        // item 8.
        RecyclerView grid = laidOut(new GridLayoutManager(RuntimeEnvironment.getApplication(), 4), 9);
        RecyclerView list = laidOut(new LinearLayoutManager(RuntimeEnvironment.getApplication()), 3);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);

        int all = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0 in both cases. The grid may drag in all four directions, a vertical
        // list only up and down.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(all, 0), callback.getMovementFlags(grid, first));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        // DragGridFragment starts drags itself so that the last slot cannot be picked up.
        assertFalse(callback.isLongPressDragEnabled());

        // Dragging the first holder onto the one at position 5 must reach the listener as adapter
        // positions 0 and 5, with no dismiss recorded.
        callback.onMove(grid, first, grid.findViewHolderForAdapterPosition(5));
        assertEquals("[0>5]", moves.toString());
    }

    @Test
    public void gridGapsGoOnTheOuterEdgeOnlyOnce() {
        RecyclerView grid = laidOut(new GridLayoutManager(RuntimeEnvironment.getApplication(), 4), 9);
        // The expected offsets below show 3 px as the left and right gap and 5 px as the top and
        // bottom gap.
        GridDividerDecoration decoration = new GridDividerDecoration(0, 3, 5);

        Rect first = new Rect();
        decoration.getItemOffsets(first, grid.findViewHolderForAdapterPosition(0).itemView, grid, new RecyclerView.State());
        Rect inner = new Rect();
        decoration.getItemOffsets(inner, grid.findViewHolderForAdapterPosition(5).itemView, grid, new RecyclerView.State());
        Rect lastRow = new Rect();
        decoration.getItemOffsets(lastRow, grid.findViewHolderForAdapterPosition(8).itemView, grid, new RecyclerView.State());

        // Position 0 is in the first column and first row, so it also takes the outer left 3 and
        // top 5. Position 5 is row 1, column 1 and takes only its right and bottom gaps. Position
        // 8 (8 / 4 = row 2, 8 % 4 = column 0) gets a left 3 but no top.
        assertEquals(new Rect(3, 5, 3, 5), first);
        assertEquals(new Rect(0, 0, 3, 5), inner);
        assertEquals(new Rect(3, 0, 3, 5), lastRow);
    }
}
