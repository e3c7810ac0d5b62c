/*
 * Shows a swipeable pager of news detail pages built from parallel string lists passed in the
 * launching intent, one page per entry in the ids list. Page changes rebuild currentNews, which
 * drives the keep (favourite) menu icon and the share action, and append each page's id to a
 * comma-joined "read" record in shared preferences. The store used for kept news is chosen once
 * from the first entry's column. A text-size sheet with a dimmed backdrop is toggled from the menu
 * or by tapping the backdrop, animated on API 11+, and the sheetHidden flag tracks it. Sharing
 * needs storage permission, then saves a logo on a background task and posts back to uiHandler to
 * share on the main thread.
 */
package com.elvinex.live.finance.m131.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.news.fragment.NewsDetailF;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m002.util.ShareLogoSaver;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements ShareUrlListener so detail pages can hand back the URL to share through setSharedUrl
 * and ask for a reload of the current page through refreshView.
 */
public class NewsDetailVPA extends BaseACA implements ShareUrlListener {
    private ViewPager viewPager;
    private NewsPagerAdapter pagerAdapter;

    /**
     * These five lists are parallel and read at the same index for each page, while getCount uses
     * only newsIds, so each list must be at least as long as newsIds.
     */
    private ArrayList<String> newsIds;
    private ArrayList<String> newsTitles;
    private ArrayList<String> newsTimes;
    private ArrayList<String> newsImages;
    private ArrayList<String> newsColumns;

    private NewsDbManager keepDb;
    private MenuItem keepMenuItem;
    private Context context;

    private String sharedUrl;
    /**
     * Starts false, and true means the setting sheet is currently showing: a toggle from false
     * slides the sheet in, and the flag flips to true once the slide ends.
     */
    private boolean sheetHidden;
    private RelativeLayout settingSheet;
    private RelativeLayout webviewSpace;
    private RadioGroup textSizeGroup;

    private String column;//和标题对应的哪个栏目
    private String comeFrom;
    private int currentPosition;//当前详情页显示的位置
    private NewsModel currentNews;//当前新闻信息Model
    String newsPosition;//新闻列表位置信息，ViewPager设置显示从此位置开始
    private RelativeLayout adLayout;//广告专用

    /**
     * Index 0 to 4 follows the radio buttons from smallest to largest; a stored value below 0
     * leaves every button unchecked.
     */
    private int textSizeIndex;

