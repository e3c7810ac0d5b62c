/*
 * Shows a caller-supplied list of views as ViewPager pages, where each page object is the view
 * itself, so isViewFromObject compares identity and destroyItem removes that same view. setData
 * only swaps the list, so the caller must then call notifyDataSetChanged. Because getItemPosition
 * always answers POSITION_NONE, every page is rebuilt on that call.
 */
package com.elvinex.live.finance.m110.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages over a list of ready-made views. */
public class ListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ListPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    public void setData(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is detached from any previous container first;
        // otherwise addView throws when a page is rebuilt.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
