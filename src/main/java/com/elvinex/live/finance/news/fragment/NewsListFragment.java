/*
 * Shows news items kept in a local store chosen by the "position" argument, reloading them on
 * every resume. Tapping a row opens the detail screen; swiping a row shows a single delete action
 * that removes the item by nid and reloads the list. The inner adapter reads the fragment's
 * newsItems field directly, so replacing that list and calling notifyDataSetChanged is how changes
 * reach the screen.
 */
package com.elvinex.live.finance.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenu2;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuCreator;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuItem;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuListView;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.data.NewsItem;

import java.util.List;

public class NewsListFragment extends Fragment{

    /**
     * Replaced wholesale by refreshData; the inner adapter reads this field on each call.
     */
    private List<NewsItem> newsItems;
    private SwipeMenuListView menuListView;
    private NewsDbManager cache;
    private NewsListAdapter adapter;
    private int position = 0;
    private TextView emptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.m131news_collection_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument indexes Const131.DBOpenHelperType, so it must be within that array.
        position = getArguments().getInt("position");
        cache = new NewsDbManager(getActivity(), Const131.DBOpenHelperType[position]);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets items kept or removed while this page was hidden show up.
        refreshData();
    }

    private void refreshData() {
        // The empty text is hidden first and shown again only when the store returns null or no
        // items.
        emptyView.setVisibility(View.GONE);
        newsItems = cache.getKeptNews();
        if (newsItems == null || newsItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        menuListView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View root) {
        adapter = new NewsListAdapter();
        menuListView = (SwipeMenuListView) root.findViewById(R.id.newslistview);
        emptyView = (TextView)root.findViewById(R.id.tv_no_data);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (newsItems == null) {
                        return;
                    }
                    // Positions outside the current list are ignored; any error while opening is
                    // printed and swallowed.
                    if (newsItems.size() > position && position >= 0 ) {
                        openNews(newsItems, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu2 menu) {
                buildMenuItem(menu);
            }

            // Builds the one swipe action at index 0: a red background, a width of 80 dp converted
            // to pixels, and a delete icon.
            private void buildMenuItem(SwipeMenu2 menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dpToPx(getActivity(), 80.0F));
                // set a icon
                deleteItem.setIcon(R.drawable.m000ic_delete);
                menu.addMenuItem(deleteItem);
            }

        };
        menuListView.setMenuCreator(creator);

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                // Index 0 is the delete action; the item is removed from the store by nid and
                // refreshData reloads and redraws the list.
                NewsItem item = newsItems.get(position);
                switch (index) {
                    case 0:
                        cache.removeKeptNews(item.nid);
                        refreshData();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Extras order matches the other news list: nid, title, publish time, picture, then the item's
     * own stored column and the fixed source tag "FXT3".
     */
    public void openNews(List<NewsItem> newsList, int itemPosition) {
        NavigationHelper.openNewsDetail(getActivity(),new
                String[]{newsList.get(itemPosition).nid,newsList.get(itemPosition).title,newsList.get(itemPosition).publish,newsList.get(itemPosition).picture,newsList.get(itemPosition).newsColumn,"FXT3"});
    }

    /**
     * Row count comes from the fragment's current list, 0 when it is null.
     */
    private class NewsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newsItems == null ? 0 : newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getNewsItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position < 0 || newsItems.size() <= 0) {
                return null;
            }

            // Recycled rows are reused; ViewFinder.find looks up each child in the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.m131news_list_item_line, null);
            }
            TextView newsHead = (TextView) ViewFinder.find(convertView,
                    R.id.newsHead);
            TextView newsTime = (TextView) ViewFinder.find(convertView,
                    R.id.newsTime);
            ImageView newsImage = (ImageView) ViewFinder.find(convertView,
                    R.id.newsImage);
            newsHead.setText(getNewsItem(position).title);
            // Errors while formatting the time or loading the image are swallowed so the title
            // still shows; the image view is shown only for a non-empty picture, loaded with a
            // placeholder.
            try {
                newsTime.setText(TimeUtils2.formatPublishTime(newsItems.get(position).publish));
                if (getNewsItem(position).picture != null && !getNewsItem(position).picture.equals("")) {
                    ImageLoader.loadImageIfAllowed(getActivity(), getNewsItem(position).picture, newsImage, R.drawable.m000ht_default_img8x5);
                    newsImage.setVisibility(View.VISIBLE);
                } else {
                    newsImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            return convertView;
        }

        public NewsItem getNewsItem(int position) {
            return newsItems.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
