/*
 * Hosts one news article page. It reads the article's id, title, time, image, column, origin and
 * pid from the launching Intent, picks a bookmark database by column, and embeds NewsDetailF with
 * the same values as arguments. The listener methods below take new article info, the comment
 * count and the share URL, and update the fields that bookmarking and sharing later read. The
 * bottom bar switches between a reading mode (settings and bookmark icons) and an editing mode
 * (send button) as the comment box gains or loses focus. A back press leaves editing mode before
 * it closes the page.
 */
package com.elvinex.live.finance.m131.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m002.util.ShareLogoSaver;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.data.sendCommentResponse;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.news.fragment.NewsDetailF;
import com.elvinex.live.finance.m131.listener.CommentListener;
import com.elvinex.live.finance.m131.listener.NewsInfoListener;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Takes article info, the comment count and the share URL through the NewsInfoListener,
 * CommentListener and ShareUrlListener methods it overrides.
 */
public class NewsDetailAback extends BaseACA implements NewsInfoListener, CommentListener, ShareUrlListener {
    private Context context;
    private RelativeLayout settingSheet;
    private RadioGroup textSizeGroup;
    private NewsDbManager dbHelper;
    /**
     * Mirrors the bookmark icon and is changed only through setCollectIcon; changeKeepedNews reads
     * it to choose between removing and adding the article.
     */
    private boolean collected;
    private String sharedUrl;
    /**
     * Flipped at the end of every slidePanel animation; both slidePanel and fadeBackdrop read it
     * to decide whether to hide their view.
     */
    private boolean commentPanelHidden;
    private View settingView;
    private PopupWindow settingPopup;
    private View popupView;
    /**
     * The settings popup height, 92 dp in pixels; it is also used to lift the popup above the
     * bottom bar.
     */
    private int popupHeight;
    private RelativeLayout webviewSpace;
    /**
     * Text size from 0 (smallest) to 4 (largest); the same number is the child position of the
     * matching button in textSizeGroup.
     */
    private int textSizeIndex;
    /**
     * come4 holds the page's origin and falls back to newsColumn when the Intent leaves it empty.
     */
    private String newsTitle, newsId, newsImage, newsTime, newsColumn, come4;
    private String pid;
    private EditText commentInput;
    private TextView sendButton;
    private ImageView collectIcon;
    private LinearLayout settingLayout, bottomBar;
    /**
     * Created in initFragment; text size changes and refreshView are forwarded to it.
     */
    NewsDetailF detailFragment;
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    private TextView commentCountView;
    private String commentCountText;
    private final int MSG_GO_HOME = 0x123;

    /**
     * Pairs with onPause so the analytics agent records the time spent on this page.
     */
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

