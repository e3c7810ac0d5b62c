/*
 * Sends text, images or web links from the app to WeChat (chat or timeline), Weibo, QQ and Qzone
 * through each platform's SDK, and also handles copy-link, refresh and open-URL actions. The
 * constructor builds the three SDK clients, records which targets are available and registers with
 * the apps that are installed. Callers then set the URL, title or image URL and call share with a
 * platform code. share checks availability, routes by the content kind fixed at construction
 * (shareType) to a dispatch method, and that method calls one sender. Each sender builds an SDK
 * request from the shared fields and the bundled logo drawable.
 */
package com.elvinex.live.finance.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.util.AppUtil;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m002.util.MainThreadPoster;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Holds one share session: the content, its kind and the availability flags are fields that the
 * senders read directly, so the setters must be called before share.
 */
public class ShareHelper {
	public Context context;
	public IWeiboShareAPI weiboApi;
	public IWXAPI wxApi;
	public Tencent tencentApi;
	/**
	 * 分享的文字
	 */
	public String shareText;
	/**
	 * One of the TYPE_SHARE_* values; the dispatch methods match it, and a value they don't match
	 * sends nothing.
	 */
	public int shareType;

	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** 支持朋友圈的微信最低版本 */
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	/**
	 * Drawable decoded for every thumbnail and for the Weibo images, whatever imageUrl is set to.
	 */
	public int logoResId = R.drawable.m000ht_share_advert;

	/** 分享的目标地址 */
	public String targetUrl;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图片地址
	 */
	public String imageUrl;
	/**
	 * Content kinds for shareType, distinct from the platform codes below that share receives.
	 */
	public static final int TYPE_SHARE_TEXT = 10000, TYPE_SHARE_IMAGE = 10001,
			TYPE_SHARE_NEWS = 10003, TYPE_SHARE_IMAGE_TEXT = 10002;
	/**
	 * Filled in by the constructor's checks and read by share; they are not re-checked later, so
	 * an app installed or removed afterwards is not noticed.
	 */
	public boolean wxInstalled, weiboInstalled, wxSupportsTimeline,
			qqAvailable,
			qzoneAvailable = false, enabled = true;
	public RefreshableView callback;
	/**
	 * Platform or action codes passed to share; 5 and 9 match no case, so share only dismisses the
	 * dialog for them.
	 */
	public final int typeWeChatSession = 0;
	public final int typeWeChatTimeline = 1;
	public final int typeWeibo = 2;
	public final int typeQq = 3;
	public final int typeQzone = 4;
	public final int typeReserved5 = 5;
	public final int typeCopyLink = 6;
	public final int typeRefresh = 7;
	public final int typeSaveImage = 8;
	public final int typeReserved9 = 9;
	/**
	 * Optional; share dismisses it after a completed action, but not when an availability check
	 * returns early.
	 */
	public Dialog dialog;

	/**
	 * The clients must exist before the check methods run, because each check queries its client.
	 */
	public ShareHelper(Context context, int type, String content,
			RefreshableView callback) {
		this.callback = callback;
		this.context = context;
		this.shareText = content;
		this.shareType = type;
		wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		weiboApi = WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_ID);
		tencentApi = Tencent.createInstance(QQ_APP_ID, context);
		checkWeiboInstalled();
		checkWeChatInstalled();
		checkWeChatTimelineSupport();
		checkQqInstalled();

		// Registration is skipped when the app is absent, which matches share refusing those
		// targets anyway.
		if (weiboInstalled) {
			weiboApi.registerApp();
		}

