/*
 * Shows one news article in a day or night layout, taking the article's id, title, time, image,
 * column, source and pid from the launching intent and handing them to a NewsDetailX5F fragment,
 * which reports back through the listener callbacks with article info, share URL and comment
 * count. A bottom bar lets the user post a comment, open the comment list, share, change text size
 * and add or remove the article as a favorite in a NewsDbManager table picked by the column code.
 * Columns starting with OB or PL, mock ids and the author-page source hide the comment input and
 * the favorite icon. Sharing first goes through a storage permission request; on grant a
 * background task saves a share logo and posts message 1000 to the main-thread handler, which
 * opens the share sheet. Focus changes and the back key switch the comment box between a collapsed
 * hint state and an expanded state with the send button.
 */
package com.elvinex.live.finance.m131.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m002.util.ShareLogoSaver;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m131.listener.NewsInfoListener;
import com.elvinex.live.finance.m131.listener.CommentListener;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.data.sendCommentResponse;
import com.elvinex.live.finance.m131.news.NewsUrlBuilder;
import com.elvinex.live.finance.m131.news.TextSizePopup;
import com.elvinex.live.finance.news.fragment.NewsDetailX5F;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class NewsDetailA extends BaseACA implements NewsInfoListener, CommentListener, ShareUrlListener, TextSizePopup.TextSizeListener
{
	/**
	 * Holds this activity so listeners, helpers and the background task can use it as a Context.
	 */
	private Context		context;
	private EditText	news_input;
	private View		news_input_gone;
	private TextView	news_send;
	private ProgressBar	news_send_pb;
	private RelativeLayout news_send_rl;
	private ImageView	news_keep_iv;
	private ImageView	news_share;
	private ImageView	news_setting;
	/**
	 * Draft of the comment text, saved when the input collapses and put back on the next focus;
	 * emptied after a successful post so the posted text is not restored.
	 */
	private String		newsInputStr	= "";
	private String		inputCommint	= "";
	/**
	 * news_from is read from the extra "come4" and falls back to news_column when missing or
	 * empty.
	 */
	private String		news_id, news_title, news_time, news_image, news_column, news_from;
	private String		shareUrl;
	private NewsDbManager dbManager;
	/**
	 * Kept in step with the favorite icon by checkKeepImg; changeKeepedNews reads it to choose
	 * between removing and adding.
	 */
	private boolean keepNewsFlag;
	private View popupView, popupParent;
	private int popupHeight;
	private PopupWindow mPopupWindow;
	private String			pid;
	private RadioGroup webviewSettingTextSizeGroup;
	/**
	 * Text size index from 0 (smallest) to 4 (largest), as mapped in the radio handler of
	 * initPopupWindow, saved in AppSettings and forwarded to the fragment.
	 */
	private int textSize;

	private RelativeLayout ad_layout;
	LinearLayout commentLayout;

	private TextSizePopup sizeWebTool;

	/**
	 * 1 selects the night layouts, colours and icons; any other value, including the default 0
	 * when the extra is absent, selects the day ones.
	 */
	private int news_theme;
	private LinearLayout bottomLayout;

	private LinearLayout settingLayout;

	private TextView		commentList;
	NewsDetailX5F			fragment;
	/**
	 * Label for the comment count, filled by setCommentNum and written to commentList on the UI
	 * thread.
	 */
	private String			commentNum;

	/**
	 * what codes handled by the handler below; the share request uses the literal 1000.
	 */
	private final int START_MAIN_A = 291;
	private final int CHANGE_TEXT_SIZE = 292;

	/**
	 * Created during construction on the main thread, so its messages run there; SaveImageTask
	 * posts 1000 from a worker thread so that shareNews runs on the main thread.
	 */
	final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case START_MAIN_A:
				startMainA();
				break;
			case 1000:
				shareNews(news_title);
				break;
			case CHANGE_TEXT_SIZE:
				if(fragment != null)
					fragment.applyTextSize(textSize);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports the resume and pause of this screen to the analytics agent, paired with onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.context = this;
		// With no extras all article fields stay null and news_theme stays 0, so the day layout is
		// used and the column becomes "FX02" below.
		Bundle data = this.getIntent().getExtras();
		if (data != null)
		{
			news_id = data.getString("news_id");// 获取目标参数
			news_title = data.getString("news_title");
			news_time = data.getString("news_time");
			news_image = data.getString("news_image");
			news_column = data.getString("news_column");
			news_from = data.getString("come4");
			news_theme = getIntent().getIntExtra("theme", 0);
			pid = data.getString("pid");
		}
		if (news_theme == 1)
		{
			setContentView(R.layout.m131news_detail_a_n);
			setNotifyWindowColor(R.color.top_notify_night);
			getWindow().getDecorView().setBackgroundColor( getResources().getColor(R.color.bg_activity_night));
		}
		else
		{
			setContentView(R.layout.m131news_detail_a);
			setNotifyWindowColor(R.color.top_notify);
			getWindow().getDecorView().setBackgroundColor( getResources().getColor(R.color.activity_bg_grey));
		}
		// Keeps news_from non-empty; for example an intent without "come4" and column "FX02" gives
		// news_from "FX02".
		if (this.news_from == null || "".equals(this.news_from))
			this.news_from = this.news_column;
		
		news_keep_iv = (ImageView) findViewById(R.id.news_collect);
		news_input_gone = findViewById(R.id.news_input_gone);
		news_input = (EditText) findViewById(R.id.news_input);
		news_send_rl = (RelativeLayout) findViewById(R.id.news_send_rl);
		news_send_pb = (ProgressBar) findViewById(R.id.news_send_pb);
		news_send = (TextView) findViewById(R.id.news_send);
		news_share = (ImageView) findViewById(R.id.news_share);
		news_setting = (ImageView) findViewById(R.id.news_setting);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.news_ll);
		settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
		commentList = (TextView) findViewById(R.id.commentList);
		// Ensures news_column is non-null before the startsWith and equals calls in isStartOB,
		// isHtPingLun and the ad key.
		if (TextUtils.isEmpty(news_column))
		{
			news_column = "FX02";
		}
		// BKZZ1 uses table type 2, OB columns type 1, PL columns and the author page get no
		// database so favorites do nothing, and all other columns use type 0.
		if (news_column.equals("BKZZ1"))// 表特有自己的表
		{
			dbManager = new NewsDbManager(context, Const131.DBOpenHelperType[2]);
		}
		else if (isStartOB())
		{
			dbManager = new NewsDbManager(context, Const131.DBOpenHelperType[1]);
		}
		else if(isHtPingLun()){
			dbManager = null;
		}
		else
		{
			dbManager = new NewsDbManager(context, Const131.DBOpenHelperType[0]);
		}
		// 切割评论
		if(isCutComment()){
			news_input.setVisibility(View.INVISIBLE);
			commentLayout.setVisibility(View.INVISIBLE);
		}
		else{
			news_input.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
		}

		
		// Passes this activity as the TextSizeListener, so a size picked in the popup arrives in
		// changeTextSize.
		sizeWebTool = new TextSizePopup(context, (ViewGroup) findViewById(R.id.root_news), news_theme == 1, this);
		
		
		if (isCutKeep())
		{
			news_keep_iv.setVisibility(View.GONE);
		}
		// Runs after dbManager and the extras are set, because checkKeepedNews needs both and
		// addFragment copies the extras into the fragment's arguments.
		checkKeepedNews();
		addFragment();
		checkADConfig();
		news_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View arg0, boolean hasFocus)
			{
				onFocusChangeInput(hasFocus);
			}
		});

		// Only the FXT2 source updates the floating window's visibility when the screen opens.
		if("FXT2".equals(news_from))
			FloatWindowHelper.updateVisibility(this, true, false);
	}

	private boolean isStartOB()
	{
		return news_column.startsWith("OB");
	}

	private boolean isCutComment()
	{
		// Same three tests as isCutKeep; for example column "PL01" or "OB3" gives true, so both
		// the comment box and the favorite icon are hidden.
		return isStartOB() || isHtPingLun() || NewsUrlBuilder.isMockId(news_column);
	}

	private boolean isCutKeep()
	{
		return isStartOB() || isHtPingLun() || NewsUrlBuilder.isMockId(news_column);
	}
	
	private boolean isHtPingLun()
	{
		// True for a PL column or when the source is the author page, even if the column has
		// another prefix.
		return news_column.startsWith("PL") || isHtPingLunAuthor();
	}

	/**
	 * 判断作者主页
	 */
	private boolean isHtPingLunAuthor()
	{
		return TextUtils.equals("th_pinglun_author", news_from);
	}

	/**
	 * 判断作者主页
	 */
	private boolean isNewsAuthor()
	{
		return TextUtils.equals("news_author", news_from);
	}

	/**
	 * TextSizePopup callback; stores the chosen index and applies it to the page at once.
	 */
	@Override
	public void changeTextSize(int textSize)
	{
		this.textSize = textSize;
		fragment.applyTextSize(this.textSize);
	}
	
	/**
	 * Builds a full-width popup 92 dp high holding the text size radio group, with its selection
	 * restored from AppSettings.
	 */
	private void initPopupWindow()
	{
		popupHeight = DensityUtils.dpToPx(context, 92);
		if(news_theme == 1)
			popupView = getLayoutInflater().inflate(R.layout.m131news_detail_setting_n, (ViewGroup) findViewById(R.id.root_news), false);
		else
			
			popupView = getLayoutInflater().inflate(R.layout.m131news_detail_setting, (ViewGroup) findViewById(R.id.root_news), false);
		
		
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
		popupParent = mPopupWindow.getContentView();
		webviewSettingTextSizeGroup = (RadioGroup) popupParent.findViewById(R.id.webviewsetting_textsize_rg);

		if (isHtPingLun())
		{
			news_keep_iv.setVisibility(View.GONE);
		}
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The translucent background colour depends on the theme.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(news_theme==1? 0x33222222:0x33F4F4F4));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				news_input.setFocusable(true);
				news_input.setFocusableInTouchMode(true);
			}
		});
		// A saved value below 0 leaves every button unchecked; otherwise the index picks the group
		// child, so saved 2 checks the third button, which relies on the buttons being ordered
		// smallest to largest.
		textSize = AppSettings.getWebViewTextSize(context);
		if (textSize > -1)
		{
			RadioButton childAt = (RadioButton) webviewSettingTextSizeGroup.getChildAt(textSize);
			childAt.setChecked(true);
		}
		webviewSettingTextSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// An unknown id leaves textSize unchanged, yet that value is still saved and
				// applied below.
				switch (checkedId)
				{
				case R.id.textsize_largest:
					textSize = 4;
					break;
				case R.id.textsize_larger:
					textSize = 3;
					break;
				case R.id.textsize_normal:
					textSize = 2;
					break;
				case R.id.textsize_smaller:
					textSize = 1;
					break;
				case R.id.textsize_smallest:
					textSize = 0;
					break;
				default:
					break;
				}
				AppSettings.setWebViewTextSize(context, textSize);
				fragment.applyTextSize(textSize);
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Any new intent delivered here is ignored, so the article stays the one read in onCreate.
	 */
	protected void onNewIntent(Intent data)
	{
	}

	
	/**
	 * NewsInfoListener callback that replaces the article fields used by favorites and sharing;
	 * news_column and pid keep their first values, the ad is hidden and the favorite icon is
	 * checked again for the new id.
	 */
	@Override
	public void setInfo4Show(String news_id, String news_title, String news_time, String news_image, String news_from)
	{
		this.news_id = news_id;
		this.news_title = news_title;
		this.news_time = news_time;
		this.news_image = news_image;
		this.news_from = news_from;
		if (ad_layout != null)
			ad_layout.setVisibility(View.GONE);
		
		checkKeepedNews();
	}

	private void addFragment()
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(4096);
		fragment = new NewsDetailX5F();
		Bundle bundle = new Bundle();
		// The arguments mirror the intent extras, but carry the defaulted column and the fallback
		// news_from.
		bundle.putString("news_id", news_id);
		bundle.putString("news_title", news_title);
		bundle.putString("news_time", news_time);
		bundle.putString("news_image", news_image);
		bundle.putString("news_column", news_column);
		bundle.putString("come4", news_from);
		bundle.putInt("theme", news_theme);
		bundle.putString("pid", pid);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * Hides the ad slot first and leaves it hidden for author pages; FXT3 uses a fixed ad key,
	 * other sources build it from the column, for example "FX02" gives "ADVERT_FX02_DETAIL".
	 */
	private void checkADConfig()
	{
		ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
		ad_layout.setVisibility(View.GONE);
		if (isNewsAuthor() || isHtPingLunAuthor()){//不显示广告
			return;
		}
		if("FXT3".equals(news_from)){
			AdViewBinder.showLayoutAdImage(getContext(), ad_layout, "ADVERT_FXT3_DETAIL", news_from);
		}
		else{
			AdViewBinder.showLayoutAdImage(getContext(), ad_layout, "ADVERT_" + news_column + "_DETAIL", news_from);
		}

	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}



	

	/**
	 * Dispatches bottom-bar and header clicks by view id.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.news_back:
			this.onBackPressed();
			break;
		case R.id.news_send:
			// A user who is not logged in is sent to the login screen and the typed text stays in
			// the box.
			if (UserPrefs.isLoggedIn(this))
			{
				if (!TextUtils.isEmpty(this.news_input.getText().toString().trim()))
				{
					// Posts the trimmed text with reply id "0"; blank or whitespace-only text only
					// shows a toast.
					sendMessage(this.news_input.getText().toString().trim(), "0");
				}
				else
				{
					MyApplication.setToast("评论内容不能为空");
				}
			}
			else
			{
				Intent it = new Intent(this, UserMessageLoginA.class);
				startActivity(it);
			}
			break;
		case R.id.news_share:
			// Request code 13 matches onRequestPermissionsResult; when the helper returns true the
			// news is shared at once, without the logo save task.
			boolean permission_granted = PermissionHelper.requestPermissionsIfNeeded(this, new String[]
				{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 13);
			if (permission_granted)
			{
				shareNews(news_title);
			}
			break;
		case R.id.news_input_gone:
			initEditInput();
			break;
		case R.id.news_setting:
			sizeWebTool.showAt(bottomLayout);
			break;
		case R.id.news_collect:// 收藏
			changeKeepedNews();
			break;
		case R.id.commentLayout:
			// The comment list gets the theme, the column as "nc" and the article id as "nid".
			Intent intent = new Intent();
			intent.setClass(this, CommentListA.class);
			intent.putExtra("theme", news_theme);
			intent.putExtra("nc", news_column);// 栏目ID
			intent.putExtra("nid", news_id);// 资讯ID
			startActivity(intent);
			break;
		default:
		}
	}

	/**
	 * Signs the request: column, id, openid, unionid, reply id and a time key are joined in that
	 * order and hashed with md5, for example "FX02" + "123" + openid + unionid + "0" + key; the
	 * raw values travel with the sum.
	 */
	private void sendMessage(String value, String reply_id)
	{
		String devid = UserPrefs.getOpenid(this.getContext());
		String deviceType = UserPrefs.getUnionid(this.getContext());

		String key = TimeUtils2.getTime(this.getContext());

		String dataToSum = news_column + news_id + devid + deviceType + reply_id + key;
		String sum = TimeUtils2.md5(dataToSum);
		Observable<sendCommentResponse> sendComment = ApiManager.getInstance().getApiService(this.getContext())
				.sendComment("YOUR_API_KEY", news_column, news_id,
						devid, deviceType, value, reply_id, key, sum);

		// Disables the send button and shows the spinner before the request, so a second tap
		// cannot post again while it is running.
		sendState(false);
		RxUtils.subscribeOnIoObserveMain(sendComment, new Subscriber<sendCommentResponse>()
		{

			@Override
			public void onCompleted()
			{

			}

			@Override
			public void onError(Throwable e)
			{
				// A failed request only re-enables sending; the text stays in the box for another
				// try.
				sendState(true);
			}

			@Override
			public void onNext(sendCommentResponse datas)
			{
				handleSendResponse(datas);
			}

			public void handleSendResponse(sendCommentResponse response)
			{
				sendState(true);
				// Code 0 collapses and empties the input; initEditInput stores the posted text as
				// the draft, so the next line clears it. Any other code shows the server message
				// and keeps the text.
				if (response.getCode() == 0)
				{
					MyApplication.setToast("评论成功");
					initEditInput();
					newsInputStr = "";
				}
				else
				{
					MyApplication.setToast(response.getMsg());
				}
			}
		});
	}

	/**
	 * Collapses the comment box: hides the keyboard, then saves the draft and clears the field.
	 */
	private void initEditInput()
	{
		hideSoftInput();
		inputClear();
	}

	private void inputClear()
	{
		// Saves the current text before clearing it, so the next focus can restore it in
		// inputState.
		newsInputStr = news_input.getText().toString();
		news_input.setText("");
		news_input.clearComposingText();
		news_input.clearFocus();
		inputState(false);
	}

	/**
	 * true means idle: the button is clickable and the spinner hidden; false means a post is
	 * running.
	 */
	private void sendState(boolean is_end)
	{
		if (news_send != null)
			news_send.setClickable(is_end);
		if (news_send_pb != null)
		{
			if (is_end)
				news_send_pb.setVisibility(View.GONE);
			else
				news_send_pb.setVisibility(View.VISIBLE);
		}
	}

	private void hideSoftInput()
	{
		news_input.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's window token so the keyboard hides whichever view holds it.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Gaining focus expands the box and drops the comment icon; losing it collapses the box and
	 * shows the icon.
	 */
	private void onFocusChangeInput(boolean isFocus)
	{
		inputState(isFocus);
		checkEditLogo(!isFocus);
	}

	private void inputState(boolean isFocus)
	{
		// news_input_gone is shown only while editing; a click on it collapses the box through
		// initEditInput.
		news_input_gone.setVisibility(isFocus ? View.VISIBLE : View.GONE);
		Drawable bounds = null;
		if (isFocus)
		{
			news_input.setHint(" ");
			if (!TextUtils.isEmpty(newsInputStr))
			{
				news_input.setText(newsInputStr);
			}
			news_send_rl.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.GONE);
		}
		else
		{
			news_input.setHint("写评论...");
			news_send_rl.setVisibility(View.GONE);
			settingLayout.setVisibility(View.VISIBLE);
			// setCompoundDrawables draws only a drawable with bounds, so the bounds are set to its
			// minimum size first.
			bounds = getResources().getDrawable(news_theme == 1 ? R.drawable.m131webview_icon_comment_logo_n : R.drawable.m131webview_icon_comment_logo);
			bounds.setBounds(0, 0, bounds.getMinimumWidth(), bounds.getMinimumHeight());
		}
		// A null drawable here removes the left icon while the box is expanded.
		news_input.setCompoundDrawables(bounds, null, null, null);
	}

	// 图标变化
	private void checkKeepImg(boolean isKeeped)
	{
		// Flag and icon are set together so changeKeepedNews always toggles from the state the
		// user sees.
		keepNewsFlag = isKeeped;
		if (isKeeped)
		{
			news_keep_iv.setImageResource(R.drawable.m131webview_icon_collect_on);
		}
		else
		{
			
			news_keep_iv.setImageResource(news_theme==1? R.drawable.m131webview_icon_collect_off_n : R.drawable.m131webview_icon_collect_off);
		}
	}

	private void checkEditLogo(boolean hasEditText)
	{
		Drawable bounds = null;
		if (hasEditText)
		{
			bounds = getResources().getDrawable(news_theme == 1 ? R.drawable.m131webview_icon_comment_logo_n : R.drawable.m131webview_icon_comment_logo);
			bounds.setBounds(0, 0, bounds.getMinimumWidth(), bounds.getMinimumHeight());
		}
		news_input.setCompoundDrawables(bounds, null, null, null);
	}

	/**
	 * Without a database, an id or a stored list, the icon and flag keep their current state.
	 */
	private void checkKeepedNews()
	{
		if(dbManager!=null){
			ArrayList<String> mKeptNewsIds = dbManager.getKeptNewsIds();
			if (news_id != null && mKeptNewsIds != null)
			{
				checkKeepImg(mKeptNewsIds.contains(news_id));
			}
		}
	}

	/**
	 * Toggles the favorite by keepNewsFlag; the model, marked read state 1, is used only when
	 * adding, while removal goes by news_id alone.
	 */
	public void changeKeepedNews()
	{
		if(dbManager!=null){
			NewsModel newsModel = new NewsModel();
			newsModel.setNews_id(news_id);
			newsModel.setNews_title(news_title);
			newsModel.setNews_image(news_image);
			newsModel.setNews_time(news_time);
			newsModel.setNews_column(news_column);
			newsModel.setPid(pid);
			newsModel.setReadState(1);
			if (keepNewsFlag)
			{
				dbManager.removeKeptNews(news_id);
				checkKeepImg(false);
				MyApplication.setToast("取消收藏成功");
			}
			else
			{
				dbManager.addKeptNews(newsModel);
				checkKeepImg(true);
				MyApplication.setToast("收藏成功");
			}
		}
	}

	/**
	 * shareUrl stays null until the fragment calls setSharedUrl; the theme decides the look of the
	 * share UI.
	 */
	public void shareNews(String share_title)
	{
		NavigationHelper.shareContentWithFlag(this, (news_theme == 1), 10003, share_title, this.shareUrl, this);
	}

	public void browserUrl()
	{
		NavigationHelper.openHttpUrl(this, shareUrl);
	}

	@Override
	public void refreshView()
	{
		if (fragment != null)
			fragment.reloadPage();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
		case 13:
			// Only the first result is checked, which is the read permission; on grant the save
			// task runs on the thread pool, and on denial a toast and a settings dialog are shown
			// without sharing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			else
			{
				MyApplication.setToast("需要保存图片，请授权！");
				PermissionHelper.showPermissionDialog(context, "存储空间权限。");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void setCommentNum(String cmnum)
	{
		// A count of "0" shows the word for comments instead of a number.
		if (cmnum.equals("0"))
		{
			commentNum = "评论";
		}
		else
		{
			commentNum = cmnum;
		}
		// post runs the text update on the view's UI thread whichever thread the callback arrives
		// on.
		commentList.post(new Runnable()
		{

			@Override
			public void run()
			{
				commentList.setText(commentNum);
			}
		});

	}

	@Override
	public void setSharedUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}


	@Override
	public void onBackPressed()
	{
		// While the comment box is expanded, back collapses it instead of closing the screen.
		if (news_send_rl.getVisibility() == View.VISIBLE)
		{
			initEditInput();
		}
		else
		{
			exitActivity();
		}

	}

	
	private void exitActivity() {
		// Clears the floating window suppression before the activity closes.
		FloatWindowHelper.setSuppressed(false);
		this.finish();
	}

	/**
	 * CLEAR_TOP finishes any activities above an existing MainA, then this screen finishes and
	 * fades out.
	 */
	private void startMainA()
	{
		Intent intent = new Intent(context, MainA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes every view from the window before the normal finish.
	 */
	@Override
	public void finish()
	{
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	/**
	 * Raw AsyncTask whose parameters are passed on but not read; its result is always null.
	 */
	class SaveImageTask extends AsyncTask
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return queryState((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onResult((String) result);
		}

		protected String queryState(String... name)
		{
			// Runs on a worker thread. The result reaches the main thread only through message
			// 1000. The news is shared whether or not the logo was saved, so a failed save is not
			// repeated.
			ShareLogoSaver.saveShareLogo(context);
			handler.sendEmptyMessage(1000);
			return null;
		}

		protected void onResult(String result)
		{
			super.onPostExecute(result);
		}

	}

}
