/*
 * Drives SwipeTouchCallback by hand on a laid-out RecyclerView. It reads the movement flags of a
 * row, asks onMove about rows of different view types, and swipes one, recording in order each
 * call that reaches the OnItemMoveListener. That list is the only output checked, so the test
 * fixes both which calls are forwarded and which adapter positions they carry.
 */
package com.evlavo.swipe.touch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchCallbackTest {

    /**
     * View type of each adapter position: 0 is type 1, 1 and 3 are type 2, and 2 is type 3.
     */
    private static final int[] TYPES = {1, 2, 3, 2};

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return TYPES[position];
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
        // Measuring and laying out at 400 by 800 px fits all four 50 px rows, so
        // findViewHolderForAdapterPosition below returns holders instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return list;
    }

    /** In a vertical list rows drag up and down and swipe sideways; only rows of type 2 or 3 move, and a swipe dismisses its row. */
    @Test
    public void onlyTypesTwoAndThreeMoveAndASwipeDismisses() {
        final List<String> calls = new ArrayList<>();
        SwipeTouchCallback callback = new SwipeTouchCallback();
        callback.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                calls.add("move " + fromPosition + ">" + toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(int position) {
                calls.add("dismiss " + position);
            }
        });
        RecyclerView list = list();
        RecyclerView.ViewHolder type1 = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder type2 = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder type3 = list.findViewHolderForAdapterPosition(2);

        int flags = callback.getMovementFlags(list, type2);
        // ItemTouchHelper packs drag directions into bits 16 to 23 and swipe directions into bits
        // 8 to 15; operator precedence applies each mask after its shift.
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN, flags >> 16 & 0xff);
        assertEquals(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, flags >> 8 & 0xff);
        assertFalse(callback.onMove(list, type1, type2));
        // Dragging the type 3 row at position 2 onto position 1 is forwarded as move 2>1; the
        // refused call above added nothing to the list.
        assertTrue(callback.onMove(list, type3, type2));
        // The adapter is never told of the move, so the swiped holder still reports position 1,
        // hence dismiss 1.
        callback.onSwiped(type2, ItemTouchHelper.LEFT);

        assertEquals("[move 2>1, dismiss 1]", calls.toString());
    }
}
