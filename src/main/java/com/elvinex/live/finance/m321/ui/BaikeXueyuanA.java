/*
 * Loads the category list and hot searches in one request, then shows one pager page per category,
 * with a sliding tab strip and a grid of categories that can be opened to jump straight to one.
 * getBaike fills classes, marks the first as checked and posts message 9900 so the handler builds
 * or refreshes the pager. currentClass and each item's isCheck flag track the highlighted
 * category: selectClass moves the highlight, while page changes made with the grid open only
 * record the index. The search button passes the hot list on to BaikeSearchA.
 */
package com.elvinex.live.finance.m321.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.baike.adapter.BaikeIndexAdapter;
import com.elvinex.live.finance.m321.api.BaikeApi;
import com.elvinex.live.finance.m321.data.BaikeClassData;
import com.elvinex.live.finance.m321.data.BaikeSearchData;
import com.elvinex.live.finance.m321.data.BaikeXueyuanData;
import com.elvinex.live.finance.m321.fragments.BaikeXueyuanF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 财经百科学院列表页面
 */
public class BaikeXueyuanA extends BaseACA implements ProgressView {

    @BindView(R.id.slidlayout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.iv_animation)
    public ImageView iv_animation;
    @BindView(R.id.type_all)
    public LinearLayout type_all;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.pb) public ProgressBar pb;
    @BindView(R.id.btn_open)
    public ImageView btn_open;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;

    /**
     * Index of the highlighted category; it can point past the end after the list changes, which
     * selectClass checks for.
     */
    private int currentClass = 0;
    /**
     * Shared with both the grid adapter and the pager adapter; created in setupClassList.
     */
    private List<BaikeClassData> classes;
    /**
     * Stays null until a response carries hot data.
     */
    private List<BaikeSearchData> hotSearches;

    private ClassPagerAdapter pagerAdapter;
    private BaikeIndexAdapter classAdapter;

    private Context context;
    /**
     * Mirrors whether the type_all grid is visible.
     */
    private boolean typeListOpen = false;


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m321baike_xueyuan_a);
        ButterKnife.bind(this);

        context = this;

        // getBaike's response handler uses classes, which setupClassList creates below, so the
        // response must not be delivered before onCreate finishes.
        getBaike();

        setupClassList();
    }

    private final int spanCount = 3;

    private void setupClassList() {
        classes = new ArrayList<>();

        // Three categories per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // Tapping a category highlights it, moves the pager to it and closes the grid.
        classAdapter = new BaikeIndexAdapter(this, classes, 0, new BaikeIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick (View view, int position) {
                selectClass(position);
                viewPager.setCurrentItem(position);
                type_all.setVisibility(View.GONE);
                typeListOpen = false;
            }
        });
        recyclerView.setAdapter(classAdapter);
    }

    /**
     * If currentClass is still in range, only the old and new rows are unchecked, checked and
     * redrawn. Otherwise every flag is cleared and the whole grid redrawn: with currentClass 5 and
     * three items, selecting 1 clears all, checks item 1 and refreshes. A position at or beyond
     * the list size changes no flags, yet currentClass is still set to it.
     */
    private void selectClass(int position) {
        if (classAdapter != null && classes != null && classes.size() > position) {
            if (classes.size() > currentClass) {
                classes.get(currentClass).isCheck = false;
                classAdapter.notifyItemChanged(currentClass);

                classes.get(position).isCheck = true;
                classAdapter.notifyItemChanged(position);
            } else {
                currentClass = 0;

                for (BaikeClassData classData : classes) {
                    classData.isCheck = false;
                }
                classes.get(position).isCheck = true;
                classAdapter.notifyDataSetChanged();
            }
        }

        currentClass = position;
    }


    /**
     * Created when the activity is constructed, so message 9900 runs setupViewPager on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage (Message message) {
            switch (message.what) {
                case 9900:
                    setupViewPager();
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The first call creates the adapter and attaches the page listener to both the pager and the
     * tab strip; later calls refresh the tabs and the pages for the new classes. Either way the
     * grid is redrawn.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new ClassPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);

            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected (int position) {
                    // With the grid open the page index is only recorded, and the highlight is
                    // left to the grid's item click.
                    if (! typeListOpen) {
                        selectClass(position);
                    } else {
                        currentClass = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged (int state) {
                }
            };

            viewPager.addOnPageChangeListener(pageChangeListener);

            // Centers the selected tab: on a 1080 px wide screen at 3x density, (1080 - 120) / 2
            // gives an offset of 480.
            slidingTabLayout.setTitleOffset((ScreenUtils.getScreenWidth(this) - DensityUtils.dpToPx(getContext(), 40.0f)) / 2);
            slidingTabLayout.setViewPager(viewPager);
            slidingTabLayout.setAvgWidthCount(2);
            slidingTabLayout.setTextSize(18);

            slidingTabLayout.setOnPageChangeListener(pageChangeListener);
        } else {
            if(slidingTabLayout != null) {
                slidingTabLayout.refreshTabs();
            }
            pagerAdapter.notifyDataSetChanged();
        }

        if (classAdapter != null) {
            classAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_open, R.id.btn_search, R.id.type_view})
    public void onViewClicked (View view) {

        switch (view.getId()) {
            case R.id.btn_open:
                // The arrow turns from -180 to 0 degrees while the grid is closing and from 0 to
                // -180 while it is opening.
                ivAnimation(iv_animation, type_all.getVisibility() == View.VISIBLE);
                if (type_all.getVisibility() == View.VISIBLE) {
                    type_all.setVisibility(View.GONE);
                    typeListOpen = false;
                } else {
                    type_all.setVisibility(View.VISIBLE);
                    typeListOpen = true;
                }

                break;
            case R.id.btn_search:
                // The hot list and its size are passed only when it is non-empty; hotSearches is
                // always created as an ArrayList, so the cast holds.
                if (hotSearches != null && hotSearches.size() > 0) {
                    int size = hotSearches.size();
                    Bundle bundle = new Bundle();
                    bundle.putInt("baike_hot_size", size);
                    bundle.putParcelableArrayList("baike_hot_datas", (ArrayList) hotSearches);
                    NavigationHelper.openActivity(context, bundle, BaikeSearchA.class);
                } else {
                    NavigationHelper.openActivity(context, BaikeSearchA.class);
                }

                break;
            case R.id.type_view:
                // Closing through this view always plays the closing rotation.
                ivAnimation(iv_animation, true);
                type_all.setVisibility(View.GONE);
                typeListOpen = false;

                break;
        }
    }

    private boolean hasClasses() {
        return classes != null && classes.size() > 0;
    }

    /**
     * Hides the progress bar and shows the empty text only while there are no classes.
     */
    private void updateNoDataView() {
        progressGone();

        if (context != null && tv_no_data != null) {
            tv_no_data.setVisibility(hasClasses() ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * 获取百科学院分类和热搜数据
     */
    public void getBaike() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String timestamp = TimeUtils2.getTime(context);
            // Unlike the search request, the signature here covers only the timestamp.
            String sign = TimeUtils2.md5(timestamp);

            Observable<BaikeXueyuanData> observable = ApiManager.getInstance()
                    .createService(context, BaikeApi.class)
                    .getXueyuan("YOUR_APP_KEY", timestamp, sign);

            RxUtils.subscribeOnIoObserveMain(observable,
                    new Subscriber<BaikeXueyuanData>() {
                        @Override
                        public void onCompleted () {}

                        @Override
                        public void onError (Throwable e) {
                            MyApplication.setToast("加载失败，点击重试！");
                            updateNoDataView();
                        }

                        @Override
                        public void onNext (BaikeXueyuanData result) {
                            handleData(result);
                        }

                        public void handleData (BaikeXueyuanData result) {
                            // A code of 0 marks success; any other result shows the retry toast
                            // instead.
                            if (context != null && result != null && result.code == 0) {
                                if (result.xueyuanClass != null) {
                                    // Replaces the categories and checks the first one, so the
                                    // first page starts highlighted.
                                    if (classes.size() > 0) classes.clear();
                                    classes.addAll(result.xueyuanClass);
                                    classes.get(0).isCheck = true;

                                    // The pager is built through the handler instead of directly
                                    // in this callback.
                                    handler.sendEmptyMessage(9900);
                                }

                                // The hot list is created on first use and replaced by later
                                // responses.
                                if (result.xueyuanHot != null) {
                                    if (hotSearches == null) {
                                        hotSearches = new ArrayList<>();
                                    } else {
                                        if(hotSearches.size() > 0) hotSearches.clear();
                                    }
                                    hotSearches.addAll(result.xueyuanHot);
                                }
                            } else {
                                MyApplication.setToast("加载失败，点击重试！");
                            }

                            // Runs after both success and failure, so the progress bar always
                            // hides.
                            updateNoDataView();
                        }
                    }
            );
        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            updateNoDataView();
        }
    }

    @Override
    public void progressVisible () {
        if (pb != null) pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone () {
        if (pb != null) pb.setVisibility(View.GONE);
    }

    /**
     * Each page is a new fragment whose arguments carry its position and category. Count and
     * titles are read from classes at call time, so setupViewPager calls notifyDataSetChanged
     * after classes changes.
     */
    class ClassPagerAdapter extends FragmentPagerAdapter {
        public ClassPagerAdapter (FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem (int position) {
            BaikeXueyuanF baikeXueyuanF = new BaikeXueyuanF();
            Bundle bundle = new Bundle();
            bundle.putInt("baike_position", position);
            // BaikeClassData must implement Serializable, or this cast throws.
            bundle.putSerializable("baike_class", (Serializable) classes.get(position));
            baikeXueyuanF.setArguments(bundle);
            return baikeXueyuanF;
        }

        @Override
        public int getCount () {
            return classes == null ? 0 : classes.size();
        }

        @Override
        public CharSequence getPageTitle (int position) {
            return classes.get(position).sName;
        }
    }

    /**
     * 旋转图片的动画
     */
    public void ivAnimation (View view, Boolean status) {
        // Status true plays the closing turn. The 400 ms rotation pivots on the view's center, and
        // fillAfter keeps the final angle once it ends.
        RotateAnimation animation;
        if (status) {
            animation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }

        animation.setDuration(400);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(animation);
        view.startAnimation(set);
    }

    /**
     * 返回按键
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Home closes this screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy () {
        super.onDestroy();
        // handleData and updateNoDataView check context, so a response that arrives after destroy
        // skips the list and view updates.
        context = null;
    }

}
