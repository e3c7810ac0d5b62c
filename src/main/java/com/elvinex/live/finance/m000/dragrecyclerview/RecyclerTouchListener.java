/*
 * Turns raw RecyclerView touches into click and long-press callbacks for single items. Every
 * intercepted or delivered event goes to a gesture detector. Its tap and long-press results are
 * matched to the child view under the touch point. Subclasses override onItemClick and
 * onItemLongPress, which do nothing by default.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new TapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and ItemTouchHelper still receive
        // the touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void onItemClick(RecyclerView.ViewHolder viewHolder) {

    }

    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            //得到event的x，y；
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // A touch in a gap or in decoration space finds no child and is ignored.
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemClick(viewHolder);
            }
            // Returning true marks the tap as handled inside the detector.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // The child is found from the press position, so startDrag gets the holder under the
            // finger.
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemLongPress(viewHolder);
            }
        }
    }
}