    /**
     * The no-title feature is requested before any content is set, because Android rejects window
     * features after setContentView. The views and dbHelper are resolved before initSettingPopup
     * and refreshCollectState, which use collectIcon and dbHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m131news_detail_a);
        ButterKnife.bind(this);
        context = this;
        // Default bookmark database type; the column checks below may replace it.
        dbHelper = new NewsDbManager(context, Const131.DBOpenHelperType[0]);
        Intent mIntent = getIntent();
        newsId = mIntent.getStringExtra("news_id");
        newsTitle = mIntent.getStringExtra("news_title");
        newsTime = mIntent.getStringExtra("news_time");
        newsImage = mIntent.getStringExtra("news_image");
        newsColumn = mIntent.getStringExtra("news_column");
        come4 = mIntent.getStringExtra("come4");
        pid = mIntent.getStringExtra("pid");

        // Example: with no "come4" extra and column "BKZZ1", come4 becomes "BKZZ1", and initAd and
        // the fragment then see that value.
        if (come4 == null || "".equals(come4)) {
            come4 = newsColumn;
        }


        collectIcon = (ImageView) findViewById(R.id.news_collect);
        commentInput = (EditText) findViewById(R.id.news_input);
        sendButton = (TextView) findViewById(R.id.news_send);
        bottomBar = (LinearLayout) findViewById(R.id.news_ll);
        settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
        commentCountView = (TextView) findViewById(R.id.commentList);

        if (newsColumn != null) {

            // "BKZZ1" uses database type 2 and any column starting with "OB" uses type 1.
            // Comment-disabled pages get no database, so bookmarking does nothing; all other pages
            // keep type 0. The "OB" test runs first, so column "OBX" with origin
            // "th_pinglun_author" still gets type 1.
            if (newsColumn.equals("BKZZ1")) {
                dbHelper = new NewsDbManager(context, Const131.DBOpenHelperType[2]);

            } else if (newsColumn.startsWith("OB")) {
                dbHelper = new NewsDbManager(context, Const131.DBOpenHelperType[1]);

            } else if (isCommentDisabled()) {
                dbHelper = null;
            }
        }

        // 禁止评论时隐藏输入框
        if ((newsColumn != null && newsColumn.startsWith("OB")) || isCommentDisabled()) {
            // INVISIBLE rather than GONE keeps the hidden views' space in the bar.
            commentInput.setVisibility(View.INVISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);
        } else {
            commentInput.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

        }

        //初始化字体设置弹出框
        initSettingPopup();
        // Needs dbHelper and newsId, which are both set above.
        refreshCollectState();
        initFragment();
        initAd();
        webviewSpace = (RelativeLayout) findViewById(R.id.webview_space);
        // Every focus change of the comment box switches the bottom bar between editing and
        // reading mode.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onInputFocusChanged(hasFocus);
            }
        });

        if ("FXT2".equals(come4)) {
            FloatWindowHelper.updateVisibility(this, true, false);
        }
    }


    /**
     * True for a column starting with "PL" or for origin exactly "th_pinglun_author";
     * TextUtils.equals also handles a null come4, returning false.
     */
    private boolean isCommentDisabled() {
        return (newsColumn != null && newsColumn.startsWith("PL")) || TextUtils.equals("th_pinglun_author", come4);
    }

