/*
 * Lays the content out from x 0 to its width, with the menus outside its bounds, then reveals a
 * menu by scrolling the whole view: positive scrollX shows the right menu, negative the left.
 * Touch handling decides when a move is a sideways drag and follows the finger, clamped to the
 * menu widths. On release, settle animates through the Scroller, which computeScroll advances
 * frame by frame. Menu taps and openings are reported to the owning SwipeMenuRecyclerView.
 */
package com.evlavo.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.List;

/**
 * A row with its content and its menus: the left menu lies left of the content, the right menu
 * right of it, and a sideways drag scrolls one of them into view.
 */
public class SwipeMenuLayout extends ViewGroup implements Closeable {
    private final SwipeMenuRecyclerView recyclerView;
    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    /**
     * Menu widths are fixed when the row is made, and they bound the scroll range from -leftWidth
     * to rightWidth.
     */
    private final int leftWidth;
    private final int rightWidth;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Touch state of the current gesture: where it went down, the last x applied to the scroll,
     * and whether it has become a sideways drag.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.contentView = contentView;
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // The content's layout params are copied into RecyclerView params so the row keeps the
        // content's size in the list.
        setLayoutParams(contentParams != null ? new RecyclerView.LayoutParams(contentParams)
                : new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);
        leftWidth = leftMenu.getWidth();
        rightWidth = rightMenu.getWidth();
        leftMenuView = createMenuView(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenuView = createMenuView(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction) {
        Context context = getContext();
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getBackgroundRes() != 0) {
                itemView.setBackgroundResource(item.getBackgroundRes());
            }
            if (item.getImageRes() != 0) {
                itemView.setImageResource(item.getImageRes());
            }
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menuPosition is the item's index in its menu, fixed for each view when the
                    // view is built.
                    recyclerView.onMenuItemClick(SwipeMenuLayout.this, menuPosition, direction);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(Math.max(item.getWidth(), 0), item.getHeight()));
        }
        addView(menuView);
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Menus are measured to their exact widths and to the content's height, so MATCH_PARENT
        // items fill the row.
        leftMenuView.measure(MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY), exactHeight);
        rightMenuView.measure(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY), exactHeight);
        // The row takes only the content's size; the menus stay outside it until scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        leftMenuView.layout(-leftWidth, 0, 0, height);
        rightMenuView.layout(width, 0, width + rightWidth, height);
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    /**
     * Whether x, in this row's own coordinates before scrolling, falls on the open menu.
     */
    boolean isOnOpenMenu(float x) {
        int scrollX = getScrollX();
        if (scrollX > 0) {
            // Example: with width 1080 and scrollX 300, the right menu shows at x from 780; with
            // scrollX -200, the left menu shows at x below 200.
            return x >= getWidth() - scrollX;
        }
        return scrollX < 0 && x < -scrollX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            default:
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Passed to super for normal press and click handling; returning true keeps move
                // events coming even if the row is not clickable.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfSideways(ev)) {
                    // A cancel is sent to super so that the press or pending long press started on
                    // down is dropped once the row is dragged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Moving the finger left raises scrollX: from 0, with lastX 500 and x 450, the
                    // target is 50. It is then clamped to the menu range, so a side with no menu
                    // cannot be revealed.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(-leftWidth, Math.min(rightWidth, target)), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a drag when the move passes the touch slop and is more horizontal than vertical, for
     * example dx 20 and dy 5 with a slop of 8.
     */
    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // lastX restarts here so the scroll does not jump by the slop distance already
            // travelled.
            lastX = ev.getX();
            // Keeps the list from taking over the gesture to scroll vertically.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /**
     * A menu dragged out past half its width opens; otherwise the row closes.
     */
    private void settle() {
        int scrollX = getScrollX();
        // Integer halves: with rightWidth 300, scrollX 151 opens the right menu and 150 closes the
        // row.
        if (rightWidth > 0 && scrollX > rightWidth / 2) {
            smoothScrollTo(rightWidth);
        } else if (leftWidth > 0 && scrollX < -leftWidth / 2) {
            smoothScrollTo(-leftWidth);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int x) {
        // Any running animation stops, and the new one starts from the current scroll position.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        if (x != 0) {
            recyclerView.onMenuOpened(this);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /**
     * Jumps shut without animation; used when a row is recycled.
     */
    void closeMenuNow() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
