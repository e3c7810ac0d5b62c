/*
 * Connects ItemTouchHelper gestures to a list: drag moves and swipes go to an ItemMoveListener,
 * which owns the data and reorders or removes it. Long-press drag is turned off, so a drag starts
 * only when outside code calls ItemTouchHelper.startDrag. While an item is selected its background
 * turns light gray. The first background seen is kept in two fields and put back in clearView,
 * which then calls the optional DragFinishListener. During a swipe the row fades as it slides.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallback extends ItemTouchHelper.Callback {
    /**
     * The listener owns the data; the positions it gets are adapter positions read when the
     * gesture reaches this callback.
     */
    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }

    public interface DragFinishListener {
        void onDragFinished();
    }

    private Drawable selectedBackground = null;
    /**
     * -1 means no background has been captured yet. 0 is stored when the first selected item had
     * no background drawable, so clearView later sets color 0, which is transparent.
     */
    private int originalBackgroundColor = -1;

    private ItemMoveListener moveListener;

    private DragFinishListener dragFinishListener;

    public DragCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Grid layouts allow dragging in all four directions so items can cross columns; other
        // layouts allow vertical dragging only. The swipe flags are zero in both branches.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a drag starts only through an explicit startDrag call, as the
        // fragment's long-press handler does.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning true below tells ItemTouchHelper the move was applied, so it keeps tracking
        // the dragged view at its new position.
        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();
        recyclerView.getBaseline();
        viewHolder.getLayoutPosition();
        target.getLayoutPosition();
        // move item in `fromPos` to `toPos` in adapter.
        moveListener.onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // remove from adapter
        int position = viewHolder.getAdapterPosition();
        // The listener removes the item at this adapter position.
        moveListener.onItemDismiss(position);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float width = viewHolder.itemView.getWidth();
            // Fade example: for a row 400 px wide and dX of -100, alpha = 1 - 100/400 = 0.75. It
            // reaches 0 at a full-width swipe. Translation is set here because super is not called
            // in this branch.
            float alpha = 1.0f - Math.abs(dX) / width;
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            // Only the first selection captures a background. Later selections keep that stored
            // value, so every item is restored to the first item's background.
            if (selectedBackground == null && originalBackgroundColor == -1) {
                final Drawable re = viewHolder.itemView.getBackground();
                if (re == null) {
                    originalBackgroundColor = 0;
                } else {
                    selectedBackground = re;
                }
            }
            // Applied for drag and swipe states alike; the IDLE state skips it.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                                 RecyclerView.ViewHolder viewHolder) {
        // super resets ItemTouchHelper's own view state first. Alpha is reset here because the
        // swipe branch of onChildDraw changed it directly.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        if (selectedBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(selectedBackground);
        }
        if (originalBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(originalBackgroundColor);
        }

        // Called each time a drag or swipe ends, after the view has been restored.
        if (dragFinishListener != null) {
            dragFinishListener.onDragFinished();
        }
    }

    /**
     * Returns this so it can be chained onto the constructor call.
     */
    public DragCallback setDragFinishListener(DragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
        return this;
    }

}
