/*
 * Feeds a fixed array of pre-built views to a ViewPager: instantiateItem attaches the view for a
 * position and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem detaches it again.
 */
package com.elvinex.live.finance.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private View[] views;

    public BannerPagerAdapter(Context context, View[] views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views==null ? 0 : views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The index wraps with modulo, so each position maps to a slot in the array; a null array
        // gives a count of zero.
        container.removeView(views[position % views.length]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position % views.length], 0);
        return views[position % views.length];
    }
}
