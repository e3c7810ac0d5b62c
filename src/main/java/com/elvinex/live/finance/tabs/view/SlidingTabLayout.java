package com.elvinex.live.finance.tabs.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * To be used with ViewPager to provide a tab indicator component which scrolls along with the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Drawable ids for the tab images, by position. Set with setTabSelectedImgs(int[])
     */
    public int[] tabSelectedImgs;

    /**
     * Drawable ids for the unselected tab images, by position. Set with setTabDefaultImgs(int[])
     */
    public int[] tabDefaultImgs;
    private final TabStrip tabStrip;
    private int titleOffset;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int scrollOffset;

    /**
     * Sets both the tab width basis and the scroll inset, replacing the 90dp default inset. Call
     * it before setViewPager, because tab widths are computed from titleOffset when the tabs are
     * built.
     */
    public void setTitleOffset(int titleOffset) {
        scrollOffset = titleOffset;
        this.titleOffset = titleOffset;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds one TabStrip child that fills the viewport horizontally. Page changes scroll it so the
     * current tab stays in view.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        final float density = getResources().getDisplayMetrics().density;
        // The default inset keeps the current tab 90dp from the left edge. At density 2 this is
        // 180 px.
        scrollOffset = (int) (90 * density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that receives the ViewPager's page change events
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Set the {@link ViewPager} for use in this view. The produced tabs will have the same labels as the {@link PagerAdapter}'s {@link PagerAdapter#getPageTitle(int)} method.
     *
     * @param viewPager - the ViewPager to use in this view
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    /**
     * the way set current item of the ViewPager
     *
     * @param index the page to show
     */
    public void setCurrentItem(int index) {
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Call this before setViewPager so the tabs are built with these images.
     */
    public void setTabSelectedImgs(int[] tabSelectedImgs) {
        this.tabSelectedImgs = tabSelectedImgs;
        tabStrip.setSelectedImgs(tabSelectedImgs);
    }

    public void setTabDefaultImgs(int[] tabDefaultImgs) {
        this.tabDefaultImgs = tabDefaultImgs;
        tabStrip.setDefaultImgs(this.tabDefaultImgs);
    }


    /**
     * Builds one tab per adapter page. Each tab's width is titleOffset * 2 / count: with
     * titleOffset 540 and 4 pages, each tab is 270 px. The loop never runs for 0 pages, so the
     * division never sees zero.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.m218tabview_img_text, tabStrip, false);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.imgintab);
            TextView textView = (TextView) tabView.findViewById(R.id.tvintab);
            // TabStrip.onDraw finds the image and text views by these tags, so the tags must match
            // there.
            imageView.setTag("imgintab");
            textView.setTag("tvintab");
            // Pages past the end of the image array keep the layout's own image. TabStrip.onDraw
            // later replaces images on the tabs that are not selected.
            if (tabSelectedImgs != null && tabSelectedImgs.length > 0 && i < tabSelectedImgs.length) {
                imageView.setImageDrawable(getResources().getDrawable(tabSelectedImgs[i]));
            }
            textView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView, tabWidth(adapter.getCount()), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab sits scrollOffset px from the left. A tab at left 300 with offset 0 and
     * scrollOffset 90 scrolls to 210. The first tab at rest is not inset. Out-of-range indexes do
     * nothing.
     */
    private void scrollToTab(int tabIndex, int offset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + offset;
            if (tabIndex > 0 || offset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private int tabWidth(int matchPartents) {
        return titleOffset * 2 / matchPartents;
    }

    /**
     * Finds the clicked tab by identity among the strip's children and shows its page.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.updateSelection(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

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
            // While the pager drags or settles, onPageScrolled moves the highlight; a selection
            // that arrives at rest is shown here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.updateSelection(position, 0);
                scrollToTab(position, 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

}
