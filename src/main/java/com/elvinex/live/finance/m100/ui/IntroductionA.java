/*
 * Shows a full-screen, swipeable introduction. It reads the COMEFROM extra and picks parallel
 * arrays of logo and background drawables. It builds one ImageView per page and hands them, with
 * that extra, to GuidePagerAdapter. Paging starts on page 1, and a listener snaps back to page 1
 * whenever page 0 is selected or scrolled into, so page 0 is never shown.
 */
package com.elvinex.live.finance.m100.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.guide.ui.GuidePagerAdapter;
import com.elvinex.live.finance.m100.data.Const100;

public class IntroductionA extends FragmentActivity {
    private Context context;
    private int[] bgResIds;
    private int[] logoResIds;
    private boolean isFirstOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        // Window features and flags are set before setContentView, as requestWindowFeature must
        // precede content creation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m100introduction_a);
        context = IntroductionA.this;

        String come4 =getIntent().getExtras().getString(Const100.COMEFROM);
        // Calling equals on the constant makes a missing extra (null) select the non-first-open
        // page set, not throw.
        isFirstOpen = Const100.COMEFROM_FRISTOPEN.equals(come4);

        ViewPager viewPager = (ViewPager) findViewById(R.id.a1000vPager);

        if (isFirstOpen) {
            // Four pages; page 0 can't be reached, so first-open users see intro screens 1 to 3 on
            // pages 1 to 3.
            logoResIds = new int[]{
                    R.drawable.m000logo_a,
                    R.drawable.m100_intro1_logo,
                    R.drawable.m100_intro2_logo,
                    R.drawable.m100_intro3_logo,
            };
            bgResIds = new int[]{
                    R.drawable.m100_intro1_bg,
                    R.drawable.m100_intro1_bg,
                    R.drawable.m100_intro2_bg,
                    R.drawable.m100_intro3_bg,
            };
        }else{
            // Seven pages; page 0 (intro 1) can't be reached, so paging starts at intro 2,
            // followed by four bottom-logo pages.
            logoResIds = new int[]{
                    R.drawable.m100_intro1_logo,
                    R.drawable.m100_intro2_logo,
                    R.drawable.m100_intro3_logo,

                    R.drawable.m100logo_ht_bottom_720p,
                    R.drawable.m100logo_ht_bottom_1080p,
                    R.drawable.m100logo_ht_bottom_720p,
                    R.drawable.m100logo_ht_bottom_1080p,
            };
            // A 0 entry makes setBackgroundResource remove the background, so those pages show
            // only their logo. This array must be at least as long as logoResIds, because the loop
            // indexes it by the logo count.
            bgResIds = new int[]{
                    R.drawable.m100_intro1_bg,
                    R.drawable.m100_intro2_bg,
                    R.drawable.m100_intro3_bg,
                    0,
                    0,
                    0,
                    0,
            };
        }

        ImageView[] imageViews = new ImageView[logoResIds.length];
        for (int i = 0; i < logoResIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageViews[i] = imageView;
            imageView.setScaleType(ScaleType.FIT_XY);
            // Background and logo for page i come from the same index of the two arrays.
            imageView.setBackgroundResource(bgResIds[i]);
            imageView.setImageResource(logoResIds[i]);
        }
        viewPager.setAdapter(new GuidePagerAdapter(context, imageViews, come4));
        // Pages start at 1 because page 0 acts only as a stop at the left edge.
        viewPager.setCurrentItem(1);
        // 不允许停留在第 0 页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 by any means jumps straight back to page 1.
                if (position <1) {//<=0
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {                if (arg0 <1){
                viewPager.setCurrentItem(1);
            }}

            @Override
            public void onPageScrollStateChanged(int arg0) {}

        });

    }



}
