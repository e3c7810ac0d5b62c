/*
 * Draws a row of page dots for a ViewPager inside a horizontal scroll view and keeps a highlight
 * view and the scroll position in step with paging. setViewPager stores the pager and calls
 * buildTabs, which installs an inner PageListener on the pager and rebuilds a RelativeLayout that
 * stacks a row of off-state dot images under the shared PagePointView. PageListener moves the
 * highlight and the scroll on each scroll event, then forwards the event to the listener given
 * through setOnPageChangeListener. After reset drops the views and the pager, setViewPager must
 * run again before dots reappear.
 */
package com.elvinex.live.finance.floatwindow.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;

public class SlidingTabPoint extends HorizontalScrollView {
    private final PagePointView indicator;
    private int pageCount = 0;
    private ViewPager.OnPageChangeListener pageListener;
    private int dotSize = 12;
    private int dotPadding = 12;
    private ViewPager viewPager;
    private int scrollOffset = 12;
    public SlidingTabPoint(Context context) {
        this(context, null);
    }

    public SlidingTabPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // The dot size is 5 dp in pixels, with half of it as padding; at density 2 this gives
        // dotSize 10, dotPadding 5 and scrollOffset 10.
        dotSize = (int)(5.0F * getResources().getDisplayMetrics().density);
        dotPadding = this.dotSize / 2;
        scrollOffset = dotSize;
        indicator = new PagePointView(context);
        indicator.setDotSize(dotSize);
        addView(new PagePointView(context), dotSize * 6, dotSize);
    }

    /**
     * Rebuilds the dots from the pager's adapter count, so the pager must have an adapter by now;
     * with no pager it only clears the highlight's count and redraws it.
     */
    private void buildTabs() {
        if (viewPager == null) {
            pageCount = 0;
            indicator.setPageCount(pageCount);
            indicator.invalidate();
            return;
        }
        pageCount = viewPager.getAdapter().getCount();
        viewPager.setOnPageChangeListener(new PageListener());
        // With zero or one page the listener is still installed, but the views from before are
        // left as they are and no dots are built.
        if (pageCount <= 1) {
            return;
        }
        indicator.setPageCount(pageCount);
        LinearLayout tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pageCount; i++) {
            // Each dot gets a slot 2 * dotSize wide, and dotPadding on both sides leaves dotSize
            // for the image: 20 - 5 - 5 = 10 at dotSize 10.
            tabsContainer.addView(createDot(getContext()), dotSize * 2, dotSize);
        }
        removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(13);
        // A view can have only one parent, so the highlight is detached from the layout built on
        // an earlier call before it is added again; the cast expects that parent to be a
        // RelativeLayout.
        RelativeLayout oldParent = (RelativeLayout)indicator.getParent();
        if (oldParent != null) {
            oldParent.removeAllViews();
        }
        // Both layers get the same size, 2 * dotSize * pageCount by dotSize, so the highlight lies
        // exactly over the dots; 4 pages at dotSize 10 give 80 by 10 px.
        relativeLayout.addView(tabsContainer, (dotSize * 2) * pageCount, dotSize);
        relativeLayout.addView(indicator, (dotSize * 2) * pageCount, dotSize);
        addView(relativeLayout, (dotSize * 2) * pageCount, dotSize);
        indicator.setScrollPosition(0, 0.0f);
    }

    protected ImageView createDot(Context context) {
        ImageView dot = new ImageView(context);
        dot.setTag("tabImgView");
        dot.setPadding(dotPadding, 0, dotPadding, 0);
        dot.setImageResource(R.drawable.m111vp_point_off0);
        return dot;
    }

    /**
     * Scrolls so the dot at the given position sits near the left edge, ignoring positions outside
     * the highlight's child count. With dotSize 10, dotPadding 5 and scrollOffset 10, position 2
     * and offset 0 give 10 * 5 - 5 = 45, minus 10 = 35; position 0 and offset 0 give 5, with no
     * subtraction.
     */
    private void scrollToTab(int position, int offset) {
        int i = indicator.getChildCount();
        if ((i != 0) && (position >= 0) && (position < i)) {
            int newScrollX = this.dotSize * (position * 2 + 1) - this.dotPadding + offset;
            if ((position > 0) || (offset > 0)) {
                newScrollX -= this.scrollOffset;
            }
            scrollTo(newScrollX, 0);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Negative positions are ignored; a pager must already be set.
     */
    public void setCurrentItem(int position) {
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The highlight's old children are cleared even when the pager is null, but only a non-null
     * pager triggers a rebuild.
     */
    public void setViewPager(ViewPager pager) {
        indicator.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            refresh();
        }
    }

    /**
     * Acts only while a pager is set: it clears the count and views, lets the adapter notify its
     * observers, and then forgets the pager.
     */
    public void reset() {
        if (viewPager != null) {
            if (getChildCount() > 0) {
                pageCount = 0;
                indicator.setPageCount(pageCount);
                indicator.invalidate();
                removeAllViews();
                removeAllViewsInLayout();
                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }
            viewPager = null;
        }
    }

    public void refresh() {
        buildTabs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll for the pager's current page when the view is attached again.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private class PageListener
            implements ViewPager.OnPageChangeListener {
        /**
         * The last state reported to onPageScrollStateChanged, which onPageSelected reads.
         */
        private int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int i = pageCount;
            // Drops events when no pages were counted or the position lies outside the counted
            // pages.
            if ((i == 0) || (position < 0) || (position >= i)) {
                return;
            }
            indicator.setScrollPosition(position, positionOffset);
            // The scroll moves along with the drag; a positionOffset of 0.5 at dotSize 10 moves 5
            // px past the dot.
            int leftOffset = (int)(dotSize * positionOffset);
            scrollToTab(position, leftOffset);
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The dots snap only when the scroll state is idle. During a drag or settle,
            // onPageScrolled already moves them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicator.setScrollPosition(position, 0.0f);
                scrollToTab(position, 0);
            }
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }
}
