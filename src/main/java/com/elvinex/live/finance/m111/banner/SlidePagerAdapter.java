/*
 * Serves a list of already-built views as ViewPager pages. instantiateItem adds the view at a
 * position to the container and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the view. The list is kept by reference.
 */
package com.elvinex.live.finance.m111.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    public SlidePagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {

        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
