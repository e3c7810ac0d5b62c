/*
 * ItemTouchHelper callback that adds configurable drag and swipe to a RecyclerView. Direction
 * flags come from a MovementFlagsProvider when one is set, otherwise from the layout manager.
 * Swiping fades the item with distance, moves and swipes are passed to an OnItemMoveListener by
 * adapter position, and a selected item gets a highlight background that clearView removes. Swipe
 * and long-press drag both start off until their setters enable them.
 */
package com.evlavo.swipe.touch;

import android.graphics.Canvas;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evlavo.swipe.R;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {
    private boolean itemViewSwipeEnabled;
    private boolean longPressDragEnabled;

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * Zero means no custom drawable, so onSelectedChanged uses m225_item_shadow.
     */
    int backgroundRes = 0;
    private OnItemMoveListener moveListener;
    private MovementFlagsProvider flagsProvider;
    private OnItemStateChangedListener stateListener;

    public void setBackgroundResource(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        moveListener = onItemMoveListener;
    }

    public void setFlagsProvider(MovementFlagsProvider flagsProvider) {
        this.flagsProvider = flagsProvider;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener) {
        stateListener = onItemStateChangedListener;
    }

    public OnItemStateChangedListener getOnItemStateChangedListener() {
        return stateListener;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        if (flagsProvider != null) {
            // A provider replaces the layout-based defaults below for every item.
            return makeMovementFlags(flagsProvider.getDragFlags(recyclerView, viewHolder), flagsProvider.getSwipeFlags(recyclerView, viewHolder));
        }
        // Flags are UP 1, DOWN 2, LEFT 4 and RIGHT 8, combined by addition.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 标志位: 1上 2下 4左 8右
        if (layoutManager instanceof GridLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager subclass, so it is tested first; grids
            // drag in all four directions (15) and swipe left or right (12).
            return makeMovementFlags(15, 12);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Horizontal lists drag left or right (12) and swipe up or down (3); vertical
                // lists do the reverse.
                return makeMovementFlags(12, 3);
            } else {
                return makeMovementFlags(3, 12);
            }
        } else {
            // Any other layout manager allows no drag or swipe.
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        // 1: 滑动状态，随滑动距离改变透明度
        if (actionState == 1) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Fades along the swipe axis: in a vertical list 400 px wide, dX of -100 gives alpha 1
            // - 100/400 = 0.75. Layout managers that are not linear keep alpha 1.
            float alpha = 1.0f;
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    alpha = 1.0f - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            // Only the swipe state sets alpha here; drag frames leave it unchanged.
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 只有类型为2或3的Item可以拖拽
        if (viewHolder.getItemViewType() != 2 && viewHolder.getItemViewType() != 3) {
            return false;
        }
        //如果你拖拽Item的时候需要实时改变数据源，
        // 那么在拖拽观察者的回调将是很有用的，
        // 因为adapter需要在这里被通知到数据的改变，
        // 我们就可以在这里完成这些工作。
        if (moveListener == null)
            return false;
        // Returns the listener's result, which tells ItemTouchHelper whether the item moved; with
        // no listener, or a view type other than 2 or 3, nothing moves.
        return moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the swiped item's adapter position is passed on; the direction is not.
        if (moveListener != null)
            moveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //拖拽时设置Item的背景,相当于选中
        // 0: 空闲状态
        if (actionState != 0) {
            // The highlight is applied only for drag or swipe states. The idle state skips
            // everything here, including super and the state listener, and clearView resets the
            // background instead.
            if (backgroundRes != 0)
                viewHolder.itemView.setBackgroundResource(backgroundRes);
            else
                viewHolder.itemView.setBackgroundResource(R.drawable.m225_item_shadow);
            super.onSelectedChanged(viewHolder, actionState);
            if (stateListener != null) {
                stateListener.onItemStateChanged(viewHolder, actionState);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A fully transparent background replaces the highlight and any background the item view
        // had before it was selected.
        viewHolder.itemView.setBackgroundColor(0x00000000);
    }


}
