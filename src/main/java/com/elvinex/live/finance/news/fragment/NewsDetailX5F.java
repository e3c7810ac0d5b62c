/*
 * Shows one news article in an embedded web view hosted by an activity that must implement the
 * share, info and comment listener interfaces. onAttach casts the host to those listeners.
 * onCreate reads the argument bundle and chooses the article URL. onCreateView builds the web
 * view, wires its clients and loads that URL through ServerSetting.map. Links tapped in the page
 * are routed by scheme: related-news links reload this same fragment with a new article, while
 * other schemes open the dialer, mail, author pages, adverts or the share sheet. Page script
 * reports back through a "jsonlistener" object, and the theme argument (1 for night) drives
 * colours, the URL suffix and the view's day/night mode.
 */
package com.elvinex.live.finance.news.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.m001.x5tencent.utils.X5WebView;
import com.elvinex.live.finance.m131.listener.CommentListener;
import com.elvinex.live.finance.m131.listener.NewsInfoListener;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.news.NewsUrlBuilder;
import com.elvinex.live.finance.m131.ui.NewsColumnistA;
import com.elvinex.live.finance.m134.ui.NewsAuthorColumnA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailX5F extends AppCompatFragment {
	private Context context;
	private ShareUrlListener shareListener;
	private NewsInfoListener infoListener;
	private CommentListener commentListener;
	private NewsModel newsModel;
	private String newsId;
	private String newsTitle;
	private String newsTime;
	private String newsImage;
	private String newsColumn;
	private String source;// 来源
	private int theme;// theme == 1 表示夜间
	private String webUrl;
	/**
	 * Last message from page script that did not carry a comment count; it is handed to the image
	 * viewer when an image: link is tapped, and is null until the page sends one.
	 */
	private String jsonData;
	private String parentId;

	String oid;// 链接地址参数
	String relatedNewsId;// 相关资源新闻id
	/**
	 * shareTitle, shareImage and publishTime are set only by handleNewsLink and keep the previous
	 * related link's values when a later link omits a key.
	 */
	String shareTitle;
	String shareImage;
	String publishTime;
	String host;// 链接地址的host

	/**
	 * Built lazily by applyTextSize; index 0 to 4 maps smallest to largest.
	 */
	private WebSettings.TextSize[] textSizes;

	private RelativeLayout reloadLayout;

	public boolean checked = false;
	private ProgressBar progressBar = null;

	private X5WebView webView;
	private ViewGroup webViewContainer;
	View rootView;

	/**
	 * Created in initFromArguments and reused by handleNewsLink, so arguments must be read before
	 * any related link is followed.
	 */
	private NewsUrlBuilder urlBuilder;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;

		// The three casts share one catch, so a host missing any of the interfaces fails at attach
		// time rather than later when a listener is called.
		try {
			shareListener = (ShareUrlListener) activity;
			infoListener = (NewsInfoListener) activity;
			commentListener = (CommentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ShareUrlListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Running here, before onCreateView, guarantees webUrl is set when setupWebView loads it.
		initFromArguments();
	}

	private void initFromArguments() {
		// The bundle is used without a null check, so the fragment must always be created with
		// arguments.
		Bundle bundle = getArguments();
		newsId = bundle.getString("news_id");
		newsTitle = bundle.getString("news_title");
		newsTime = bundle.getString("news_time");
		newsImage = bundle.getString("news_image");
		newsColumn = bundle.getString("news_column");
		source = bundle.getString("come4");
		theme = bundle.getInt("theme", 0);

		parentId = bundle.getString("pid");
		urlBuilder = new NewsUrlBuilder(context);

		// Source and column select the URL builder in priority order and the first match wins, so
		// a mock column id is checked before the "FXT3" source.
		if ("news_author".equals(source)) {
			webUrl = urlBuilder.authorArticleUrl(parentId, newsId);
		} else if (isPinglunAuthor()) {
			webUrl = urlBuilder.authorCommentUrl(parentId, newsId);
		} else if ("BKZZ1".equals(source)) {
			webUrl = urlBuilder.paperDetailUrl(parentId, newsId);
		} else if (NewsUrlBuilder.isMockId(newsColumn)) {
			webUrl = urlBuilder.myDetailUrl(newsColumn, newsId);
		} else if ("FXT3".equals(source)) {
			// The column prefix picks the type: "OB..." gives 1, "PL..." gives 2, anything else 0.
			webUrl = urlBuilder.detailUrlForType("FXT3", newsId,
					newsColumn.startsWith("OB") ? 1 : (newsColumn.startsWith("PL") ? 2 : 0));
		} else {
			webUrl = urlBuilder.detailUrl(newsColumn, newsId);
		}

		// The night suffix is added before the share URL is built, so with theme 1 the shared link
		// ends in "&theme=2&share=android".
		if (theme == 1) {
			webUrl = webUrl + "&theme=2";
		}
		shareListener.setSharedUrl(webUrl + "&share=android");

		// newsModel holds the metadata that share() reads; handleNewsLink refreshes it when the
		// article changes.
		newsModel = new NewsModel();
		saveNewsModel();
	}

	private boolean isPinglunAuthor() {
		return TextUtils.equals("th_pinglun_author", source);
	}

	/**
	 * Used for dial, mail, map and QQ links; if no app handles the intent, the exception is
	 * swallowed and the tap does nothing.
	 */
	private void startExternal(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void saveNewsModel() {
		newsModel.setNews_id(newsId);
		newsModel.setNews_title(newsTitle);
		newsModel.setNews_time(newsTime);
		newsModel.setNews_image(newsImage);
	}

	/**
	 * 重新加载页面
	 */
	public void reloadPage() {
		// Does nothing before onCreateView has created the web view or after it is gone.
		if (webView != null) {
			webView.reload();
			webView.requestFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m131news_detail_x5_f, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		setupWebView();
	}

	public void applyTextSize(int textSizeIndex) {
		// A negative index or a missing view does nothing; otherwise, e.g., index 2 selects
		// NORMAL, and the reload makes the new size take effect on the current page.
		if ((textSizeIndex > -1) && (webView != null)) {
			if (textSizes == null) {
				textSizes = new WebSettings.TextSize[] { WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
						WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
			}
			webView.getSettings().setTextSize(textSizes[textSizeIndex]);
			webView.reload();
		}
	}

	private void setupWebView() {
		webView = new X5WebView(context, null);
		int size = AppSettings.getWebViewTextSize(context);
		// Runs before any URL is loaded, so the reload it triggers acts on an empty view.
		applyTextSize(size);

		webViewContainer = (ViewGroup) rootView.findViewById(R.id.webView1);
		// -1 is MATCH_PARENT for both width and height.
		webViewContainer.addView(webView, new FrameLayout.LayoutParams(-1, -1));

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		if (theme == 1) {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.m000webview_pb_horizontal_night));
		} else {
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.m000webview_pb_horizontal));
		}

		// 加载出错时点击重新加载页面
		reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
		if (theme == 1) {
			reloadLayout.setBackgroundColor(context.getResources().getColor(R.color.activity_bg_night));
		} else {
			reloadLayout.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
		}
		// Hides the error overlay and loads the current webUrl, which may be a related article set
		// by handleNewsLink rather than the original one.
		reloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadLayout.setVisibility(View.GONE);
				webView.loadUrl(ServerSetting.map(webUrl));// 重新加载页面
			}
		});

		// Clients, settings and theme are installed before the first loadUrl so the first page
		// already gets error handling, progress, downloads and the script bridge.
		setupWebViewClient();
		setupChromeClient();
		setupDownloadListener();
		configureSettings();
		applyThemeMode();

		webView.loadUrl(ServerSetting.map(webUrl));

		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().sync();
	}

	private void setupWebViewClient() {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					startExternal(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.startsWith("mailto:")) {
					String email = url.replaceFirst("mailto:", "").trim();
					Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
					email_intent.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ email });
					startExternal(email_intent);
				} else if (url.startsWith("geo:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startExternal(intent);
				} else if (url.startsWith("news:")) {
					handleNewsLink(view, url);
				} else if (url.startsWith("image:")) {
					NavigationHelper.openImageZoom(getActivity(), theme, new String[]{ "image_zoom_detail", url.replace("image:", "https:"), newsTitle, jsonData });
				} else if (url.startsWith("share:")) {
					share(url);
				} else if (url.startsWith("advert:")) {  // 跳转广告
					url = url.replace("advert", "http");
					handleAdvert(url);
				} else if (url.startsWith("author:")) {  // 跳到作者界面
					openAuthorPage(url, 1);
				}else if(url.startsWith("authorhtpl:")){
					openAuthorPage(url,2);
				}else if(url.startsWith("mqqwpa:") || url.startsWith("mqq:")){//添加qq或加入qq群聊天与调用qq
					startExternal(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					if (url.lastIndexOf(".") != -1) {
						String last = url.substring(url.lastIndexOf("."), url.length());
						if (last.equals(".png") || last.equals(".jpg") || last.equals(".jpeg") || last.equals(".bmp")) {
							return true;
						} else {
							view.loadUrl(ServerSetting.map(url));
						}
					} else {
						view.loadUrl(ServerSetting.map(url));
					}
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each finished load is a new document, so the page hooks are called again and
				// night mode is reapplied.
				injectJavascript();
				applyNightTheme();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only a failing main document shows the overlay; failed images or scripts leave
				// the page visible.
				if (request.isForMainFrame()) {
					reloadLayout.setVisibility(View.VISIBLE);
				}
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// This older callback carries no frame information, so any reported error shows
				// the overlay.
				reloadLayout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}

	/**
	 * 打开页面内的相关新闻链接
	 */
	public void handleNewsLink(WebView view, String url) {
		// The link's scheme ("news:") is not part of its first parameter.
		String[] strings = url.substring(url.indexOf(':') + 1).split("&");
		// Pieces are matched by substring in this order and each piece sets at most one field,
		// e.g. "nid=42&title=Hi" sets relatedNewsId to "42" and shareTitle to "Hi".
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].contains("oid=")) {
				oid = strings[i].replace("oid=", "");
			} else if (strings[i].contains("nid=")) {
				relatedNewsId = strings[i].replace("nid=", "");
			} else if (strings[i].contains("title=")) {
				shareTitle = strings[i].replace("title=", "");
			} else if (strings[i].contains("picture=")) {
				shareImage = strings[i].replace("picture=", "");
			} else if (strings[i].contains("publish=")) {
				publishTime = strings[i].replace("publish=", "");
			} else if (strings[i].contains(".com?")) {
				host = strings[i].split("/?")[0];
			}
		}

		String title = shareTitle;
		// On any decoding error, including a null title, the raw value is kept.
		try {
			title = URLDecoder.decode(shareTitle, "UTF-8");
		} catch (Exception e) {
		}

		// The fragment switches itself to the related article: source becomes "FXT4", and the
		// model, URL (with the night suffix), share URL and host info are rebuilt the way
		// initFromArguments builds them.
		source = "FXT4";
		newsId = relatedNewsId;
		newsTitle = title;
		newsTime = publishTime;
		newsImage = shareImage;

		saveNewsModel();

		webUrl = urlBuilder.detailUrl(source, newsId);
		if (theme == 1) {
			webUrl = webUrl + "&theme=2";
		}
		webView.loadUrl(ServerSetting.map(webUrl));
		shareListener.setSharedUrl(webUrl + "&share=android");
		infoListener.setInfo4Show(newsId, newsTitle, publishTime, shareImage, source);
	}

	/**
	 * 分享新闻
	 */
	private void share(String url) {
		// The share channel is the last character of the remaining text, e.g. a link ending in
		// "=2" yields "2"; the title comes from newsModel, so after a related link it is the
		// related article's.
		String id_title = url.replace("news://htmdata.fx678.com?", "");
		String share_way = id_title.substring(id_title.length() - 1, id_title.length());// 分享的方式

		NavigationHelper.shareContent(getActivity(), 10003, newsModel.getNews_title(), webUrl + "&share=android", share_way);
	}

	/**
	 * 跳转广告链接
	 */
	private void handleAdvert(String url) {
		// Pieces are split on "&"; substring(8) drops the eight characters of the "fxtitle=" or
		// "fxumeid=" key.
		String[] strings = url.split("&");
		String title = "";
		String umeid = "";
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].contains("fxtitle=")) {
				title = strings[i].substring(8);
				try {
					title = URLDecoder.decode(title, "UTF-8");
				} catch (Exception e) {
				}
			}
			if (strings[i].contains("fxumeid=")) {
				umeid = strings[i].substring(8);
			}
		}

		// Without a title the advert is not opened; with a umeid the link goes through
		// logEventAndOpenLinkPlain with that id, otherwise openWebLink is used.
		if (title == "")
			return;// 没有标题不跳转

		if (umeid != "") {
			NavigationHelper.logEventAndOpenLinkPlain(getActivity(), umeid, title, url);
		} else {
			NavigationHelper.openWebLink(getActivity(), title, url);
		}
	}

	/**
	 * 1- author://
	 * 2- authorhtpl://
	 */
	private void openAuthorPage(String url, int type) {
		// 进入作者个人专栏
		if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
			Intent intent=new Intent();
			String authorid = Uri.parse(url).getQueryParameter("authorid");
			if(type==2){
				intent.setClass(getHostActivity(), NewsAuthorColumnA.class);
			}else{
				intent.setClass(getHostActivity(), NewsColumnistA.class);
			}
			intent.putExtra("theme", theme);
			intent.putExtra("news_column", newsColumn);
			intent.putExtra("come4", source);
			intent.putExtra("authorid", authorid);
			startActivity(intent);
		}
	}

	/**
	 * 全屏播放配置
	 */
	private void setupChromeClient() {
		webView.setWebChromeClient(new WebChromeClient() {
			// Saved by onShowCustomView so onHideCustomView can restore the layout.
			View originalView;
			View customView;
			IX5WebChromeClient.CustomViewCallback customViewCallback;

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
				// Full-screen content replaces the web_filechooser frame inside that frame's
				// parent; the frame is kept in originalView and put back on hide.
				FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.web_filechooser);
				ViewGroup parent = (ViewGroup) frameLayout.getParent();
				parent.removeView(frameLayout);
				parent.addView(view);

				customView = view;
				originalView = frameLayout;
				customViewCallback = callback;
			}

			@Override
			public void onHideCustomView() {
				// The callback is told once and cleared, so a repeated hide does not notify it
				// again.
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}

				if (customView != null) {
					ViewGroup parent = (ViewGroup) customView.getParent();
					parent.removeView(customView);
					parent.addView(originalView);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(null, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value shows it again, so a new load after a
				// finished one brings the bar back.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 下载配置
	 */
	private void setupDownloadListener() {
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
				// Confirming hands everything to downloadFile; declining or cancelling the dialog
				// only shows a toast.
				new AlertDialog.Builder(context).setTitle("是否允许下载？").setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);

					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyApplication.setToast("拒绝下载");

					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						MyApplication.setToast("拒绝下载");

					}
				}).show();

			}
		});

	}

	/**
	 * 用外部应用打开下载地址，失败时打开当前页面地址
	 */
	public void downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// fileurl is the article page, not the download; it is opened only when no app accepts the
		// download URL, and nothing opens if it is empty.
		String fileurl = webUrl;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			if (TextUtils.isEmpty(fileurl))
				return;

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(fileurl));
			startActivity(intent);
			return;
		}

	}

	/**
	 * 夜间模式开启
	 */
	private void applyNightTheme() {
		// Called after each page finish and only ever switches to night; day pages keep the mode
		// set by applyThemeMode before the first load.
		if (theme == 1) {
			webView.setDayOrNight(false);
		}
	}

	private void applyThemeMode() {
		webView.setDayOrNight(theme == 0);
	}

	private void configureSettings() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage are needed for the page hooks and the jsonlistener bridge;
		// cache, database and geolocation data go to app-private directories from getDir with mode
		// 0.
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
		webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
		webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// These hook calls run before any page is loaded; onPageFinished repeats them once a
		// document exists.
		injectJavascript();
		registerJsInterface();
	}

	@Override
	public void onDestroyView() {
		// The web view is rebuilt on every onCreateView, so each view teardown destroys the old
		// one.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroyView();
	}

	private void injectJavascript() {
		// Runs page-defined functions by name; nothing here reads their results, so any answer has
		// to arrive through the jsonlistener bridge.
		webView.loadUrl("javascript:native_android_get_images()");
		webView.loadUrl("javascript:native_image_register_click()");
		webView.loadUrl("javascript:native_get_comment_num('1')");
	}

	@SuppressLint("JavascriptInterface")
	private void registerJsInterface() {
		// From API 17 only methods annotated with @JavascriptInterface are reachable from script,
		// so the annotated class is registered there; older versions expose the public methods of
		// the unannotated class.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.addJavascriptInterface(new JavascriptInterface18(getActivity()), "jsonlistener");
		} else {
			webView.addJavascriptInterface(new JavascriptInterface16(getActivity()), "jsonlistener");
		}
	}

	public class JavascriptInterface16 {
		private Context context;

		public JavascriptInterface16(Context context) {
			this.context = context;
		}

		public void getJson(String string) {
			// A message with "comment_num" after its first character, as in a JSON object, is
			// parsed and its count sent to the host; any other message replaces jsonData, and
			// malformed JSON is only logged.
			if (string.indexOf("comment_num") > 0) {
				try {
					JSONObject jsonObject = new JSONObject(string);
					commentListener.setCommentNum(jsonObject.getString("comment_num"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				jsonData = string;
			}
		}
	}

	public class JavascriptInterface18 {
		private Context context;

		public JavascriptInterface18(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void getJson(String string) {
			if (string.indexOf("comment_num") > 0) {
				try {
					JSONObject jsonObject = new JSONObject(string);
					commentListener.setCommentNum(jsonObject.getString("comment_num"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				jsonData = string;
			}
		}
	}
}
