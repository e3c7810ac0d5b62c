/*
 * Shows one order on two pages, one built from MarketCloseFragment and one from
 * LimitCloseFragment, both given this activity's intent extras. The header text comes from the
 * extras ExCodeT, ticketId, buyOrSell and units. Switching pages sets a response type in
 * TradeUtils. As the MessageCallback, showMsg shows a colored result line and closes the screen
 * three seconds later.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.tfragments.LimitCloseFragment;
import com.elvinex.live.finance.trading.tfragments.MarketCloseFragment;
import com.umeng.analytics.MobclickAgent;

public class TOrderCloseA extends BaseACA implements MessageCallback {

    private Context context;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;

    private Fragment[] pages;

    /**
     * The titles also set the page count, so pages and this array must stay the same length.
     */
    private String[] tabTitles = { "市价平仓", "修改订单" };

    private String exCode;

    private String ticketInfo;

    private TextView titleView, messageView, successView;

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent gets the matching onResume and onPause calls for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_closeorder_a);
        context = this;

        // Starts with response type one. onPageSelected changes it on each page switch.
        TradeUtils.setResponseTypeOne(context);

        // Must run before showOrderInfo, which puts exCode in the title.
        readExCode();
        initViews();
        setupPager();
        showOrderInfo();
    }

    private void readExCode() {
        exCode = getIntent().getStringExtra("ExCodeT");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        messageView = (TextView) findViewById(R.id.message);
        successView = (TextView) findViewById(R.id.messageSuccess);
    }

    private void showOrderInfo() {
        titleView.setText(exCode);
        String ticketId = getIntent().getStringExtra("ticketId");
        String buyOrSell = getIntent().getStringExtra("buyOrSell");
        String units = getIntent().getStringExtra("units");
        // Only "0" is shown as buy (买). Any other value, null included, is shown as sell (卖). With
        // ticketId "42", buyOrSell "0" and units "1", the line reads 单号:42 买 1.
        if ("0".equals(buyOrSell)) {
            ticketInfo = "单号:" + ticketId + " 买 " + units;
        } else {
            ticketInfo = "单号:" + ticketId + " 卖 " + units;
        }
        messageView.setText(ticketInfo);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // The result line stays hidden until showMsg fills it.
        successView.setVisibility(View.GONE);
    }

    @Override
    public void showMsg(final String... msgs) {
        // Needs at least two strings. Only text within the first one gets colored.
        String m = msgs[0] + msgs[1];

        SpannableString sget = new SpannableString(m);
        // Colors from the first 买 (red), or failing that the first 卖 (green), up to the end of
        // msgs[0]. A match at index 0 is left uncolored because the test is > 0.
        if (m.indexOf("买") > 0) {
            sget.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), m.indexOf("买"),
                    msgs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (m.indexOf("卖") > 0) {
            sget.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), m.indexOf("卖"),
                    msgs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        successView.setVisibility(View.VISIBLE);
        successView.setText(sget);

        // finish runs 3000 ms later on this Handler's looper, so the message stays visible for
        // three seconds before the screen closes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        }, 3000);
    }

    private void setupPager() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        pages = new Fragment[tabTitles.length];
        pages[0] = new MarketCloseFragment();
        // Both pages receive the same extras bundle.
        pages[0].setArguments(getIntent().getExtras());
        pages[1] = new LimitCloseFragment();
        pages[1].setArguments(getIntent().getExtras());

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(final View view, final float position) {
                // The scale is 0.8 + ||position| - 1| / 5. The centered page (0) gets 1.0, a
                // neighbor at ±1 gets 0.8, and a page halfway across (0.5) gets 0.9.
                float scaleFactor = 0.8f;
                float r = (float) Math.abs(position);
                float f = Math.abs(r - 1) / 5;
                scaleFactor += f;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }

        });
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageSelected(final int index) {

                // Page 0 sets response type three. Any other page sets type one.
                if (index == 0) {
                    TradeUtils.setResponseTypeThree(context);
                } else {
                    TradeUtils.setResponseTypeOne(context);
                }

            }
        });
        // The extra typeTab "tab2" opens the second page. Anything else, including a missing
        // extra, opens the first.
        if ("tab2".equals((getIntent().getStringExtra("typeTab")))) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        public OrderPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns the fragments prebuilt in setupPager, so a given position always gets the
            // same instance.
            return pages[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(final Object object) {
            // POSITION_NONE makes the pager drop and re-fetch its pages whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

    }
}