		if (wxInstalled)
			wxApi.registerApp(WX_APP_ID);

	}

	public void setTargetUrl(String url) {
		try {
			this.targetUrl = url;
		} catch (Exception e) {
		}
	}

	/** 取得小图的绝对路径 */
	private String getLogoPath() {
		// Local file path used as the WeChat image path, the QQ local image and the Weibo bounds
		// read; nothing here writes the file.
		return AppUtil.getAppDir(context) + "/ht_share_logo.jpg";
	}

	public void setTitle(String content) {
		title = content;
	}

	private String getImageUrl() {
		if (imageUrl != null) {
			// Only absolute http or https URLs are passed on; null, a local path such as
			// "/sdcard/a.jpg", or any other scheme falls back to the fixed default image URL.
			if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))
				return imageUrl;
		}
		return "https://3g.share-assets.example/img/logo/share_advert.jpg";
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	private void checkWeiboInstalled() {
		this.weiboInstalled = this.weiboApi.isWeiboAppInstalled();
	}

	private void checkWeChatInstalled() {
		this.wxInstalled = this.wxApi.isWXAppInstalled();
	}

	private void checkQqInstalled() {

		// QQ and Qzone are marked available whenever the client object exists, with no check that
		// the QQ app is installed.
		if (this.tencentApi != null) {
			this.qqAvailable = true;
			this.qzoneAvailable = true;
		}
	}

	// check if the installed wechat supports the timeline
	private void checkWeChatTimelineSupport() {
		this.wxSupportsTimeline = this.wxApi.isWXAppInstalled();
		// The result depends only on the reported API level compared with the threshold, so the
		// earlier install-based assignment is always overwritten.
		if (this.wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
			this.wxSupportsTimeline = true;
		} else {
			this.wxSupportsTimeline = false;
		}
	}

	/**
	 * Platform code in, content kind from shareType; for example share(typeWeibo) with shareType
	 * TYPE_SHARE_NEWS ends in sendWeiboWebpage.
	 */
	public void share(int type) {
		switch (type) {
		case typeWeChatSession:
			// Each unavailable target shows a toast and returns before the dialog is dismissed.
			if (!this.wxInstalled) {
				MyApplication.setToast("应用未安装");
				return;
			}
			dispatchWeChatSession(shareType);
			break;
		case typeWeChatTimeline:
			if (!this.wxSupportsTimeline) {
				MyApplication.setToast("应用未安装");
				return;
			}
			dispatchWeChatTimeline(shareType);
			break;
		case typeWeibo:
			if (!this.weiboInstalled) {
				MyApplication.setToast("应用未安装");
				return;
			}
			dispatchWeibo(shareType);
			break;
		case typeQq:
			if (!this.qqAvailable) {
				MyApplication.setToast("应用未安装");
				return;
			}
			dispatchQq(shareType);
			break;
		case typeQzone:
			if (!this.qzoneAvailable) {
				MyApplication.setToast("应用未安装");
				return;
			}
			dispatchQzone(shareType);
			break;
		// The toast is shown before the copy; a null targetUrl is handed to copyText as is.
		case typeCopyLink:
			MyApplication.setToast("已复制！");
			SystemUtils.copyText(context, this.targetUrl);
			break;
		case typeRefresh:
			if (callback != null)
				callback.refreshView();
			break;
		// Opens targetUrl in a browser, but only when a callback was supplied.
		case typeSaveImage:
			if (callback != null) {
				NavigationHelper.openHttpUrl(context, targetUrl);
			}
			break;
		}
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Image and image-text share the same Weibo sender; WeChat chat does the same below.
	 */
	private void dispatchWeibo(int type) {
		switch (type) {
		case TYPE_SHARE_TEXT:
			sendWeiboText();
			break;
		case TYPE_SHARE_IMAGE:
		case TYPE_SHARE_IMAGE_TEXT:
			sendWeiboImage();
			break;
		case TYPE_SHARE_NEWS:
			sendWeiboWebpage();
			break;
		}
	}

	private void dispatchWeChatSession(int typeId) {
		switch (typeId) {
		case TYPE_SHARE_TEXT:
			sendWeChatText();
			break;
		case TYPE_SHARE_IMAGE:
		case TYPE_SHARE_IMAGE_TEXT:
			sendWeChatImage();
			break;
		case TYPE_SHARE_NEWS:
			sendWeChatWebpage();
			break;
		}
	}

	/**
	 * Only the timeline distinguishes image-text from image, using a combined request.
	 */
	private void dispatchWeChatTimeline(int type) {
		switch (type) {
		case TYPE_SHARE_TEXT:
			sendWeChatTimelineText();
			break;
		case TYPE_SHARE_IMAGE:
			sendWeChatTimelineImage();
			break;
		case TYPE_SHARE_IMAGE_TEXT:
			sendWeChatTimelineCombined();
			break;
		case TYPE_SHARE_NEWS:
			sendWeChatTimelineWebpage();
			break;
		}
	}

	/**
	 * QQ and Qzone have no case for TYPE_SHARE_IMAGE_TEXT, so that kind sends nothing there; plain
	 * text is sent as a news-style share.
	 */
	private void dispatchQq(int type) {
		switch (type) {
		case TYPE_SHARE_TEXT:
		case TYPE_SHARE_NEWS:
			sendQqNews();
			break;
		case TYPE_SHARE_IMAGE:
			sendQqImage();
			break;
		}
	}

	private void dispatchQzone(int type) {
		switch (type) {
		case TYPE_SHARE_TEXT:
		case TYPE_SHARE_NEWS:
			sendQzoneNews();
			break;
		case TYPE_SHARE_IMAGE:
			sendQzoneDefault();
			break;
		}
	}

	/**
	 * Text shares put the same string in the media object and the description; the scene field
	 * alone separates this from the timeline variant.
	 */
	private void sendWeChatText() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareText;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareText;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Prefixing the kind makes transaction IDs like "text12345" that can be told apart from
		// image or webpage requests.
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private void sendWeChatTimelineText() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareText;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareText;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void sendWeiboText() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = shareText;
		weiboMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// Weibo, QQ and Qzone senders cast context to Activity, so the helper must be built with
		// an Activity to use those targets.
		weiboApi.sendRequest((Activity) context, request);
	}

	private void sendWeChatImage() {
		// 初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject();
		// Both a local path and a remote URL are set on the image object.
		imgObj.setImagePath(getLogoPath());
		imgObj.imageUrl = getImageUrl();
		// 用WXImageObject对象设置WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				logoResId);
		// Passing true recycles the decoded logo once its JPEG bytes are taken.
		msg.thumbData = compressToBytes(thumb, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}

	/**
	 * 分享图文消息 实例并初始化一个WXWebPageObject对象，填写url
	 */
	private void sendWeChatWebpage() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;

		// 用WXWebPageObject对象初始化一个WXMediaMessage对象，填写标题、描述
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareText;
		msg.description = shareText;
		// If decoding or thumbnail extraction throws, the request is still sent, only without
		// thumbData.
		try {
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
					logoResId);
			Bitmap thumbBmp = thumb;

			// extractThumbnail center-crops and scales the logo to 250 by 250 before JPEG
			// encoding.
			msg.thumbData = compressToBytes(
					ThumbnailUtils.extractThumbnail(thumbBmp, 250, 250), true);
		} catch (Exception e) {
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private void sendWeChatTimelineWebpage() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;

		// 用WXWebPageObject对象初始化一个WXMediaMessage对象，填写标题、描述
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareText;
		msg.description = shareText;
		try {
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
					logoResId);
			msg.thumbData = compressToBytes(
					ThumbnailUtils.extractThumbnail(thumb, 250, 250), true);
		} catch (Exception e) {
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Unlike the chat image sender, this request carries no thumbnail.
	 */
	private void sendWeChatTimelineImage() {
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(getLogoPath());
		imgObj.imageUrl = getImageUrl();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void sendWeChatTimelineCombined() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(getLogoPath());
		imgObj.imageUrl = getImageUrl();
		// 用WXWebPageObject对象初始化一个WXMediaMessage对象，填写标题、描述
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.mediaObject = imgObj;
		msg.title = shareText;
		msg.description = shareText;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				logoResId);
		// Halves each side, for example 400 by 300 becomes 200 by 150, to shrink the thumbnail
		// bytes; compressToBytes then recycles the scaled copy.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 2,
				thumb.getHeight() / 2, true);
		msg.thumbData = compressToBytes(thumbBmp, true);
		// The original decode is recycled separately, since only the scaled copy went through
		// compressToBytes.
		thumb.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void sendWeiboImage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		ImageObject weiboImage = new ImageObject();

		TextObject textObject = new TextObject();
		textObject.text = shareText;
		// 先只读取图片文件的尺寸
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getLogoPath(), bfoOptions);

		if (bfoOptions.outHeight > bfoOptions.outWidth * 5) {
			bfoOptions.inSampleSize = 2;
		} else {
			bfoOptions.inSampleSize = 1;
		}

		bfoOptions.inJustDecodeBounds = false;

		Bitmap imageBitmap = BitmapFactory
				.decodeResource(context.getResources(), logoResId);
		// The half-size logo is the Weibo image and its thumbnail; the full-size decode is
		// recycled once scaled.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap,
				imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, true);

		weiboImage.setImageObject(scaledBitmap);
		weiboImage.setThumbImage(scaledBitmap);
		weiboImage.thumbData = compressToBytes(scaledBitmap, true);
		imageBitmap.recycle();
		weiboMessage.imageObject = weiboImage;
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest((Activity) context, request);
	}

	private void sendWeiboWebpage() {
		WebpageObject webpage = new WebpageObject();
		webpage.identify = Utility.generateGUID();
		// A single space is set as the title; the shared text goes into the description and
		// default text instead.
		webpage.title = " ";
		webpage.description = shareText;

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				logoResId);

		// 设置 Bitmap 类型的图片到网页对象里
		webpage.setThumbImage(bmp);

		webpage.actionUrl = targetUrl;
		webpage.defaultText = shareText;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = webpage;

		TextObject textObject = new TextObject();
		// Reassigns the shareText field, so later shares from this helper use the shortened text;
		// a 150-character text becomes its first 100 characters plus "...", 103 in all.
		if (shareText.length() > 100) {
			shareText = shareText.substring(0, 100) + "...";
		}
		textObject.text = shareText;
		weiboMessage.textObject = textObject;

		ImageObject weiboImage = new ImageObject();

		Bitmap imageBitmap = BitmapFactory.decodeResource(
				context.getResources(), logoResId);
		// Attaches the same half-size logo as sendWeiboImage next to the webpage object.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap,
				imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, true);
		weiboImage.setImageObject(scaledBitmap);
		weiboImage.setThumbImage(scaledBitmap);
		weiboImage.thumbData = compressToBytes(scaledBitmap, true);
		imageBitmap.recycle();
		weiboMessage.imageObject = weiboImage;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest((Activity) context, request);
	}

	private void sendQqNews() {
		Bundle bundle = new Bundle();
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareText);
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareText);
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageUrl());
		// Results go to qqListener, which ignores every callback.
		tencentApi.shareToQQ((Activity) context, bundle, qqListener);
	}

	private void sendQqImage() {
		Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, getLogoPath());
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getResources()
				.getString(R.string.app_name));
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageUrl());
		tencentApi.shareToQQ((Activity) context, bundle, qqListener);
	}

	/**
	 * Differs from sendQzoneDefault only in the req_type value; both send title, summary, target
	 * URL and a one-item image list.
	 */
	private void sendQzoneNews() {
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareText);
		bundle.putString("summary", shareText);
		bundle.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrl = new ArrayList<String>();
		imageUrl.add(getImageUrl());
		bundle.putStringArrayList("imageUrl", imageUrl);
		shareToQzone(bundle);
	}

	private void sendQzoneDefault() {
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 0);
		bundle.putString("title", shareText);
		bundle.putString("summary", shareText);
		bundle.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrl = new ArrayList<String>();
		imageUrl.add(getImageUrl());
		bundle.putStringArrayList("imageUrl", imageUrl);
		shareToQzone(bundle);
	}

	/**
	 * The call to shareToQzone runs later on the handler supplied by MainThreadPoster, so this
	 * method returns before the share starts; the null check is made at that later time.
	 */
	private void shareToQzone(final Bundle bundle) {
		// 投递到Handler执行
		MainThreadPoster.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (tencentApi != null)
					tencentApi.shareToQzone((Activity) context, bundle,
							qqListener);
			}
		});

	}

	/**
	 * A null type gives only the timestamp; otherwise the type is prefixed, such as "img" plus the
	 * current milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 and returns the bytes.
	 */
	private static byte[] compressToBytes(Bitmap src, boolean recycle) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// With recycle true the source bitmap is unusable afterwards, so callers must not draw or
		// reuse it.
		if (recycle)
			src.recycle();
		byte[] buf = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * Empty handlers: completion, cancel and error from QQ and Qzone shares are all ignored.
	 */
	IUiListener qqListener = new IUiListener() {
		public void onComplete(Object o) {
		}

		public void onCancel() {
		}

		public void onError(UiError error) {
		}
	};

}
