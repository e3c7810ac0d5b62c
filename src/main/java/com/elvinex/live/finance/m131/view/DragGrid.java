/*
 * Reports channel-manager gestures to an ItemOperateListener rather than changing data itself.
 * Taps go straight to clickItem, while a long press only records dragPosition; the finger release
 * that follows, seen in onTouchEvent, decides between removeItem and exchange. channelCount, set
 * by the owner, bounds where a drop may land, and onMeasure lets the grid grow to show every row.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The channel manager's grid of shown channels, laid out at its full height. A tap opens the
 * channel; a long press picks a channel up: dropped on another channel it moves there, dropped
 * where it was it leaves the shown channels. The first channel stays in place.
 */
public class DragGrid extends GridView {

    public interface ItemOperateListener {
        void removeItem(AdapterView<?> parent, int position);

        void clickItem(int position);

        void exchange(int from, int to);
    }

    /**
     * All reports go here; with none set, a release still clears dragPosition but changes nothing.
     */
    private ItemOperateListener listener;
    /** The channel picked up by a long press, or -1. */
    private int dragPosition = -1;
    private int channelCount;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.clickItem(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Refusing the long press on position 0 keeps dragPosition at -1, so the first
                // channel can never be picked up.
                if (position == 0) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    public void setItemOperateListener(ItemOperateListener listener) {
        this.listener = listener;
    }

    /** Sets the channel picked up; -1 drops it. */
    public void setOnItemClick(int position) {
        dragPosition = position;
    }

    public void setChannelCount(int count) {
        channelCount = count;
    }

    /** Takes the channel count again from the adapter, after a channel was added. */
    public void refreshChannelCount() {
        // With no adapter the count becomes 0, which then blocks every exchange.
        channelCount = getAdapter() == null ? 0 : getAdapter().getCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a release after a long press is taken over; every other event, including the moves
        // of the drag, goes to GridView.
        if (dragPosition > 0 && ev.getAction() == MotionEvent.ACTION_UP) {
            int from = dragPosition;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            dragPosition = -1;
            if (listener != null) {
                // A drop outside any cell counts the same as a drop on the same cell. Example with
                // channelCount 5: channel 2 dropped on 4 calls exchange(2, 4), while a drop on 0
                // or past the count does nothing.
                if (to == from || to == INVALID_POSITION) {
                    listener.removeItem(this, from);
                } else if (to > 0 && to < channelCount) {
                    listener.exchange(from, to);
                }
            }
            // The release is consumed and not passed on to GridView.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry with AT_MOST lets the grid measure all its rows
        // instead of scrolling inside a ScrollView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
