/*
 * Rows built by a SwipeMenuAdapter can be swiped open sideways or dragged to a new place, with one
 * menu open at a time. The constructor attaches a SwipeTouchHelper, and the drag setters pass
 * their values straight to it. Each row's SwipeMenuLayout reports back through onMenuOpened and
 * onMenuItemClick. The view keeps the last opened layout in openLayout, and an item click becomes
 * an adapter position that is handed to both listener kinds. On every ACTION_DOWN,
 * onInterceptTouchEvent closes the open menu unless the touch lands on that row's open menu, and
 * it resets the two public flags.
 */
package com.evlavo.swipe;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlavo.swipe.touch.OnItemMoveListener;
import com.evlavo.swipe.touch.SwipeTouchHelper;

/**
 * A RecyclerView whose rows, built by a {@link SwipeMenuAdapter}, can be swiped sideways to show
 * the menus of a {@link SwipeMenuCreator}, and dragged to another place after a long press.
 * One menu is open at a time.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /** The direction reported for a left menu's items. */
    public static final int LEFT_DIRECTION = 1;
    /** The direction reported for a right menu's items. */
    public static final int RIGHT_DIRECTION = -1;

    /** Set when a touch lands while a menu is open off it: that tap only closes the menu. */
    public boolean ignoreNextClick;
    /** Set when a touch lands on no row. */
    public boolean pendingExitEdit;

    /**
     * The helper is created with the view and attached in the constructor, so drag settings and
     * the move listener can be passed on before any adapter is set.
     */
    private final SwipeTouchHelper touchHelper = new SwipeTouchHelper();
    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener bridgeClickListener;
    private SwipeMenuItemClickListener closeableClickListener;
    /**
     * This is the last layout reported open, and it stays set after that menu closes, so every use
     * also checks isMenuOpen or closes only when asked.
     */
    private SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the helper is attached exactly once however the
     * view is inflated or built.
     */
    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHelper.attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        bridgeClickListener = listener;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        closeableClickListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        touchHelper.setLongPressDragEnabled(enabled);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        touchHelper.setOnItemMoveListener(listener);
    }

    /** The background of a row while it is dragged. */
    public void setOnSelectedShadowResource(@DrawableRes int resId) {
        touchHelper.setBackgroundResource(resId);
    }

    /** Closes the open menu, if any. */
    public void smoothCloseMenu() {
        if (openLayout != null) {
            openLayout.smoothCloseMenu();
        }
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        // Only a different layout is closed: a row that reports itself open again stays open, and
        // the one before it slides shut.
        if (openLayout != null && openLayout != layout) {
            openLayout.smoothCloseMenu();
        }
        openLayout = layout;
    }

    void onMenuItemClick(SwipeMenuLayout layout, int menuPosition, int direction) {
        // The layout is one of this view's rows, so its adapter position is looked up here;
        // NO_POSITION, as during a removal, drops the click without telling either listener.
        int adapterPosition = getChildAdapterPosition(layout);
        if (adapterPosition == NO_POSITION) {
            return;
        }
        // Both listeners may be set at once, and then the bridge listener hears first.
        if (bridgeClickListener != null) {
            bridgeClickListener.onItemClick(new SwipeMenuBridge(layout), adapterPosition, menuPosition, direction);
        }
        if (closeableClickListener != null) {
            closeableClickListener.onItemClick(layout, adapterPosition, menuPosition, direction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = findChildViewUnder(e.getX(), e.getY());
            // Every down touch recomputes both flags, so a value left from the last gesture never
            // carries over.
            pendingExitEdit = child == null;
            ignoreNextClick = false;
            // If child is null, child != openLayout is already true, so getLeft is never called on
            // null. Row-local x is e.getX() - child.getLeft(). For example, with row A's menu
            // open, a tap on row B closes it and sets ignoreNextClick, while a tap inside A's
            // visible menu keeps it open for the item click.
            if (openLayout != null && openLayout.isMenuOpen()
                    && (child != openLayout || !openLayout.isOnOpenMenu(e.getX() - child.getLeft()))) {
                openLayout.smoothCloseMenu();
                ignoreNextClick = true;
            }
        }
        // The close does not consume the touch: super still decides interception, so scrolling and
        // the touch helper see the same gesture.
        return super.onInterceptTouchEvent(e);
    }
}