    /**
     * Holds one string under "read_news_id" made of comma-joined ids; it is assigned in
     * setupPager.
     */
    private SharedPreferences readPrefs;//已阅读新闻记录

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_vp_a);
        context = this ;
        newsIds = getIntent().getStringArrayListExtra("newsData_ids");
        newsTitles = getIntent().getStringArrayListExtra("newsData_titles");
        newsTimes = getIntent().getStringArrayListExtra("newsData_times");
        newsImages = getIntent().getStringArrayListExtra("newsData_images");
        newsColumns = getIntent().getStringArrayListExtra("newsData_columns");

        // The first column decides the store and the advert key for the whole pager, so a null or
        // empty columns list fails here.
        column = newsColumns.get(0);
        newsPosition = getIntent().getStringExtra("news_position");
        comeFrom = getIntent().getStringExtra("come4");

        // "BKZZ1" uses store type 2, any column starting with "OB" uses type 1, and every other
        // column, or none, uses type 0.
        if (column != null){
            if (column.equals("BKZZ1")){
                keepDb = new NewsDbManager(context, Const131.DBOpenHelperType[2]);
            }else if (column.startsWith("OB")){
                keepDb = new NewsDbManager(context, Const131.DBOpenHelperType[1]);
            }else {
                keepDb = new NewsDbManager(context, Const131.DBOpenHelperType[0]);
            }
        }else {
            keepDb = new NewsDbManager(context, Const131.DBOpenHelperType[0]);
        }

        // setupPager must run before the single-item record below, because it assigns readPrefs,
        // which recordReadedNewsid reads.
        setupPager();

        // The page listener skips single-item lists and setupPager records only lists longer than
        // one, so a single id is recorded here instead.
        if (newsIds != null && newsIds.size() == 1){
            recordReadedNewsid(newsIds.get(0));
        }
        setupAdvert();

        settingSheet = (RelativeLayout)findViewById(R.id.webview_setting_sheet);
        webviewSpace = (RelativeLayout)findViewById(R.id.webview_space);
        textSizeGroup = (RadioGroup)findViewById(R.id.webviewsetting_textsize_rg);

        textSizeIndex = AppSettings.getWebViewTextSize(context);
        if (textSizeIndex > -1){
            ((RadioButton)textSizeGroup.getChildAt(textSizeIndex)).setChecked(true);
        }
        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textsize_smallest:
                        textSizeIndex = 0;
                        break;
                    case R.id.textsize_smaller:
                        textSizeIndex = 1;
                        break;
                    case R.id.textsize_normal:
                        textSizeIndex = 2;
                        break;
                    case R.id.textsize_larger:
                        textSizeIndex = 3;
                        break;
                    case R.id.textsize_largest:
                        textSizeIndex = 4;
                        break;
                }
                // Saves the choice, then forces every page to be rebuilt, since getItemPosition
                // returns POSITION_NONE.
                if (pagerAdapter != null && viewPager != null){
                    AppSettings.setWebViewTextSize(context, textSizeIndex);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
        // Tapping the dimmed backdrop toggles the sheet in the same way as the menu's webview
        // setting item.
        webviewSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingSheet != null){
                    // API 11 and up animate the toggle; older versions switch visibility at once
                    // and flip the flag here.
                    if (Build.VERSION.SDK_INT > 10){//3.0才opcity属性，ObjectAnimator
                        // Both calls read the same sheetHidden value. Only slidePanel flips
                        // it when its animation ends.
                        fadeBackdrop(webviewSpace, sheetHidden);
                        slidePanel(settingSheet, sheetHidden);
                    }else{
                        webviewSpace.setVisibility(sheetHidden ? View.INVISIBLE : View.VISIBLE);
                        settingSheet.setVisibility(sheetHidden ? View.INVISIBLE : View.VISIBLE);
                        sheetHidden = !sheetHidden;
                    }
                }
            }
        });
    }
    /**
     * With visibility false the sheet is made visible and slides from its own height down to
     * offset 0 in 200 ms; with true it slides from 0 to its height and is hidden at the end. The
     * end listener reads the flag before flipping it, so a sheet that was showing ends INVISIBLE
     * and the flag becomes false.
     */
    public void slidePanel(final View object, Boolean visibility) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "translationY", new float[]{visibility ? 0 : object.getHeight(), visibility ? object.getHeight() : 0}).setDuration(200);
        if (!visibility){
            object.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (sheetHidden){
                    object.setVisibility(View.INVISIBLE);
                }
                sheetHidden = !sheetHidden;
            }
        });
    }
    /**
     * Animates alpha from its current value to 0.5 when showing and to 0 when hiding, over 200 ms,
     * making the view visible first when showing.
     */
    public void fadeBackdrop(final View object, Boolean visibility) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "alpha", new float[]{visibility ? 0 : 0.5f}).setDuration(200);
        if (!visibility){
            object.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // This reads sheetHidden when the animation ends, so the result depends on whether
                // slidePanel has flipped it by then.
                if (sheetHidden){
                    object.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * The ad area starts gone and an ad is requested only when a column is known, keyed as
     * "ADVERT_" plus column plus "_DETAIL", so column "OB1" gives "ADVERT_OB1_DETAIL".
     */
    private void setupAdvert(){
        adLayout = (RelativeLayout)findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        if (column == null){
            return;
        }
        AdViewBinder.showLayoutAdImage(getContext(),adLayout,"ADVERT_" + column + "_DETAIL",column);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupPager(){
        readPrefs = getSharedPreferences("prefs_read_news", MODE_PRIVATE);
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.keepvPager);
        viewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the starting page exists; newsPosition is parsed with
        // Integer.parseInt, so a null or non-numeric extra throws NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(newsPosition));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (newsTitles.size() == 1) {
                    return ;
                }
                // When the offset is within 0.01 of either end, currentNews is rebuilt from index
                // arg0 and the keep icon is refreshed against the store.
                if (arg1 > 0.99 || arg1 < 0.01) {
                    currentNews = new NewsModel();
                    currentNews.setNews_id(newsIds.get(arg0));
                    currentNews.setNews_title(newsTitles.get(arg0));
                    currentNews.setNews_time(newsTimes.get(arg0));
                    currentNews.setNews_image(newsImages.get(arg0));
                    currentNews.setNews_column(newsColumns.get(arg0));
                    refreshKeepState();
                }
            }
            @Override
            public void onPageSelected(int arg0) {
                // Set before the single-item check so refreshView always targets the page last
                // selected.
                currentPosition = arg0;
                if (newsTitles.size() == 1) {
                    return ;
                }
               recordReadedNewsid(newsIds.get(arg0));
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
                int size = newsTitles.size();
                if (size == 1) {
                    return ;
                }
            }
        });
        // Records the starting page as read for lists longer than one; the single-item case is
        // handled back in onCreate.
        currentPosition = viewPager.getCurrentItem();
        if (newsIds != null && newsIds.size() > 1){
            recordReadedNewsid(newsIds.get(currentPosition));
        }

        // The scroll listener returns early for a single item, so its currentNews is built once
        // here; for longer lists currentNews stays null until the first onPageScrolled call.
        if(newsIds != null && newsIds.size() == 1){
            currentNews = new NewsModel();
            currentNews.setNews_id(newsIds.get(0));
            currentNews.setNews_title(newsTitles.get(0));
            currentNews.setNews_time(newsTimes.get(0));
            currentNews.setNews_image(newsImages.get(0));
            currentNews.setNews_column(newsColumns.get(0));
        }
    }

    /**
     * Creates a new NewsDetailF for each requested position, with the page's fields and the
     * comeFrom value as arguments.
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public NewsDetailF createPage(int position){
            NewsDetailF detailF = new NewsDetailF();
            Bundle args = new Bundle();
            args.putString("news_id", newsIds.get(position));
            args.putString("news_title", newsTitles.get(position));
            args.putString("news_time", newsTimes.get(position));
            args.putString("news_image", newsImages.get(position));
            args.putString("news_column", newsColumns.get(position));
            args.putString("come4", comeFrom);
            detailF.setArguments(args);

            return detailF;

        }
        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        @Override
        public int getCount() {
            return newsIds != null?newsIds.size():0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate each live fragment, which is how a text-size change reaches the pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m131detail_vp, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case  android.R.id.home:
                onBackNavigate();
                return true;
            case R.id.menu_keep_news:
                add_delete_keepedNews(item);
                return true;
            case R.id.menu_share_news://分享
                // When this returns true the news is shared at once; request code 13 matches the
                // case handled in onRequestPermissionsResult.
                if (PermissionHelper.requestPermissionsIfNeeded(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},13)) {
                    shareNews(currentNews);
                }
                return true;
            case R.id.menu_webview_setting:
                if (settingSheet != null){
                    if (Build.VERSION.SDK_INT > 10){//3.0才opcity属性，ObjectAnimator
                        fadeBackdrop(webviewSpace, sheetHidden);
                        slidePanel(settingSheet, sheetHidden);
                    }else{
                        webviewSpace.setVisibility(sheetHidden ? View.INVISIBLE : View.VISIBLE);
                        settingSheet.setVisibility(sheetHidden ? View.INVISIBLE : View.VISIBLE);
                        sheetHidden = !sheetHidden;
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 动态权限申请结果回调处理方法
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 13:
                // Only the first result, the read permission, is checked. On a grant,
                // ShareCheckTask saves the logo off the main thread and then shares through
                // message 1000.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    MyApplication.setToast("需要保存图片，请授权！");
                    PermissionHelper.showPermissionDialog(context,"存储空间权限。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        keepMenuItem = menu.findItem(R.id.menu_keep_news);
        //行情栏目隐藏收藏按钮
        if ("column_hq_news".equals(column) || "column_hq_news_yb".equals(column)){
            keepMenuItem.setVisible(false);
        }
        // The keep icon is set 100 ms later through message 935, which calls initKeepMenu with
        // this menu.
        Message msg = uiHandler.obtainMessage();
        msg.obj = menu;
        msg.what = 935;
        uiHandler.sendMessageDelayed(msg, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The title doubles as state: add_delete_keepedNews reads "收藏" or "取消收藏" to decide whether to
     * add or remove.
     */
    private void setKeepItemState(MenuItem menuItem,boolean isKeeped){
        menuItem.setIcon(isKeeped ? getResources().getDrawable(R.drawable.m131icon_webview_keep_on) : getResources().getDrawable(R.drawable.m131icon_webview_keep_off));
        menuItem.setTitle(isKeeped ? "取消收藏" : "收藏");
    }

    private void initKeepMenu(Menu menu){
        keepMenuItem = menu.findItem(R.id.menu_keep_news);
        if (keepDb == null){
            return;
        }
        ArrayList<String> keptNewsIds = keepDb.getKeptNewsIds();
        // With no current news the icon stays as inflated from the menu resource.
        if (currentNews == null || currentNews.getNews_id() == null){
        }else{
            setKeepItemState(keepMenuItem, keptNewsIds.contains(currentNews.getNews_id()));
        }
    }

    private void refreshKeepState(){
        // Nothing is done until onPrepareOptionsMenu has stored keepMenuItem, so early scroll
        // callbacks are skipped.
        if (keepMenuItem == null || keepDb == null){
            return ;
        }
        ArrayList<String> keptNewsIds = keepDb.getKeptNewsIds();
        if (currentNews == null || currentNews.getNews_id() == null){
        }else{
            setKeepItemState(keepMenuItem, keptNewsIds.contains(currentNews.getNews_id()));
        }
    }
    /**
     * 收藏取消收藏
     */
    public void add_delete_keepedNews(MenuItem item) {
        // The action follows the item's current title, and a title matching neither string changes
        // nothing.
        if (item == null || currentNews ==null){
            return;
        }
        String keepMenuText = item.getTitle().toString();
        if ("收藏".equals(keepMenuText)) {
            keepDb.addKeptNews(currentNews);
            setKeepItemState(item, true);
            MyApplication.setToast("收藏成功");
        } else if ("取消收藏".equals(keepMenuText)) {
            keepDb.removeKeptNews(currentNews.getNews_id());
            setKeepItemState(item, false);
            MyApplication.setToast("取消收藏成功");
        }
    }

    /**
     * 分享
     */
    public void shareNews(NewsModel news) {
        // sharedUrl stays null until a detail page calls setSharedUrl.
        NavigationHelper.shareContent(this,10003, news.getNews_title(), sharedUrl, this);
    }

    /**
     * 浏览器打开
     */
    public void browserUrl() {
        NavigationHelper.openHttpUrl(this, sharedUrl);
    }

    /**
     * instantiateItem returns the fragment already held for currentPosition if there is one, so
     * the live page reloads its web view.
     */
    @Override
    public void refreshView() {
        ((NewsDetailF) pagerAdapter.instantiateItem(viewPager, currentPosition)).refreshWebView();
    }

    @Override
    public void setSharedUrl(String url) {
        this.sharedUrl= url;
    }


    public void recordReadedNewsid(String newsid){
        // An empty or missing titles list records nothing.
        if (newsTitles == null || newsTitles.size() <= 0){
            return;
        }
        String readed = readPrefs.getString("read_news_id", "");
        if (ReadStateUtil.containsId(readed, newsid)){
            return;
        }
        // Each id is appended after a comma, so starting from "" and adding "a1" then "b2" gives
        // ",a1" and then ",a1,b2"; an id that containsId already finds is skipped.
        String readid = readed + "," + newsid;
        readPrefs.edit().putString("read_news_id", readid).commit();
    }

    /**
     * Used only after the permission grant, so the logo is written before sharing while the share
     * itself runs on the main thread through uiHandler.
     */
    class ShareCheckTask extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... params) {
            ShareLogoSaver.saveShareLogo(context);
            uiHandler.sendEmptyMessage(1000);
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs there. Code
     * 1000 shares after the logo save and 935 fills in the keep menu icon.
     */
    final Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    // The news is shared whether or not the logo was saved, so a failed save is not
                    // repeated.
                    shareNews(currentNews);
                    break;
                case 935:
                    initKeepMenu((Menu)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // onBackNavigate has an empty body, so leaving the screen comes from super.onBackPressed.
        onBackNavigate();
        super.onBackPressed();
    }


    private void onBackNavigate(){
    }

}
