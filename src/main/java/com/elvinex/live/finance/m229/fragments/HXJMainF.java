/*
 * Shows a tabbed ViewPager with one HXJPlayerF page for each entry in the static types list,
 * fetching that list through ApiService.getHxjType when it is empty. showPagerIfReady is the
 * single entry point, called from onViewCreated, setUserVisibleHint and the fetch result. It
 * builds the pager only while needsSetup is true and the view exists, and otherwise does nothing.
 * Because types is static, the list survives view destruction and is shared by every instance, so
 * a recreated view sets up the pager again without a new request. Visibility changes are also
 * posted on the EventBus as InvisiableEvent objects tagged "hxj".
 */
package com.elvinex.live.finance.m229.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m229.data.HXJTypeItem;
import com.elvinex.live.finance.m229.data.HXJTypeResponse;
import com.elvinex.live.finance.m229.data.InvisiableEvent;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HXJMainF extends Fragment {

    /**
     * Static and shared across instances; it is cleared and refilled in place, never replaced, so
     * the adapter always reads the current contents.
     */
    public static List<HXJTypeItem> types = new ArrayList<>();
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    Unbinder unbinder;
    private TabPagerAdapter pagerAdapter;
    // true until the pager has been set up
    private Boolean needsSetup = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.m229_video_xjf_f, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPagerIfReady();
    }

    private void loadTypes() {
        String deviceId = TimeUtils2.getUuid(getActivity());
        // Unlike the live list request, the sign here covers only the device id.
        String sign = TimeUtils2.md5(deviceId);
        ApiClient.getInstance().createService(ApiService.class).getHxjType("YOUR_API_KEY", deviceId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HXJTypeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HXJTypeResponse hxjTypeResponse) {
                        handleResponse(hxjTypeResponse);
                    }

                    void handleResponse(HXJTypeResponse response) {
                        // The pager is built after the refill through showPagerIfReady, which
                        // still checks for a view, because the response may arrive after
                        // onDestroyView.
                        if (types == null || response == null) {
                            return;
                        }
                        if (types.size() > 0) {
                            types.clear();
                        }
                        types.addAll(response.getData());
                        showPagerIfReady();

                    }
                });
    }

    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(this);
        // Keeps every other page alive off screen; for example, 4 types give a limit of 3.
        viewPager.setOffscreenPageLimit(types.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tablayout.setupWithViewPager(viewPager);
        // Until the view is destroyed, showPagerIfReady does nothing.
        needsSetup = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            showPagerIfReady();
            // Posted on every hint change, whether or not the pager was built.
            EventBus.getDefault().post(new InvisiableEvent("visiable", "hxj"));
        } else {
            EventBus.getDefault().post(new InvisiableEvent("invisiable", "hxj"));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void showPagerIfReady() {
        // Before onCreateView and after unbind, viewPager is null, so hints that arrive without a
        // view are ignored.
        if (!needsSetup || types == null || viewPager == null) {
            return;
        }
        if (types.size() > 0) {
            setupPager();
        } else {
            loadTypes();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Reset so that the next onViewCreated binds a new adapter to the new views; types stays
        // filled, so no fetch is needed.
        needsSetup = true;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(Fragment hxjMainF) {
            super(hxjMainF.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is created on each call; its "id" argument is the type's id
            // turned into text with "" +, while "vc" and "tag" are fixed.
            Fragment fragment = new HXJPlayerF();
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + types.get(position).getId());
            bundle.putString("vc", "FVT1");
            bundle.putString("tag", "hxj");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getTitle();
        }

        @Override
        public int getCount() {
            if (types == null) {
                return 0;
            }
            return types.size();
        }
    }
}
