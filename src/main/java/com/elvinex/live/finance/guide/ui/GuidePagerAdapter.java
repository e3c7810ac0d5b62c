/*
 * Serves a fixed array of image views as the pages of a ViewPager and hands out the views
 * themselves as the page objects. Only the last page gets a tap handler, which may start MainA and
 * then finishes the hosting activity. Whether MainA is started depends on come4 matching
 * Const100.COMEFROM_FRISTOPEN.
 */
package com.elvinex.live.finance.guide.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinex.live.finance.m100.data.Const100;
import com.elvinex.live.finance.m100.ui.MainA;

/**
 * The guide pages: one image each. A tap on the last page ends the guide; on first open it goes
 * on to MainA.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ImageView[] pages;
    private final String come4;

    public GuidePagerAdapter(Context context, ImageView[] pages, String come4) {
        this.context = context;
        this.pages = pages;
        this.come4 = come4;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = pages[position];
        if (position == pages.length - 1) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Const100.COMEFROM_FRISTOPEN.equals(come4)) {
                        context.startActivity(new Intent(context, MainA.class));
                    }
                    // Finishing runs whatever come4 holds; when the context is not an Activity,
                    // nothing is finished.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages[position]);
    }
}
