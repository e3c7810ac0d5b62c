/*
 * Holds the tab views in a row and recolors them to show which tab is selected. updateSelection
 * stores the selected position and triggers a redraw. onDraw then resets every tab's text color
 * and image to the default set, and applies the selected color and image to the tab at the stored
 * position. Each child must contain a TextView tagged "tvintab" and an ImageView tagged
 * "imgintab", since both are found by tag.
 */
package com.elvinex.live.finance.tabs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabStrip extends LinearLayout {
    /**
     * Drawable ids for the selected and unselected tab images, by position.
     */
    public int[] selectedImgs;
    /**
     * Either image array may be null or shorter than the tab count; tabs past its end keep
     * whatever image they already have.
     */
    public int[] defaultImgs;

    private int selectedTextColor = 0xff617ccb;
    private int defaultTextColor = 0xffbdbdbd;

    /**
     * Starts at 0, so the first tab is highlighted until updateSelection is called.
     */
    private int selectedPosition;
    private float selectionOffset;

    private GestureDetector gestureDetector;

    TabStrip(Context context) {
        this(context, null);
        gestureDetector = new GestureDetector(context, new TabStripGestureListener());
    }

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As a ViewGroup, LinearLayout skips onDraw by default; this turns it on so the selection
        // styling runs.
        setWillNotDraw(false);

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);

        gestureDetector = new GestureDetector(context, new TabStripGestureListener());

    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setSelectedImgs(int[] selectedImgs) {
        this.selectedImgs = selectedImgs;
    }

    public void setDefaultImgs(int[] defaultImgs) {
        this.defaultImgs = defaultImgs;
    }

    void updateSelection(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        // invalidate schedules onDraw, which is where the new selection actually appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int childCount = getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextColor(getDefaultTextColor());
                if (defaultImgs != null && defaultImgs.length > 0 && i < defaultImgs.length) {
                    ((ImageView) getChildAt(i).findViewWithTag("imgintab")).setImageDrawable(getResources().getDrawable(defaultImgs[i]));
                }
            }
            // Example: 3 tabs, selectedPosition 1 and a defaultImgs of length 2. Tabs 0 and 1
            // first get default images while tab 2 keeps its own. Tab 1 then gets the selected
            // color, and also the selected image if selectedImgs has at least 2 entries.
            View selectedTitle = getChildAt(selectedPosition);
            ((TextView) selectedTitle.findViewWithTag("tvintab")).setTextColor(getSelectedTextColor());
            if (selectedImgs != null && selectedImgs.length > 0 && selectedPosition < selectedImgs.length) {
                ((ImageView) selectedTitle.findViewWithTag("imgintab")).setImageDrawable(getResources().getDrawable(selectedImgs[selectedPosition]));
            }
        }
    }

    private class TabStripGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Returning false leaves double taps unconsumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

    }

}
