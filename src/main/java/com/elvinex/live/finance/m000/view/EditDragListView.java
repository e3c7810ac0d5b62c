/*
 * Tracks one gesture at a time through shared fields. onDown records the touch point and row and
 * schedules startDrag after the long-press timeout; a move past the touch slop, a lift or a cancel
 * before then removes that callback. Once startDrag runs, dragPosition is set,
 * onInterceptTouchEvent claims every later event, and on lift the row under the finger becomes the
 * target for endDrag. Both touch hooks call onDown on a down, and running it twice for one down
 * only reschedules the same callback.
 */
package com.elvinex.live.finance.m000.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are reordered by dragging: a long press picks a row up (it dims), moving
 * the finger chooses where it goes, lifting it drops it there (DragListener.drop(from, to), then
 * onMoveToTop when it went to the top). A plain tap on a row reports onItemClick.
 */
public class EditDragListView extends ListView {

    public interface DragListener {
        void drop(int from, int to);

        void onMoveToTop(int itemIndex);

        void onItemClick(View v, int position);
    }

    private DragListener dropListener;
    private final int touchSlop;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private boolean moved;

    /**
     * Runs on the UI thread after the long-press timeout. If the row has scrolled off screen,
     * getChildAt returns null and no drag starts. Asking the parent not to intercept keeps
     * scrolling containers from taking over the drag.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            if (row != null) {
                dragPosition = downPosition;
                dragView = row;
                dragView.setAlpha(0.5f);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    public EditDragListView(Context context) {
        this(context, null);
    }

    public EditDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DragListener listener) {
        this.dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (dragPosition == INVALID_POSITION && (ev.getActionMasked() != MotionEvent.ACTION_MOVE
                || Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
            // A move past the slop, a lift or a cancel before the long press means no drag.
            moved = moved || ev.getActionMasked() == MotionEvent.ACTION_MOVE;
            removeCallbacks(startDrag);
        }
        // While a drag is active this view keeps every event instead of passing it to child rows
        // or the list's own scrolling.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    moved = true;
                    if (dragPosition == INVALID_POSITION) {
                        removeCallbacks(startDrag);
                    }
                }
                if (dragPosition != INVALID_POSITION) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startDrag);
                if (dragPosition != INVALID_POSITION) {
                    // A lift outside every row maps to the first row when above the list and to
                    // the last row otherwise. Example: lifting at y = -20 gives target 0.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        to = ev.getY() < 0 ? 0 : getCount() - 1;
                    }
                    endDrag(dragPosition, to);
                    return true;
                }
                // A tap counts only when the finger never passed the slop and the down hit a row;
                // the row view is looked up again from the current first visible position.
                if (!moved && downPosition != INVALID_POSITION && dropListener != null) {
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    dropListener.onItemClick(row, downPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragPosition != INVALID_POSITION) {
                    // A cancelled drag drops the row on its own position, so endDrag restores the
                    // alpha but reports no move.
                    endDrag(dragPosition, dragPosition);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        moved = false;
        downPosition = pointToPosition((int) downX, (int) downY);
        removeCallbacks(startDrag);
        if (downPosition != INVALID_POSITION) {
            postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void endDrag(int from, int to) {
        dragView.setAlpha(1f);
        dragView = null;
        dragPosition = INVALID_POSITION;
        // Dropping on the starting position calls no listener method; onMoveToTop follows drop
        // only when the target is row 0.
        if (dropListener != null && from != to) {
            dropListener.drop(from, to);
            if (to == 0) {
                dropListener.onMoveToTop(0);
            }
        }
    }
}