    private void initSettingPopup() {
        popupHeight = DensityUtils.dpToPx(context, 92f);
        // Inflated against the root layout for its layout params but not attached, since the
        // PopupWindow owns the view.
        settingView = getLayoutInflater().inflate(R.layout.m131news_detail_setting, (ViewGroup) findViewById(R.id.root_news), false);
        // The final true makes the popup focusable, so it takes input while shown.
        settingPopup = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        popupView = settingPopup.getContentView();
        settingSheet = (RelativeLayout) popupView.findViewById(R.id.webview_setting_sheet);
        textSizeGroup = (RadioGroup) popupView.findViewById(R.id.webviewsetting_textsize_rg);

        if (isCommentDisabled()) {
            // Hidden together with the null dbHelper chosen in onCreate, so comment-disabled pages
            // show no bookmark control.
            collectIcon.setVisibility(View.GONE);
        }
        settingPopup.setTouchable(true);
        settingPopup.setOutsideTouchable(true);
        // An empty BitmapDrawable background is set so that outside touches can dismiss the popup
        // on older Android versions.
        settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Undoes what the settings click does: it restores the focusability removed from the
        // comment box and hides webviewSpace.
        settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                webviewSpace.setVisibility(View.GONE);
            }
        });
        textSizeIndex = AppSettings.getWebViewTextSize(context);
        // A stored value of -1 or less checks no button. Any other value is used as a child
        // position, so the layout must list its five buttons in size order.
        if (textSizeIndex > -1) {
            RadioButton b = (RadioButton) textSizeGroup.getChildAt(textSizeIndex);
            b.setChecked(true);
        }
        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed leaves textSizeIndex as it was, and that old value is saved
                // again.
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
                // The choice is saved first and then applied to the fragment's web view.
                AppSettings.setWebViewTextSize(context, textSizeIndex);
                detailFragment.changeTextSize(textSizeIndex);
            }
        });
    }

    @Override
    public void setInfo4Show(String newsId, String newsTitle, String newsTime, String newsImage, String come4) {
        this.newsId = newsId;
        this.newsTitle = newsTitle;
        this.newsTime = newsTime;
        this.newsImage = newsImage;
        this.come4 = come4;

        RelativeLayout headAd = (RelativeLayout) findViewById(R.id.ad_layout);
        // The head ad is hidden once new article info arrives.
        if (headAd != null && headAd.getVisibility() == View.VISIBLE) {
            headAd.setVisibility(View.GONE);
        }


        // newsId may have changed, so the bookmark icon is recomputed from the database.
        refreshCollectState();
    }

    /**
     * 初始化新闻详情fragment
     */
    private void initFragment() {
        // The fragment's arguments carry the Intent values after the come4 fallback from onCreate.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setTransition(4096);

        detailFragment = new NewsDetailF();

        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsId);
        bundle.putString("news_title", newsTitle);
        bundle.putString("news_time", newsTime);
        bundle.putString("news_image", newsImage);
        bundle.putString("news_column", newsColumn);
        bundle.putString("come4", come4);
        bundle.putString("pid", pid);
        detailFragment.setArguments(bundle);

        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fragment_container, detailFragment);
        transaction.commit();
    }

    private void initAd() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_layout);
        // Hidden first; AdViewBinder gets the container and the ad key.
        adContainer.setVisibility(View.GONE);

        // Origin "FXT3" uses a fixed key; otherwise the key is built from the column, e.g. column
        // "BKZZ1" gives "ADVERT_BKZZ1_DETAIL".
        if ("FXT3".equals(come4)) {
            AdViewBinder.showLayoutAdImage(getContext(), adContainer, "ADVERT_FXT3_DETAIL", come4);
        } else {
            AdViewBinder.showLayoutAdImage(getContext(), adContainer, "ADVERT_" + newsColumn + "_DETAIL", come4);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dispatches clicks from the page's controls by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_back:
                onBackPressed();
                break;
            case R.id.news_collect:
                changeKeepedNews();
                break;
            case R.id.news_setting:
                // The comment box may not take focus while the popup is open; the popup's dismiss
                // listener restores this.
                commentInput.setFocusable(false);
                // showAsDropDown places the popup under the bar, so moving it up by the bar height
                // plus the popup height puts its bottom on the bar's top. Example: bar 150 px and
                // popup 276 px gives a y offset of -426.
                settingPopup.showAsDropDown(bottomBar, 0, -(bottomBar.getHeight() + popupHeight));
                webviewSpace.setVisibility(View.VISIBLE);
                break;
            case R.id.news_share:
                // Request code 13 ties this to onRequestPermissionsResult. If both permissions are
                // already granted the article is shared at once; otherwise sharing waits for the
                // result.
                if (PermissionHelper.requestPermissionsIfNeeded(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13)) {
                    shareNews(newsTitle);
                }
                break;
            case R.id.news_send:
                if (UserPrefs.isLoggedIn(this)) {
                    String comment = commentInput.getText().toString().trim();
                    // trim makes whitespace-only text count as empty.
                    if (TextUtils.isEmpty(comment)) {
                        MyApplication.setToast("评论内容不能为空");
                        return;
                    }

                    // The send button stays disabled until the request answers or fails, which
                    // blocks duplicate posts.
                    sendButton.setClickable(false);
                    sendComment(commentInput.getText().toString().trim(), "0");
                } else {
                    // A user who is not logged in goes to the login screen and keeps the typed
                    // text.
                    startActivity(new Intent(this, UserMessageLoginA.class));
                }
                break;
            case R.id.commentLayout:
                Intent intent = new Intent();
                intent.setClass(this, CommentListA.class);
                intent.putExtra("nc", newsColumn);
                intent.putExtra("nid", newsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The sign is the MD5 of column, article id, openid, unionid, pid and timestamp joined in that
     * order. The request runs on an IO thread and its callbacks run on the main thread. The pid
     * parameter shadows the field; onClick passes "0".
     */
    private void sendComment(String content, String pid) {
        String openid = UserPrefs.getOpenid(getContext());
        String unionid = UserPrefs.getUnionid(getContext());
        String timestamp = TimeUtils2.getTime(getContext());
        String sign = TimeUtils2.md5(newsColumn + newsId + openid + unionid + pid +
                timestamp);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).postComment(
                "YOUR_APP_KEY",
                newsColumn,
                newsId,
                openid,
                unionid,
                content,
                pid,
                timestamp, sign), new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The API's response is cast to sendCommentResponse.
                handleCommentResponse((sendCommentResponse) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only re-enables the button and leaves the text in place.
                sendButton.setClickable(true);

            }

            public void handleCommentResponse(sendCommentResponse response) {
                sendButton.setClickable(true);
                // Code 0 means success and clears the input; any other code shows the server's
                // message and keeps the text.
                if (response.getCode() == 0) {
                    MyApplication.setToast("评论成功");
                    onCommentSent();
                } else
                    MyApplication.setToast(response.getMsg());
            }
        });
    }

    /**
     * Also used by onBackPressed to leave editing mode without sending.
     */
    private void onCommentSent() {
        hideKeyboard();
        clearInput();
    }

    private void clearInput() {
        commentInput.setText("");
        commentInput.clearComposingText();
        commentInput.clearFocus();
        // Returns the bar to reading mode after clearing the text.
        setInputMode(false);
    }

    private void hideKeyboard() {
        commentInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view holds it.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void onInputFocusChanged(boolean hasFocus) {
        // Gaining focus enters editing mode with no icon; losing focus returns to reading mode
        // with the comment icon.
        setInputMode(hasFocus);
        setInputIcon(!hasFocus);
    }

    private void setInputMode(boolean edit) {
        Drawable drawable = null;
        if (edit) {
            // A single-space hint hides the placeholder text while the user types.
            commentInput.setHint(" ");
            sendButton.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        } else {
            commentInput.setHint("写评论...");
            sendButton.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            // Bounds must be set because setCompoundDrawables draws only drawables that have
            // bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        commentInput.setCompoundDrawables(drawable, null, null, null);
    }

    private void setCollectIcon(boolean collected) {
        this.collected = collected;
        if (collected)
            collectIcon.setImageResource(R.drawable.m131webview_icon_collect_on);
        else
            collectIcon.setImageResource(R.drawable.m131webview_icon_collect_off);
    }

    private void setInputIcon(boolean show) {
        Drawable drawable = null;
        if (show) {
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        commentInput.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 刷新是否收藏按钮
     */
    private void refreshCollectState() {
        // No database, a null newsId or a null id list leaves both the icon and collected
        // unchanged.
        if (dbHelper != null) {
            ArrayList<String> list = dbHelper.getKeptNewsIds();
            if (newsId != null && list != null) {
                setCollectIcon(list.contains(newsId));
            }
        }
    }

    /**
     * Toggles the bookmark by the collected flag. The model is filled before the check but is
     * stored only on the add path, with readState 1.
     */
    public void changeKeepedNews() {
        if (dbHelper != null) {
            NewsModel keptNews = new NewsModel();
            keptNews.setNews_id(newsId);
            keptNews.setNews_title(newsTitle);
            keptNews.setNews_image(newsImage);
            keptNews.setNews_time(newsTime);
            keptNews.setNews_column(newsColumn);
            keptNews.setPid(pid);
            keptNews.setReadState(1);
            if (collected) {
                dbHelper.removeKeptNews(newsId);
                setCollectIcon(false);
                MyApplication.setToast("取消收藏成功");
            } else {
                dbHelper.addKeptNews(keptNews);
                setCollectIcon(true);
                MyApplication.setToast("收藏成功");
            }
        }

    }

    public void shareNews(String mNewstitle) {
        // sharedUrl stays null until setSharedUrl has been called.
        NavigationHelper.shareContent(this, 10003, mNewstitle, sharedUrl, this);
    }

    public void browserUrl() {
        NavigationHelper.openHttpUrl(this, sharedUrl);
    }

    @Override
    public void refreshView() {
        if (detailFragment != null) {
            detailFragment.refreshWebView();
        }
    }

    public void slidePanel(final View view, Boolean isShow) {
        // isShow true animates translationY from 0 to the view height; false animates from the
        // height back to 0 after making the view visible. Each run lasts 200 ms.
        ObjectAnimator ob = ObjectAnimator.ofFloat(view, "translationY", new float[]{(isShow == true) ? 0 : view.getHeight(), (isShow == true) ? view.getHeight() : 0}).setDuration(200);
        if (!isShow) {
            view.setVisibility(View.VISIBLE);
        }
        ob.start();
        ob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // The view is hidden only while commentPanelHidden is true, and the flag is then
                // flipped, so successive runs alternate.
                if (commentPanelHidden) {
                    view.setVisibility(View.INVISIBLE);
                }
                commentPanelHidden = !commentPanelHidden;
            }
        });
    }

    public void fadeBackdrop(final View view, Boolean isShow) {
        // A single value animates alpha from its current value to 0 when showing and to 0.5
        // otherwise. The view is hidden at the end while commentPanelHidden is true.
        ObjectAnimator ob = ObjectAnimator.ofFloat(view, "alpha", new float[]{(isShow == true) ? 0 : 0.5f}).setDuration(200);
        if (!isShow) {
            view.setVisibility(View.VISIBLE);
        }
        ob.start();
        ob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (commentPanelHidden) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 13:
                // Only the first result is checked, which is the read permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks
                    // instead of waiting behind them on the serial executor.
                    new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    MyApplication.setToast("需要保存图片，请授权！");
                    PermissionHelper.showPermissionDialog(context, "存储空间权限。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setCommentNum(String commentNum) {
        // A count of "0" shows the word "评论" (comment) instead of a number.
        if (commentNum.equals("0")) {
            commentCountText = "评论";
        } else {
            commentCountText = commentNum;
        }
        // Posting to the view sets the text on the UI thread, so this method may be called from
        // another thread.
        commentCountView.post(new Runnable() {
            @Override
            public void run() {
                commentCountView.setText(commentCountText);
            }
        });
    }

    @Override
    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    @Override
    public void onBackPressed() {
        // A visible send button means editing mode. The first back press leaves editing mode and a
        // later one closes the page.
        if (sendButton.getVisibility() == View.VISIBLE) {
            onCommentSent();
        } else {
            exitPage();
        }
    }

    private void exitPage() {
        // Clears the floating window's suppression before the page finishes.
        FloatWindowHelper.setSuppressed(false);
        finish();
    }

    /**
     * Built on the main thread as an activity field, so messages sent from the background task are
     * handled there.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The news is shared whether or not the logo was saved, so a failed save is not
                // repeated.
                case 1000:
                    shareNews(newsTitle);
                    break;
                case MSG_GO_HOME:
                    goHome();
                    break;
                default:
                    break;
            }
        }
    };

    private void goHome() {
        Intent intent = new Intent(context, MainA.class);
        // CLEAR_TOP reuses an existing MainA and removes the activities above it; the fade
        // animation applies to the finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Saves the share logo in the background and then posts 1000 so the handler shares.
     */
    class ShareCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // 分享前先检查图片
            ShareLogoSaver.saveShareLogo(context);
            // Sent only after saveShareLogo returns, so sharing starts once saving has ended.
            handler.sendEmptyMessage(1000);

            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
        }
    }


}
