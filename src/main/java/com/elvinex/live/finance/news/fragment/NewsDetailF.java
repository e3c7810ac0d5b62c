/*
 * Shows one news article in a WebView inside a fragment. onCreateView reads the arguments and
 * builds the article url, and onActivityCreated configures the WebView, installs a client that
 * routes custom link schemes, and posts the first load. Links the page raises with schemes such as
 * news:, share:, author: or image: are handled natively instead of loaded, and a news: link swaps
 * the article in place, updating the shared url, the stored NewsModel and the host callbacks. The
 * page talks back through a bridge named jsonlistener that delivers either the comment count or
 * the list of image links. onStop pauses the WebView, onResume restarts it, and onDestroyView
 * destroys it, after which webview is null.
 */
package com.elvinex.live.finance.news.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.FileDownloadListener;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.WebNavigator;
import com.elvinex.live.finance.m131.listener.CommentListener;
import com.elvinex.live.finance.m131.listener.NewsInfoListener;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.news.NewsUrlBuilder;
import com.elvinex.live.finance.m131.ui.NewsColumnistA;
import com.elvinex.live.finance.m134.ui.NewsAuthorColumnA;
import com.elvinex.live.finance.m152.util.AppSettings;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailF extends Fragment {
    /**
     * Cleared by the older onReceivedError so that the next onPageFinished leaves the WebView as
     * it is; that onPageFinished sets it back to true, so only one finish is skipped.
     */
    boolean showOnFinish = true;
    /**
     * onPageFinished reads this to hide two_re when true and show it when false; an error sets it
     * false and a tap on the reload overlay sets it true again.
     */
    boolean loadSucceeded = true;  // 加载成功后再显示rl
    View view;
    private WebView webview;
    private RelativeLayout webview_rl;
    private ProgressBar progressbar;
    /**
     * Each of these listeners stays null when the host context does not implement its interface,
     * so every use checks for null first.
     */
    private ShareUrlListener mCallback;
    private NewsInfoListener clickTuiJian;
    private NewsDetailChromeClient chromeClient;
    private CommentListener onWebviewPageFinished;
    /**
     * Holds whatever non-comment string the page passes to getJson, handed unchanged to the image
     * zoom screen.
     */
    private String imgUrls; // 本页文中所有图像链接
    /**
     * These hold the last values parsed by newsInfo and keep them when a later news: link omits a
     * key.
     */
    String actionOid;
    String actionNid;
    String title;
    String publish;
    String picture;
    boolean isOnResume = false;
    private NewsModel newsModel;
    /**
     * Created in onCreateView and reused by newsInfo, so newsInfo must not run before the view
     * exists.
     */
    private NewsUrlBuilder newsUrlBuilder;
    private RelativeLayout relativeLayout;
    private RelativeLayout two_re;

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so the callbacks are already in place when
        // onCreateView sends the first shared url.
        super.onAttach(context);
        // Each host takes the callbacks it implements: the swipe pager and the notice and strategy
        // screens only take the share url, the plain web screen none.
        if (context instanceof ShareUrlListener) {
            mCallback = (ShareUrlListener) context;  // 将shareurl传到容器activity
        }
        if (context instanceof NewsInfoListener) {
            clickTuiJian = (NewsInfoListener) context;   // 将文章相关信息传到容器activity
        }
        if (context instanceof CommentListener) {
            onWebviewPageFinished = (CommentListener) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // getActivity is null while detached; the menu is inflated with the activity's inflater
        // rather than the one passed in.
        if (getActivity() != null)
            getActivity().getMenuInflater().inflate(R.menu.m131detail_vp, menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!hasResume) {
            hasResume = true;
        }

        // webview is null after onDestroyView; JavaScript is switched back on here because onStop
        // switched it off.
        if (webview != null) {
            // 恢复停止的webview
            webview.onResume();
            webview.getSettings().setJavaScriptEnabled(true);
            webview.resumeTimers();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // 暂停停止webview
        webview.onPause();
        // pauseTimers pauses timers for every WebView in the process, not just this one, until
        // onResume resumes them; the running load is stopped and JavaScript turned off.
        webview.pauseTimers();
        webview.stopLoading();
        webview.getSettings().setJavaScriptEnabled(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Any full-screen custom view is closed before the WebView is torn down.
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
        if (webview != null) {
            // 先停止加载网页并从父容器中移除，再销毁
            webview.stopLoading();

            // clearCache(false) drops only the in-memory cache; disk files stay.
            webview.clearCache(false);
            // The WebView leaves its parent before destroy, and the field is nulled so
            // refreshWebView, changeTextSize and onResume skip it afterwards.
            webview_rl.removeView(webview);
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }

        // Cookies are cleared through WebNavigator each time the view is destroyed, even when
        // webview was already null.
        WebNavigator.clearCookies(getContext());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The current article's fields: set from the arguments in onCreateView and overwritten by
     * newsInfo when a related article is opened.
     */
    private String news_id, news_url, news_title, news_time, news_image, news_column, news_from;
    private String pid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // NewsUrlBuilder is given the activity, which is attached by this point.
        newsUrlBuilder = new NewsUrlBuilder(getActivity());

        view = inflater.inflate(R.layout.m131news_detail_f, container, false);
        // 进度条progressbar
        progressbar = (ProgressBar) view.findViewById(R.id.pb);
        // 没网络蒙版rl
        relativeLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
        two_re = (RelativeLayout) view.findViewById(R.id.two_re);

        // 获取参数
        news_id = getArguments().getString("news_id");
        // getArguments must be non-null here; the key "come4" holds the source tag that picks the
        // url builder below.
        news_title = getArguments().getString("news_title");
        news_time = getArguments().getString("news_time");
        news_image = getArguments().getString("news_image");
        news_column = getArguments().getString("news_column");
        news_from = getArguments().getString("come4");
        pid = getArguments().getString("pid");
        // The notice screen hands the item whole, the plain web screen its address
        NewsModel given = (NewsModel) getArguments().getSerializable("newsModel");
        // The serialized model is used only when no news_id argument was given, so explicit
        // arguments win; news_from and pid are never taken from it.
        if (given != null && news_id == null) {
            news_id = given.getNews_id();
            news_title = given.getNews_title();
            news_time = given.getNews_time();
            news_image = given.getNews_image();
            news_column = given.getNews_column();
        }
        String webUrl = getArguments().getString("web_url");

        // Stays 0 unless the FXT3 branch finds a known column prefix.
        int newsColumnType = 0;
        // A web_url argument wins over every source tag; otherwise news_from selects the builder
        // method, and an unknown or null tag falls through to detailUrl with the column.
        if (webUrl != null) {
            news_url = webUrl;
        } else if ("news_author".equals(news_from)) {
            // 文章详情
            news_url = newsUrlBuilder.authorArticleUrl(pid, news_id);
        } else if ("th_pinglun_author".equals(news_from)) {
            // 评论详情
            news_url = newsUrlBuilder.authorCommentUrl(pid, news_id);
        } else if ("BKZZ1".equals(news_from)) {
            // 文章详情
            news_url = newsUrlBuilder.paperDetailUrl(pid, news_id);
        } else if ("FXT3".equals(news_from)) {
            // For example, a column "OB12" gives type 1, "PL3" gives 2 and anything else gives 0;
            // news_column must be non-null in this branch.
            if (news_column.startsWith("OB")) {
                newsColumnType = 1;
            } else if (news_column.startsWith("PL")) {
                newsColumnType = 2;
            }
            news_url = newsUrlBuilder.detailUrlForType("FXT3", news_id, newsColumnType);
        } else {
            // 其他
            news_url = newsUrlBuilder.detailUrl(news_column, news_id);
        }

        if (mCallback != null) {
            // The shared url is news_url with "&share=android" appended; newsInfo and shareNew
            // build the same string.
            mCallback.setSharedUrl(news_url + "&share=android"); // 将url传到容器activity
        }
        // shareNew reads its title from newsModel; setNewsModeData copies the current fields into
        // it.
        newsModel = new NewsModel();
        setNewsModeData();
        return view;
    }

    // 将当前文章信息set进newsModel里
    // Opens a link in another app; with no app to open it, nothing happens.
    private void startExternal(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setNewsModeData() {
        // Only id, title, time and image are copied; column and url are not stored in the model.
        newsModel.setNews_id(news_id);
        newsModel.setNews_title(news_title);
        newsModel.setNews_time(news_time);
        newsModel.setNews_image(news_image);
    }

    private boolean hasResume;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here rather than in onCreateView, so anything that touches
        // webview must run after onActivityCreated.
        webview_rl = (RelativeLayout) view.findViewById(R.id.webview_rl);
        webview = (WebView) view.findViewById(R.id.webview);

        // The stored setting must be -1 to 4; this runs before initWebview and before the first
        // url is posted.
        changeTextSize(AppSettings.getWebViewTextSize((getActivity())));

        // 初始化WebView
        initWebview();
        // The listener keeps the article url as it is at this point, not a url later set by
        // newsInfo.
        webview.setDownloadListener(new FileDownloadListener(getContext(), news_url));
        webview.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the request, so a page with a bad certificate never
            // loads.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            // url拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link by itself: custom
                // schemes go to native handlers, and the rest are loaded explicitly at the end.
                if (url.startsWith("tel:")) {
                    startExternal(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }

                if (url.startsWith("mailto:")) {
                    String address = url.replaceFirst("mailto:", "").trim();
                    Intent email = new Intent(android.content.Intent.ACTION_SEND);
                    email.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
                    startExternal(email);
                    return true;
                }

                if (url.startsWith("geo:")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startExternal(it);
                    return true;
                }

                if (url.startsWith("news:")) {
                    newsInfo(view, url);
                    return true;
                }

                if (url.startsWith("image:")) {
                    NavigationHelper.openImageZoom(getActivity(), new String[]{"image_zoom_detail", url.replace("image:", "https:"), news_title, imgUrls});
                    return true;
                }

                if (url.startsWith("share:")) {
                    // 分享
                    shareNew(url);
                    return true;
                }

                if (url.startsWith("advert:")) {
                    String adUrl = url.replace("advert", "http");
                    bottomad(adUrl);
                    return true;
                }

                if (url.startsWith("author:")) {
                    // author: opens NewsColumnistA and authorhtpl: opens NewsAuthorColumnA; the
                    // order works because "authorhtpl:" does not start with "author:".
                    toNewsAuthor(url, 1);
                    return true;
                }

                if (url.startsWith("authorhtpl:")) {
                    toNewsAuthor(url, 2);
                    return true;
                }

                if (url.startsWith("mqqwpa:") || url.startsWith("mqq:")) {
                    startExternal(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                if (url.lastIndexOf(".") != -1) {
                    String lastSuffix = url.substring(url.lastIndexOf("."), url.length());
                    if (lastSuffix.equals(".png") || lastSuffix.equals(".jpg") || lastSuffix.equals(".jpeg") || lastSuffix.equals(".bmp")) {
                        return true;
                    }
                }

                // All other links pass through ServerSetting.map and load in this same WebView.
                view.loadUrl(ServerSetting.map(url));
                return true;
            }

            @Override
            public void onPageCommitVisible(final WebView view, String url) {

                // Pause and resume run back to back inside this callback; the posted runnable only
                // sleeps 120 ms on the view's handler after this method has returned.
                webview.onPause();
                webview.pauseTimers();
                view.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(120L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                });
                webview.onResume();
                webview.getSettings().setJavaScriptEnabled(true);
                webview.resumeTimers();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The page functions are called again after every finished page, including
                // articles opened from news: links.
                addJs();
                if (loadSucceeded) {
                    two_re.setVisibility(View.GONE);
                } else {
                    two_re.setVisibility(View.VISIBLE);
                }
                // After an error showOnFinish is false, so the WebView is left as it is once and
                // the flag is reset for the next page.
                if (showOnFinish) {
                    webview.resumeTimers();
                    webview.setVisibility(View.VISIBLE);

                } else {
                    showOnFinish = true;
                }
            }

            @Override
            public void onReceivedError(final WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Both flags go false, so the next onPageFinished keeps two_re shown and skips
                // showing the WebView, while the reload overlay waits for a tap.
                showOnFinish = false;
                loadSucceeded = false;
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relativeLayout.setVisibility(View.GONE);
                        // A tap hides the overlay and loads the current news_url again, which may
                        // be a related article set by newsInfo; loadSucceeded becomes true as soon
                        // as the load starts.
                        webView.loadUrl(ServerSetting.map(news_url));
                        loadSucceeded = true;
                    }
                });
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }


        });

        // 加载url
        webview.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted so the first load runs from the WebView's message queue; an exception
                    // is only logged, leaving the page empty.
                    webview.loadUrl(ServerSetting.map(news_url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 底部广告
    private void bottomad(String url) {
        // name and eventid stay empty strings when no part carries fxtitle= or fxumeid=, and
        // without fxtitle= nothing is opened.
        String name = "";
        String eventid = "";
        String[] value = url.split("&");
        for (int i = 0; i < value.length; i++) {
            if (value[i].contains("fxtitle=")) {
                // substring(8) drops the eight characters of "fxtitle=" from a part that starts
                // with it, e.g. "fxtitle=Gold%20Report" gives "Gold Report" after UTF-8 decoding;
                // a failed decode keeps the raw text.
                name = (value[i].substring(8));
                try {
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (Exception ex) {

                }
            }
            if (value[i].contains("fxumeid=")) {
                // "fxumeid=" is also eight characters long; the id is not decoded.
                eventid = (value[i].substring(8));
            }
        }

        if (name != "") {
            if (eventid != "") {
                // With an event id the link opens through logEventAndOpenLinkPlain, otherwise
                // through openWebLink; both get the full http url.
                NavigationHelper.logEventAndOpenLinkPlain(getActivity(), eventid, name, url);
            } else {
                NavigationHelper.openWebLink(getActivity(), name, url);
            }

        }
    }

    // 初始化WebView设置
    private void initWebview() {
        // Database storage, geolocation with its database in the app's private "database"
        // directory, and DOM storage are all enabled for the page.
        webview.getSettings().setDatabaseEnabled(true);
        String dir = getActivity().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationEnabled(true);    //地理定位授权
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.getSettings().setDomStorageEnabled(true);

        // The chrome client is created once and kept in a field so onDestroyView can close its
        // custom view.
        if (chromeClient == null) {
            chromeClient = new NewsDetailChromeClient();
        }
        webview.setWebChromeClient(chromeClient);
        // 设置可以支持缩放
        webview.getSettings().setSupportZoom(true);
        // 设置是否自适应屏幕
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        // The app prefix goes in front of the default user agent; initWebview runs once per view,
        // so it is added only once.
        webview.getSettings().setUserAgentString("appcomexamplefinanceandroid_" + webview.getSettings().getUserAgentString());

        // 允许https页面以兼容模式加载http混合内容（不加载http脚本）
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            // File urls get no universal access; before API 16 the setter is reached by
            // reflection, and any failure is ignored.
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            // 低版本通过反射调用
            try {
                Method method = webview.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                method.invoke(webview.getSettings(), false);
            } catch (Exception ex) {
            }
        }

        // The bridge is registered before the first load is posted, so the first page can already
        // call it.
        addJs();
        currSDKVersion();
    }

    /**
     * 刷新WebView
     */
    public void refreshWebView() {
        // Does nothing once onDestroyView has nulled webview; otherwise it reloads the current
        // page and takes focus.
        if (webview != null) {
            webview.reload();
            webview.requestFocus();
        }
    }

    /**
     * Indexes 0 to 4 run from smallest to largest, and changeTextSize uses the stored setting as
     * the index.
     */
    private WebSettings.TextSize[] sizes = {WebSettings.TextSize.SMALLEST,
            WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};

    public void changeTextSize(int progress) {
        // A progress of -1 or below changes nothing, and values above 4 fall outside sizes; e.g.
        // progress 3 sets LARGER and reloads so the size applies.
        if (progress > -1 && webview != null) {
            webview.getSettings().setTextSize(sizes[progress]);
            webview.reload();
        }
    }

    /**
     * Bridge for API levels below 17, where every public method can be called from the page
     * without an annotation.
     */
    public class JavascriptInterface16 {
        private Context context;

        public JavascriptInterface16(Context context) {
            this.context = context;
        }

        public void getJson(String jsonStr) {
            // A string with "comment_num" after its first character is parsed as JSON, and its
            // comment_num goes to CommentListener, e.g. {"comment_num":"12"} sends "12"; any other
            // string replaces imgUrls.
            if (jsonStr.indexOf("comment_num") > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String comment_num = jsonObject.getString("comment_num");
                    if (onWebviewPageFinished != null) {
                        onWebviewPageFinished.setCommentNum(comment_num);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            } else {
                imgUrls = jsonStr;
            }

        }
    }

    public class JavascriptInterface18 {
        private Context context;

        public JavascriptInterface18(Context padkageContext) {
            this.context = padkageContext;
        }

        @JavascriptInterface
        public void getJson(String jsonStr) {
            if (jsonStr.indexOf("comment_num") > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String comment_num = jsonObject.getString("comment_num");
                    if (onWebviewPageFinished != null) {
                        onWebviewPageFinished.setCommentNum(comment_num);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            } else {
                imgUrls = jsonStr;
            }
        }
    }

    // 设置js监听
    private void addJs() {
        // Each javascript: url calls a function of the currently loaded page; whatever the page
        // sends back reaches getJson on the jsonlistener bridge.
        webview.loadUrl("javascript:native_android_get_images()");
        webview.loadUrl("javascript:native_image_register_click()");
        webview.loadUrl("javascript:native_get_comment_num('1')");
    }

    // 注册js回调接口
    @SuppressLint("JavascriptInterface")
    private void currSDKVersion() {
        // The bridge is registered under the name jsonlistener, and API 17 and up gets the
        // annotated class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.addJavascriptInterface(new JavascriptInterface18(getActivity()), "jsonlistener");
        } else {
            webview.addJavascriptInterface(new JavascriptInterface16(getActivity()), "jsonlistener");
        }
    }

    // 从相关、推荐看文章详情
    public void newsInfo(WebView view, String url) {
        String[] split = url.replace("news://htmdata.news.example?", "").split("&");
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains("oid=")) {
                actionOid = split[i].replace("oid=", "");
            } else if (split[i].contains("nid=")) {
                actionNid = split[i].replace("nid=", "");
            } else if (split[i].contains("title=")) {
                title = split[i].replace("title=", "");
            } else if (split[i].contains("picture=")) {
                picture = split[i].replace("picture=", "");
            } else if (split[i].contains("publish=")) {
                publish = split[i].replace("publish=", "");
            }
        }

        // If title is still null the decode throws and is caught, leaving t null.
        String t = title;
        try {
            t = URLDecoder.decode(title, "UTF-8");
        } catch (Exception e) {

        }
        // The source tag becomes FXT4, and the url is built with that tag in the column position;
        // later author links also carry it.
        news_from = "FXT4";
        news_id = actionNid;
        news_title = t;
        news_time = publish;
        news_image = picture;
        news_url = newsUrlBuilder.detailUrl(news_from, news_id);


        // The new article loads in place, and the shared url, newsModel and the NewsInfoListener
        // host all get the new values.
        webview.loadUrl(ServerSetting.map(news_url)); // 加载文章详情url
        if (mCallback != null) {
            mCallback.setSharedUrl(news_url + "&share=android");
        }
        setNewsModeData();
        if (clickTuiJian != null) {
            clickTuiJian.setInfo4Show(news_id, news_title, publish, picture, news_from); // 回调传文章信息
        }
    }

    // 分享
    private void shareNew(String url) {
        String RUBBISH = url.replace("news://htmdata.news.example?", "");
        // The platform is the last character of the url, e.g. a url ending in "2" gives "2"; the
        // title comes from newsModel and the link from news_url.
        String platform = RUBBISH.substring(RUBBISH.length() - 1, RUBBISH.length());
        NavigationHelper.shareContent(getActivity(), 10003, newsModel.getNews_title(), news_url + "&share=android", platform);
    }

    /**
     * 从文章跳转到作者页面
     * <p/>
     * htpl_type==1，跳转到NewsColumnistA
     * htpl_type==2，跳转到NewsAuthorColumnA
     *
     * @param url
     * @param htpl_type
     */
    private void toNewsAuthor(String url, int htpl_type) {
        /**
         * 再确认一次网络是否能正常使用
         */
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Reached only when the network is available; otherwise the tap does nothing, since
            // shouldOverrideUrlLoading returns true either way.
            Intent intent = new Intent();
            String authorid;
            if (htpl_type == 2) {
                authorid = url.replace("authorhtpl://data.author.example?authorid=", "");
                intent.setClass(getContext(), NewsAuthorColumnA.class);
            } else {
                authorid = url.replace("author://data.author.example?authorid=", "");
                intent.setClass(getContext(), NewsColumnistA.class);
            }
            // 跳转到作者相关信息，再由作者相关信息页跳转至列表，列表显示要用
            intent.putExtra("news_column", news_column);
            intent.putExtra("come4", news_from);
            intent.putExtra("authorid", authorid);
            startActivity(intent);
        }
    }

    /**
     * 处理JS的alert、confirm对话框及加载进度
     */
    final class NewsDetailChromeClient extends WebChromeClient {

        // 处理JS警告框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means the app shows the dialog itself, and the page waits until the
            // OK button calls result.confirm.
            new AlertDialog.Builder(view.getContext())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).create().show();
            return true;
        }

        // 处理JS确认框
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels, which the page's confirm() receives as true or
            // false.
            new AlertDialog.Builder(view.getContext())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            }).create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; at any lower value it is shown again if hidden and set to that
            // value, e.g. 40 shows the bar at 40.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
