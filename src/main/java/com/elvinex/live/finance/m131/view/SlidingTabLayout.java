/*
 * Builds one TextView tab per adapter page inside a TabStripView and keeps three things in step:
 * the strip's indicator position, the horizontal scroll, and which tab is marked selected.
 * setViewPager installs a private page listener that drives all three and forwards every event to
 * the listener given to setOnPageChangeListener. Most setters store a value and call refreshTabs,
 * which discards and recreates every tab, so layout changes reach existing tabs only through that
 * rebuild.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * Text tab strip for a ViewPager: one title per page from PagerAdapter.getPageTitle, drawn by
 * TabStripView (colours, indicator), scrolled along with the pager. The text-tab twin of
 * tabs.view.SlidingTabLayout, which shows image tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView implements TabStripView.WidthChangeListener {

    private final TabStripView tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * titleOffset sets both the shared tab width and, through scrollOffset, the scroll inset; 0
     * turns off the even width.
     */
    private int titleOffset;
    /**
     * Pixels left of the current tab when scrolling; 90 dp until setTitleOffset replaces it with a
     * raw pixel value.
     */
    private int scrollOffset;
    private int avgWidthCount;
    /**
     * In sp; applied as each tab is built.
     */
    private int textSize = 17;
    private int paddingHorizontalPx;
    private int paddingVerticalPx;
    private int[] selectedDrawables;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        final float density = getResources().getDisplayMetrics().density;
        // Defaults are converted from dp with the screen density, e.g. 90 dp at density 3 gives
        // 270 px.
        scrollOffset = (int) (90 * density);
        paddingHorizontalPx = (int) (10 * density);
        tabStrip = new TabStripView(context);
        tabStrip.setWidthChangeListener(this);
        // The strip is the only child, so the HorizontalScrollView scrolls it as one row; fill
        // viewport stretches it when the tabs are narrower than the view.
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Half the width the tabs share with setAvgWidthCount, and the inset of the current tab when
     * scrolling. Call it before setViewPager.
     */
    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
        this.scrollOffset = titleOffset;
    }

    /**
     * Tabs share titleOffset * 2 evenly, count at a time; 0 lets each tab wrap its title.
     */
    public void setAvgWidthCount(int count) {
        this.avgWidthCount = count;
        refreshTabs();
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
        // Both the strip and the rebuilt tabs take the new size.
        tabStrip.setNormalTextSize(sp);
        refreshTabs();
    }

    public void setTextViewHorizontalPadding(int dp) {
        // Converted once here; the rebuild then applies the pixel value to every tab.
        paddingHorizontalPx = (int) (dp * getResources().getDisplayMetrics().density);
        refreshTabs();
    }

    public void setTextViewVeriticalPadding(int dp) {
        paddingVerticalPx = (int) (dp * getResources().getDisplayMetrics().density);
        refreshTabs();
    }

    /**
     * true gives the night colours, false the day colours.
     */
    public void setThemeMode(boolean night) {
        tabStrip.setNightMode(night);
        tabStrip.invalidate();
    }

    public void setThemeColors(int selectedColor, int normalColor, int indicatorColor) {
        tabStrip.setColors(selectedColor, normalColor, indicatorColor);
        tabStrip.invalidate();
    }

    public void setTitleColor(int color) {
        // Only stored in the strip; nothing here redraws.
        tabStrip.setSelectedTextColor(color);
    }

    /**
     * One background per tab, in tab order; each shows its selected state behind the current tab.
     */
    public void setSelectedDrawables(int[] drawableIds) {
        this.selectedDrawables = drawableIds;
        tabStrip.setDrawableIds(drawableIds);
    }

    public void updateStyle() {
        markTabs();
        tabStrip.updatePaint();
        tabStrip.invalidate();
    }

    /**
     * A line under the current tab; with animation it keeps a fixed width and stretches while
     * the pages move.
     */
    public void setDrawBottomLine(boolean draw) {
        // Both flags follow the same argument, so turning the line off also drops the fixed width.
        tabStrip.indicatorVisible = draw;
        tabStrip.fixedWidthIndicator = draw;
        tabStrip.invalidate();
    }

    public void setDrawBottomLineAnimation(boolean animate) {
        tabStrip.gradientIndicator = animate;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This takes the pager's single setOnPageChangeListener slot; code that needs page
            // events gets them through this class, which forwards every event.
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        // A null pager still clears the tabs here.
        refreshTabs();
    }

    public void setCurrentItem(int index) {
        // Negative indexes are ignored; an index past the end is left to ViewPager, which clamps
        // it.
        if (index >= 0 && viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public void clearTabs() {
        // Leaves the pager attached; the next refreshTabs builds the tabs again.
        tabStrip.removeAllViews();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, e.g. after its pages changed.
     */
    public void refreshTabs() {
        // The old tabs go first, so with no pager or no adapter the strip ends up empty.
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setTag("tvintab");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setPadding(paddingHorizontalPx, paddingVerticalPx, paddingHorizontalPx, paddingVerticalPx);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabClickListener());
            // The even width is in integer pixels: titleOffset 300 and count 4 give 600 / 4 = 150
            // px per tab. If either value is 0, the tab wraps its title.
            int width = avgWidthCount > 0 && titleOffset > 0 ? titleOffset * 2 / avgWidthCount
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            tabStrip.addView(tab, width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The strip starts at the pager's current page with no partial offset.
        tabStrip.setScrollPosition(viewPager.getCurrentItem(), 0);
        markTabs();
    }

    /** Gives each tab its background from setSelectedDrawables and marks the current one selected. */
    private void markTabs() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            // Tabs beyond the end of the array keep their background; a null array changes none.
            if (selectedDrawables != null && i < selectedDrawables.length) {
                tab.setBackgroundResource(selectedDrawables[i]);
            }
            // With no pager, no tab is selected.
            tab.setSelected(viewPager != null && viewPager.getCurrentItem() == i);
        }
    }

    @Override
    public void onIndicatorWidthChanged(int width) {
        // The strip sizes its own indicator; nothing else follows its width.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Reapplies the scroll for the current page once the view is attached, using the same
            // inset rule as scrollToTab.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int offset) {
        // An index outside the built tabs, e.g. before refreshTabs has run, leaves the scroll
        // alone.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        int targetScrollX = tabStrip.getChildAt(tabIndex).getLeft() + offset;
        // Only the first tab at rest skips the inset, so it lines up with the left edge. Example:
        // tab left 400, offset 0 and scrollOffset 270 give scrollX 130; HorizontalScrollView
        // clamps any result below 0 or past the end.
        if (tabIndex > 0 || offset > 0) {
            targetScrollX -= scrollOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tapped view is found by identity among the strip's children, so its index is the
            // page to show.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; onPageSelected reads it.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < tabStrip.getChildCount()) {
                // positionOffset runs from 0 to 1 between page position and the next page, moving
                // the indicator along.
                tabStrip.setScrollPosition(position, positionOffset);
                View title = tabStrip.getChildAt(position);
                // The scroll follows by the same fraction of the tab's width: position 2, offset
                // 0.5 and a 120 px tab scroll 60 px past tab 2's left edge, before the inset.
                scrollToTab(position, (int) (positionOffset * title.getWidth()));
            }
            // Forwarded even when the position has no tab.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markTabs();
            // Snaps only when no drag or settle is running; otherwise the onPageScrolled calls
            // already move the strip, and a snap here would jump ahead of them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
