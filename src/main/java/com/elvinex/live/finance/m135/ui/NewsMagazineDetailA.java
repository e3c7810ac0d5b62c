/*
 * Shows one subscription source, with its name, subscriber and read counts, logo and
 * subscribe/unsubscribe buttons, above a paged list of its news. loadNews asks the API for one
 * page, starting after a given news id, and handleNews adds the result to newsList, sets the
 * footer text and works out lastDate. Read state lives in the SharedPreferences file
 * "prefs_rss_order" as comma-joined id strings: "order_rss_news_id" for read news and
 * "order_rss_id" for subscribed sources. UI updates to this state go through messageHandler, and
 * onResume posts messages to apply read marks and button state again.
 */
package com.elvinex.live.finance.m135.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m135.data.NewsMagazineOrderItem;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.util.ViewInjector;

import java.util.List;

import rx.Subscriber;

/**
 * 订阅源详情及新闻列表
 */
public class NewsMagazineDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Source id copied from orderItem; it goes into every news request and into its MD5 signature.
     */
    private String pid;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private View footerView;
    private NewsAdapter adapter;
    private List<RestModel.RssNews> newsList;
    /**
     * Start of the server's date in millis, used by getView as the reference for publish times; -1
     * until the first page arrives.
     */
    private long lastDate = -1;
    /**
     * Keeps the subscriber of the latest request so onDestroy can unsubscribe it; each loadNews
     * call replaces it.
     */
    private Subscriber<RestModel.RestData<RestModel.RssNews>> newsSubscriber;
    // 阅读新闻的颜色, 已读灰色
    private int readedColor;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Read from the "rss_news" intent extra; onCreate dereferences it at once, so the extra must
     * be present.
     */
    NewsMagazineOrderItem orderItem;
    @BindView(R.id.btn_order)
    TextView btn_order;
    @BindView(R.id.btn_cancel_order)
    TextView btn_cancel_order;
    @BindView(R.id.tv_rss_name)
    TextView tv_rss_name;
    @BindView(R.id.tv_rss_read)
    TextView tv_rss_read;
    @BindView(R.id.tv_rss_order)
    TextView tv_rss_order;
    @BindView(R.id.iv_rss_logo)
    ImageView iv_rss_logo;

    /**
     * Appends the id to the comma-joined read list unless containsId already finds it, e.g. ""
     * becomes ",42"; apply() writes in the background. Nothing is recorded before the adapter and
     * list exist.
     */
    public void recordRead(String id) {
        // 已阅新闻ID列表, 避免重复
        if (adapter != null && newsList != null) {
            String readed = prefs.getString(
                    "order_rss_news_id", "");
            if(!ReadStateUtil.containsId(readed, id)){
                readed = readed+","+id;
                prefs.edit().putString("order_rss_news_id", readed).apply();
            }
        }
    }

    /**
     * Only ever raises readState to 1 and never clears it, which is why handleNews resets every
     * item to 0 before calling this.
     */
    public synchronized void setItemHasRead() {
        if (adapter != null && newsList != null && newsList.size() > 0) {
            String readed = prefs.getString(
                    "order_rss_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                boolean isread = ReadStateUtil.containsId(readed, newsList.get(i).nid);
                if(isread){
                    newsList.get(i).readState = 1;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Built with the no-argument Handler while the activity is being constructed, so it binds to
     * that thread's Looper and these cases run on the UI thread.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 记录新闻已读
                case 931:
                    // The item click listener puts the news nid in obj, so the cast holds for
                    // messages sent from this class.
                    recordRead((String)msg.obj);
                    break;
                case 932:
                    if (adapter != null)
                        setItemHasRead();
                    break;
                case 933:
                    updateOrderButtons();
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m135news_magazine_detail_a);
        ViewInjector.bind(this);
        context = this;
        // 阅读新闻的颜色, 已读灰色
        readedColor = getResources().getColor(R.color.text_color_readed);
        // Mode 0 is MODE_PRIVATE; recordRead, setItemHasRead and updateOrderButtons all read this
        // same file.
        prefs = getSharedPreferences("prefs_rss_order", 0);
        orderItem = (NewsMagazineOrderItem) getIntent().getSerializableExtra("rss_news");
        pid = orderItem.pid;
        tv_rss_name.setText(orderItem.name);
        updateOrderButtons();
        tv_rss_order.setText("订阅量："+orderItem.rss);
        tv_rss_read.setText("阅读量："+orderItem.read);
        ImageLoader.loadImageIfAllowed(getContext(), orderItem.logo,
                iv_rss_logo, R.drawable.m000ht_default_img8x5);
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is passed along so the subscription code can post back to this
                // activity.
                ReadStateUtil.subscribeRss(context,orderItem.pid, messageHandler);
            }
        });
        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadStateUtil.unsubscribeRss(context, orderItem.pid, messageHandler);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initListView();
        // "0" asks for the first page; later pages pass the last loaded nid instead.
        loadNews("0");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows exactly one of the two buttons, depending on whether this pid appears in the stored
     * subscription list.
     */
    private void updateOrderButtons() {
        String order = prefs.getString("order_rss_id", "");
        if(ReadStateUtil.containsId(order,orderItem.pid)){
            btn_order.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.VISIBLE);
        } else{
            btn_order.setVisibility(View.VISIBLE);
            btn_cancel_order.setVisibility(View.GONE);
        }

    }

    /**
     * 显示加载结果
     */
    private void showLoadResult(String result, boolean end) {
        // On the last page the footer is hidden and given a negative top padding of its own
        // height, so it takes no space.
        if (end) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setPadding(0, 0, 0, 0);
        }
        // Clears the pull-to-refresh spinner whether this load came from a refresh or from the
        // footer.
        swipeRefresh.setRefreshing(false);
        loadMoreText.setText(result);
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreProgress.setVisibility(View.GONE);
    }

    private void loadNews(final String start) {
        resetLoading();
        String ts = TimeUtils2.getTime(this);
        // The signature is the MD5 of pid, start and ts joined without separators; the server is
        // expected to check it against the same values.
        String sign = TimeUtils2.md5(pid+start+ts);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(
                getContext()).getRssNews("YOUR_APP_KEY",pid,start, ts, sign), newsSubscriber = new Subscriber<RestModel.RestData<RestModel.RssNews>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The footer stays in place with this text, and the progress bar is hidden.
                showLoadResult("加载失败，点击重试！", false);
            }

            @Override
            public void onNext(RestModel.RestData<RestModel.RssNews> newsRestData) {
                handleNews(newsRestData);
            }
        });
    }
    private void handleNews(RestModel.RestData<RestModel.RssNews> restData) {
        // 取新闻列表根据返回码
        if (!restData.code.equals("0")) {
            showLoadResult("", false);
            return;
        }
        // 取到新闻列表添加节点
        if (restData.data.size() < 30) {
            showLoadResult("已全部加载完！", true);

        } else {
            showLoadResult("加载更多...", false);
        }
        // When the list is null or empty it takes the response list itself instead of copying from
        // it.
        if (newsList != null && newsList.size() > 0) {
            newsList.addAll(restData.data);
        } else {
            newsList = restData.data;
        }
        // 取服务器返回时间戳作为加载时间
        String timestamp = restData.timestamp;
        // Without a server timestamp the reference date falls back to today on the device.
        if (TextUtils.isEmpty(timestamp)) {
            lastDate = TimeUtils2.getTodayMillis(context);
        } else {
            lastDate = TimeUtils2.toMillis(
                    TimeUtils2.formatDate(timestamp, "yyyy-MM-dd"),
                    "yyyy-MM-dd");
        }

        // Every item is reset first, and setItemHasRead then marks as read only the ids stored in
        // prefs.
        for (RestModel.RssNews rn : newsList) {
            rn.readState = 0;
        }
        setItemHasRead();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        footerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 设置列表项已读
        messageHandler.sendEmptyMessage(932);
        // 设置订阅按钮状态
        messageHandler.sendEmptyMessage(933);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending request from delivering into views that onDestroy is about to null.
        if (newsSubscriber != null) {
            newsSubscriber.unsubscribe();
        }
        loadMoreText = null;
        loadMoreProgress = null;
        listView = null;
        swipeRefresh = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化加载footer view,并添加到listView
     */
    private void initListView() {

        adapter = new NewsAdapter();
        /** 加载更多 view **/
        listView = (ListView) findViewById(R.id.newslistview);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the footer's layout params come from the ListView when it
        // is added.
        footerView = factory.inflate(R.layout.m000load_footer_view, null, false);
        loadMoreText = (TextView) footerView.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) footerView
                .findViewById(R.id.newsmore_pb);
        loadMoreText.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long l) {
                try {

                    if (newsList == null)
                        return;
                    // Positions 0 to size-1 are news rows; position size is the footer. With 30
                    // items, a tap at 30 loads the page after item 29's nid.
                    if (newsList.size() > arg2 && arg2 >= 0) // 若选中项小于新闻总数
                    // 说明进入了新闻详细界面
                    {
                        // 记录新闻已读状态
                        Message nMesage = messageHandler.obtainMessage();
                        nMesage.what = 931;
                        nMesage.obj = newsList.get(arg2).nid;
                        // Recording is posted to the handler, so it runs after this click handler
                        // returns rather than inside it.
                        messageHandler.sendMessage(nMesage);
                        // 跳转新闻详细界面
                        toNewsDetail(newsList.get(arg2));
                    } else if (newsList.size() > 0
                            && newsList.size() == arg2) // 否则加载更多内容
                    {
                        loadNews(newsList.get(newsList.size() - 1).nid);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void toNewsDetail(RestModel.RssNews news) {
        // A positional array read by NavigationHelper, with the source pid in the last slot.
        String[] newsParams = new String[]{news.nid, news.title,
                news.publish, news.picture, "BKZZ1", "BKZZ1", pid}; // 进入新闻详细界面
        NavigationHelper.openNewsDetail(getContext(), newsParams);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes handleNews replace the list instead of appending, and the notify
        // shows an empty list while loading.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadNews("0");
    }


    private class NewsAdapter extends BaseAdapter {

        /**
         * No bounds check; callers pass positions below getCount.
         */
        public RestModel.RssNews getNews(int i) {
            return newsList.get(i);
        }

        @Override
        public int getCount() {
            if (newsList == null) {
                return 0;
            }
            return newsList.size();
        }

        @Override
        public Object getItem(int i) {
            return getNews(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change when the list is cleared or reordered.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (i < 0 || newsList.size() <= 0)
                return null;
            // Reuses a recycled row when ListView supplies one; ViewFinder looks up the child
            // views in either case.
            if (view == null) // 新建列表项视图
            {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.m131news_list_item, null);
            }
            TextView titleText = (TextView) ViewFinder.find(view, R.id.newsHead);
            TextView timeText = (TextView) ViewFinder.find(view, R.id.newsTime);
            ImageView newsImg = (ImageView) ViewFinder.find(view, R.id.newsImage);
            titleText.setText(getNews(i).title);
            setTitleColor(titleText, getNews(i).readState);
            // Publish time is formatted relative to lastDate, so it depends on the date of the
            // latest page.
            timeText.setText(TimeUtils2.formatTime(
                    lastDate, newsList.get(i).publish));
            // A null or empty picture hides the image, so recycled rows don't keep a previous
            // item's picture visible.
            if (getNews(i).picture == null
                    || getNews(i).picture.equals("")) {
                newsImg.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImageIfAllowed(getContext(), getNews(i).picture, newsImg, R.drawable.m000ht_default_img8x5);
                newsImg.setVisibility(View.VISIBLE);
            }


            return view;
        }

        private void setTitleColor(TextView nt, int readState) {
            if (readState == 1) {
                // 已经阅读过,灰色
                nt.setTextColor(readedColor);
            } else {
                // 正常色
                nt.setTextColor(getResources().getColor(R.color.text_color_dark));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


    }

    private void resetLoading() {

    }
}
