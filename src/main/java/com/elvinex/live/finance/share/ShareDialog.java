/*
 * Shows a bottom popup that sends shareText, shareUrl and an image to WeChat (chat or timeline),
 * Weibo, QQ or Qzone. When a RefreshableView is supplied, the popup also copies the link,
 * refreshes the page or opens the link in a browser. The constructor creates the three SDK clients
 * and records which targets can be used. show builds the day or night layout on the first call,
 * binds its buttons and displays it. Each click runs onShareAction, which calls dispatchAction.
 * That method checks the target's flag, then a share*ByType method picks the message form from
 * shareType. shareByCode offers the same routing from string codes. Several paths cast context to
 * Activity. The setters must be called before a share, because each message reads the fields at
 * send time.
 */
package com.elvinex.live.finance.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.util.AppUtil;
import com.elvinex.live.finance.util.BitmapUtils;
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

public class ShareDialog {
	/**
	 * These values are passed by the button listeners to onShareAction; actionReserved has no
	 * button and does nothing in dispatchAction.
	 */
	public final int actionWx = 0;
	public final int actionWxTimeline = 1;
	public final int actionWeibo = 2;
	public final int actionQq = 3;
	public final int actionQzone = 4;
	public final int actionReserved = 5;
	public final int actionCopy = 6;
	public final int actionRefresh = 7;
	public final int actionBrowser = 8;
	public final int actionClose = 9;
	public Context context;
	public RefreshableView refreshListener;
	public String shareText;
	public String shareTitle;
	public String shareUrl;
	public String shareImage;
	public boolean wxInstalled;
	public boolean wxTimelineSupported;
	public boolean weiboInstalled;
	public boolean qqInstalled;
	/**
	 * Stays false unless checkTencentReady finds a Tencent instance.
	 */
	public boolean qzoneSupported = false;
	public boolean defaultSupported = true;
	public IWXAPI wxApi;
	public IWeiboShareAPI weiboApi;
	public Tencent tencentApi;
	private PopupWindow popupWindow;
	private int textColor;
	private boolean nightMode = false;
	/**
	 * Selects the message form in every share*ByType switch: 10000 text, 10001 image, 10002 image
	 * (a link with thumbnail on the WeChat timeline, nothing on QQ or Qzone), 10003 webpage. Any
	 * other value sends nothing.
	 */
	public int shareType;

	/**
	 * Caps each side of the Weibo image thumbnail built in sendWeiboImage.
	 */
	private final int THUMB_SIZE = 300;
	private final int sceneSession = SendMessageToWX.Req.WXSceneSession;
	private final int sceneTimeline = SendMessageToWX.Req.WXSceneTimeline;
	private final int sceneFavorite = SendMessageToWX.Req.WXSceneFavorite;

	/**
	 * WeChat image and webpage thumbnails are scaled to this height, and the width follows the
	 * aspect ratio.
	 */
	private final int THUMB_HEIGHT = 160;
	private final int THUMB_WIDTH = 160;

	public ShareDialog(Context context,int shareType, String shareText, RefreshableView refreshListener) {
		this.refreshListener = refreshListener;
		this.context = context;
		this.shareText = shareText;
		
		this.shareType = shareType;
		// 设置app申请到的微信Appid
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		// 设置app申请到的微博Appid
		weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		// 设置app申请到的 QQ Appid
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);

		// The checks must follow client creation because they query the clients. The registrations
		// below depend on the results.
		checkWeiboInstalled();
		checkWxInstalled();
		checkWxTimelineSupport();
		checkTencentReady();

		// An app is registered only when its client reports that app as installed.
		if (weiboInstalled)
			weiboApi.registerApp();
		if (wxInstalled)
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void setShareUrl(String url){
		try {
			shareUrl = url;
        } catch (Exception e){
        }
    }
	/**
	 * Prefers shareImage and otherwise uses the file written by ShareLogoSaver; that file exists
	 * only if ShareLogoSaver has already run.
	 */
	private String getImagePath() {
		if (!TextUtils.isEmpty(shareImage)) 
			return shareImage;
		else
			return AppUtil.getAppDir(context) + "/ht_share_logo.jpg";
	}

	public void setShareImage(String url){
		shareImage = url;
    }

	/**
	 * Dividing by 1 keeps the original size, so the result is the full bitmap re-encoded as JPEG
	 * at quality 50. compressJpeg recycles the scaled copy.
	 */
	public byte[] toThumbBytes(Bitmap bmp) {
		// 重新按照微信的提示压缩图片
		Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()
				/ 1, bmp.getHeight() / 1, true);
		return compressJpeg(scaledBmp, true);
	}

	/**
	 * Tries shareImage first; an empty path or a failed load falls back to decoding the bundled
	 * logo drawable. Callers recycle the returned bitmap.
	 */
	private Bitmap loadThumbBitmap() {
		Bitmap thumbImg;
		if (!TextUtils.isEmpty(shareImage)) {
			thumbImg = BitmapUtils.loadBitmap(context, shareImage);
			if( thumbImg!=null) return thumbImg;
		}
		Resources resources = context.getResources();
		thumbImg = BitmapFactory.decodeResource(resources,R.drawable.m000ht_share_logo );
		return thumbImg;
	}

	public void setShareTitle(String title) {
		shareTitle = title;
	}

	private void checkWeiboInstalled() {
		weiboInstalled = weiboApi.isWeiboAppInstalled();
	}

	private void checkWxInstalled() {
		wxInstalled = wxApi.isWXAppInstalled();
	}

	/**
	 * QQ and Qzone count as available whenever the Tencent instance exists; the QQ app itself is
	 * not checked.
	 */
	private void checkTencentReady() {
		if (tencentApi != null) {
			qqInstalled = true;
			qzoneSupported = true;
		}
	}

	/**
	 * The result depends only on the version comparison below, because the installed flag assigned
	 * first is always overwritten.
	 */
	private void checkWxTimelineSupport() {
		wxTimelineSupported = wxApi.isWXAppInstalled();
		if (wxApi.getWXAppSupportAPI() >= 0x21020001)
			wxTimelineSupported = true;
		else
			wxTimelineSupported = false;
	}

	/**
	 * nightMode must be stored before initPopup, which reads it to choose the layout. The popup is
	 * built only once, so a later call with a different mode reuses the first layout.
	 */
	public void show(boolean nightMode) {
		this.nightMode = nightMode;
		initPopup();
		showPopup();
	}

	/**
	 * Shows the popup over the activity's decor view, so context must be an Activity or the cast
	 * throws ClassCastException.
	 */
	private void showPopup() {
		if (popupWindow != null) {
			popupWindow.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * The view is inflated and bound only on the first call. The animation, focus, outside-touch
	 * and background settings are applied again on every show.
	 */
	private void initPopup() {
		if (popupWindow == null) {
			View view = null;
			if (nightMode) {
				view = LayoutInflater.from(context).inflate(
						R.layout.m002dialog_share_bottom_night, null);
				textColor = context.getResources().getColor(R.color.tc_word_night);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.m002dialog_share_bottom, null);
				textColor = context.getResources().getColor(R.color.item_grey_cf);
			}

			bindButtons(view);

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A transparent background drawable lets PopupWindow react to touches outside the popup.
		ColorDrawable bgDrawable = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(bgDrawable);
	}

	/**
	 * The four share buttons, the close button and the top area are always wired. The top area
	 * also closes the popup.
	 */
	public void bindButtons(View view) {

		//wx friends
		view.findViewById(R.id.btn_wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionWx);
			}
		});
		//wx timeline
		view.findViewById(R.id.btn_pyq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionWxTimeline);
			}
		});
		//weibo
		view.findViewById(R.id.btn_xlwb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionWeibo);
			}
		});
		//qq
		view.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionQq);
			}
		});

		// Copy, refresh and browser get listeners only when refreshListener exists. Otherwise they
		// get no listener, and their icons and labels switch to the disabled drawables and to
		// textColor, which initPopup sets before calling this method.
		if (refreshListener != null) {
			view.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareAction(actionCopy);
				}
			});
			view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareAction(actionRefresh);
				}
			});
			view.findViewById(R.id.btn_browser).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareAction(actionBrowser);
				}
			});
		} else {

			((ImageView) view.findViewById(R.id.img_copy)).setImageResource(nightMode ? R.drawable.m002share2app_img_b_copy_no_n
					: R.drawable.m002share2app_img_b_copy_no);
			((ImageView) view.findViewById(R.id.img_refresh))
					.setImageResource(nightMode ? R.drawable.m002share2app_img_b_refresh_no_n
							: R.drawable.m002share2app_img_b_refresh_no);
			((ImageView) view.findViewById(R.id.img_browser))
					.setImageResource(nightMode ? R.drawable.m002share2app_img_b_browser_no_n
							: R.drawable.m002share2app_img_b_browser_no);
			((TextView) view.findViewById(R.id.tv_copy)).setTextColor(textColor);
			((TextView) view.findViewById(R.id.tv_refresh))
					.setTextColor(textColor);
			((TextView) view.findViewById(R.id.tv_browser))
					.setTextColor(textColor);

		}
		//close button
		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionClose);
			}
		});
		//close view
		view.findViewById(R.id.share_view_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction(actionClose);
			}
		});
	}

	/**
	 * The popup closes after every action, including one that only showed a "not installed" toast.
	 */
	public void onShareAction(int action) {
		dispatchAction(action);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Each share action checks its availability flag and shows a toast instead of sending when the
	 * flag is false.
	 */
	public void dispatchAction(int action) {
		switch (action) {
		case actionWx:
			if (!wxInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWxByType(shareType);
			}
			break;
		case actionWxTimeline:
			if (!wxTimelineSupported) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWxTimelineByType(shareType);
			}
			break;
		case actionWeibo:
			if (!weiboInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWeiboByType(shareType);
			}
			break;
		case actionQq:
			if (!qqInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareQqByType(shareType);
			}
			break;
		case actionQzone:
			if (!qzoneSupported) {
				MyApplication.setToast("应用未安装");
			} else {
				shareQzoneByType(shareType);
			}
			break;
		case actionReserved:
			break;
		case actionCopy:
			// Copies shareUrl, not shareText; the toast shows before the copy runs.
			MyApplication.setToast("已复制！");
			SystemUtils.copyText(context, shareUrl);
			break;
		case actionRefresh:
			if (refreshListener != null)
				refreshListener.refreshView();
			break;
		case actionBrowser:
			// Guarded by refreshListener to match bindButtons, which wires this button only when a
			// listener exists.
			if (refreshListener != null)
				NavigationHelper.openHttpUrl(context, shareUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Codes "1" to "5" map to WeChat chat, WeChat timeline, Weibo, QQ and Qzone; any other code
	 * shows the not-installed toast. A null code throws NullPointerException at the first equals
	 * call.
	 */
	public void shareByCode(String code) {
		// Because defaultSupported starts as true, this toast appears only if a caller sets that
		// field to false and every other flag is also false.
		if (!wxInstalled && !wxTimelineSupported && !weiboInstalled
				&& !qqInstalled && !qzoneSupported && !defaultSupported)
			MyApplication.setToast("目前支持微信/微博/朋友圈");

		if (code.equals("1")) { // 微信
			if (!wxInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWxByType(shareType);
			}
		} else if (code.equals("2")) { // 微信朋友圈
			if (!wxTimelineSupported) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWxTimelineByType(shareType);
			}
		} else if (code.equals("3")) { // 微博
			if (!weiboInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareWeiboByType(shareType);
			}
		} else if (code.equals("4")) { // QQ
			if (!qqInstalled) {
				MyApplication.setToast("应用未安装");
			} else {
				shareQqByType(shareType);
			}
		} else if (code.equals("5")) { // QQ 空间
			if (!qzoneSupported) {
				MyApplication.setToast("应用未安装");
			} else {
				shareQzoneByType(shareType);
			}
		} else {
			MyApplication.setToast("应用未安装");
		}

	}

	/**
	 * 10000 sends text, 10001 and 10002 send an image, and 10003 sends a webpage.
	 */
	private void shareWeiboByType(int shareType) {
		switch (shareType) {
		case 10000:
			sendWeiboText();
			break;
		case 10001:
		case 10002:
			sendWeiboImage();
			break;
		case 10003:
			sendWeiboWebpage();
			break;
		default:
			break;
		}
	}

	private void shareWxByType(int shareType) {
		switch (shareType) {
		case 10000:
			sendWxTextToSession();
			break;
		case 10001:
		case 10002:
			sendWxImageToSession();
			break;
		case 10003:
			sendWxWebpageToSession();
			break;
		default:
			break;
		}
	}

	/**
	 * Differs from the chat mapping only at 10002, which sends a link with a thumbnail instead of
	 * a plain image.
	 */
	private void shareWxTimelineByType(int shareType) {
		switch (shareType) {
		case 10000:
			sendWxTextToTimeline();
			break;
		case 10001:
			sendWxImageToTimeline();
			break;
		case 10002:
			sendWxLinkWithThumbToTimeline();
			break;
		case 10003:
			sendWxWebpageToTimeline();
			break;
		default:
			break;
		}
	}

	/**
	 * 10000 and 10003 both send a link, 10001 sends an image, and 10002 sends nothing.
	 */
	private void shareQqByType(int shareType) {
		switch (shareType) {
		case 10000:
		case 10003:
			sendQqLink();
			break;
		case 10001:
			sendQqImage();
			break;
		default:
			break;
		}
	}

	/**
	 * 10002 has its own case but sends nothing, the same as an unknown type.
	 */
	private void shareQzoneByType(int shareType) {
		switch (shareType) {
		case 10000:
		case 10003:
			sendQzoneLink();
			break;
		case 10001:
			sendQzoneDefault();
			break;
		case 10002:

			break;
		default:
			break;
		}
	}

	private void sendWxTextToSession() {
		sendWxText(sceneSession);
	}

	private void sendWxTextToTimeline() {
		sendWxText(sceneTimeline);
	}
	
	private void sendWxImageToSession() {
		sendWxImage(sceneSession);
	}
	
	private void sendWxWebpageToSession() {
		sendWxWebpage(sceneSession);
	}

	private void sendWxWebpageToTimeline() {
		sendWxWebpage(sceneTimeline);
	}

	private void sendWxImageToTimeline() {
		sendWxImage(sceneTimeline);
	}

	/**
	 * 带头像的链接到朋友圈
	 */
	private void sendWxLinkWithThumbToTimeline() {
		// The message is first built around the webpage object. mediaObject is then reassigned to
		// the image object, so the request carries the image object.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(getImagePath());
		imageObject.imageUrl = getShareLogoUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.mediaObject = imageObject;
		msg.title = shareText;
		msg.description = shareText;

		// toThumbBytes keeps the full bitmap size and encodes it at JPEG quality 50.
		msg.thumbData = toThumbBytes(loadThumbBitmap());

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Unlike buildTransaction, the transaction here is the bare millisecond count with no type
		// prefix.
		req.transaction = String.valueOf(System.currentTimeMillis());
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
		weiboApi.sendRequest((Activity) context, request);
	}

	/**
	 * The full image goes by local path, and a scaled thumbnail goes both as a bitmap and as JPEG
	 * bytes.
	 */
	private void sendWeiboImage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		ImageObject imageObject = new ImageObject();

		TextObject textObject = new TextObject();
		textObject.text = shareText;


		Bitmap thumbImg = loadThumbBitmap();
		int imgWidth = thumbImg.getWidth();
		// Each side is a quarter of the source, capped at THUMB_SIZE. For example, 1600x800
		// becomes min(300,400)=300 by min(300,200)=200. A source side under 4 pixels gives 0, and
		// createScaledBitmap rejects that with IllegalArgumentException.
		int thumbWidth = Math.min(THUMB_SIZE, imgWidth / 4);
		int thumbHeight = Math.min(THUMB_SIZE, thumbImg.getHeight() / 4);
		Bitmap scaledBmp = Bitmap.createScaledBitmap(thumbImg,thumbWidth,thumbHeight,true);

		imageObject.setThumbImage(scaledBmp);
		imageObject.thumbData = compressJpeg(scaledBmp, true);
		imageObject.imagePath = getImagePath();
		// The source is no longer needed once the scaled copy exists, so it is recycled before the
		// request is sent.
		thumbImg.recycle();
		weiboMessage.imageObject = imageObject;
		weiboMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest((Activity) context, request);
	}

	/**
	 * The message carries a webpage object with the thumbnail, shortened text, and an image object
	 * made from a half-size copy.
	 */
	private void sendWeiboWebpage() {
		Bitmap thumbImg = loadThumbBitmap();

		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
		mediaObject.title = " ";
		mediaObject.description = shareText;
		mediaObject.setThumbImage(thumbImg);
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = shareText;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = mediaObject;

		TextObject textObject = new TextObject();
		// The truncated text is written back into shareText, so later shares from this dialog also
		// use it. description and defaultText above already hold the full text.
		if (shareText.length() > 100) shareText = shareText.substring(0,100) + "...";
		textObject.text = shareText;
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		// Each side is halved and capped at 300. For example, 1000x400 becomes 300x200.
		int imgWidth = thumbImg.getWidth()/2;
		int thumbWidth = Math.min(300, imgWidth );
		int thumbHeight = Math.min(300, thumbImg.getHeight()/2 );
		Bitmap scaledBmp = Bitmap.createScaledBitmap(thumbImg,thumbWidth,thumbHeight,true);
		imageObject.setImageObject(scaledBmp);
		imageObject.setThumbImage(scaledBmp);
		imageObject.thumbData = compressJpeg(scaledBmp, true);
		weiboMessage.imageObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest((Activity) context, request);

		// thumbImg is recycled only after the request is sent, because the webpage object was
		// given it as its thumbnail.
		thumbImg.recycle();
	}

	/**
	 * Passed to every QQ and Qzone call; all three callbacks are empty, so results, cancellations
	 * and errors are ignored.
	 */
	IUiListener qqListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
		}

		@Override
		public void onError(UiError error) {
		}
	};

	/**
	 * Sends a link share whose title and summary are both shareText; the image is always the fixed
	 * remote logo URL, not shareImage.
	 */
	private void sendQqLink() {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareText);
		bundle.putString("summary", shareText);
		bundle.putString("targetUrl", shareUrl);
		bundle.putString("imageUrl", getShareLogoUrl());
		tencentApi.shareToQQ((Activity) context, bundle, qqListener);
	}
	
	/**
	 * Sends the local file from getImagePath and labels the share with the app name from
	 * resources.
	 */
	private void sendQqImage() {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", getImagePath());
		bundle.putString("appName", context.getResources().getString(R.string.app_name));
		tencentApi.shareToQQ((Activity) context, bundle, qqListener);
	}

	/**
	 * The image list holds only the fixed logo URL. The share runs later on the main thread
	 * through shareToQzone.
	 */
	private void sendQzoneLink() {
		Bundle params = new Bundle();
		// 分享类型
		params.putInt("req_type", 1);
		// 分享额外选项
		params.putInt("cflag", 1);
		// 分享的标题
		params.putString("title", shareText);
		// 分享的摘要
		params.putString("summary", shareText);
		// 分享的链接
		params.putString("targetUrl", shareUrl);
		// 分享的图片, 以ArrayList<String>的类型传递
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(getShareLogoUrl());
		params.putStringArrayList("imageUrl", imageUrls);
		shareToQzone(params);
	}

	/**
	 * Same parameters as sendQzoneLink except req_type.
	 */
	private void sendQzoneDefault() {
		Bundle params = new Bundle();
		// 分享类型
		params.putInt("req_type", 0);
		// 分享的标题
		params.putString("title", shareText);
		// 分享的摘要
		params.putString("summary", shareText);
		// 分享的链接
		params.putString("targetUrl", shareUrl);
		// 分享的图片, 以ArrayList<String>的类型传递
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(getShareLogoUrl());
		params.putStringArrayList("imageUrl", imageUrls);
		// 分享额外选项
		params.putInt("cflag", 1);
		shareToQzone(params);
	}

	/**
	 * The text goes both into the text object and into the description.
	 */
	private void sendWxText(int scene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareText;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareText;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}
	
	private void sendWxImage(int scene) {
        // This bitmap is used for the scaled thumbnail below and recycled at the end.
        Bitmap bmp = loadThumbBitmap();
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(getImagePath());
        imageObject.imageUrl = getShareLogoUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.title = shareText;
        msg.description = shareText;

        // This thumbData is replaced a few lines later by the bytes of the scaled bitmap.
        msg.thumbData = toThumbBytes(loadThumbBitmap());

		// Height is fixed at THUMB_HEIGHT and width keeps the aspect ratio; for example, 800x400
		// becomes 320x160.
		int thumbHeight = THUMB_HEIGHT;
		int thumbWidth = (bmp.getWidth()*thumbHeight)/bmp.getHeight();
        Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
		msg.thumbData = compressJpeg(scaledBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);

		// Recycling is safe only here, after the thumbnail bytes exist. compressJpeg has already
		// recycled scaledBmp.
		bmp.recycle();
	}

	private void sendWxWebpage(int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareText;
		msg.description = shareText;

		Bitmap bmp = loadThumbBitmap();
		int thumbHeight = THUMB_HEIGHT;
		// Same scaling as in sendWxImage: for example, 600x300 becomes (600*160)/300=320 by 160.
		int thumbWidth = (bmp.getWidth()*thumbHeight)/bmp.getHeight();
		Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
		msg.thumbData = compressJpeg(scaledBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
		
		bmp.recycle();
	}

	/**
	 * Posting to the main-thread handler makes the Qzone call run later on the UI thread, whatever
	 * thread shareQzoneByType was called from. tencentApi is checked again when the task runs.
	 */
	private void shareToQzone(final Bundle params) {
		MainThreadPoster.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (tencentApi != null) {
					tencentApi.shareToQzone((Activity) context, params, qqListener);
				}
			}
		});
	}

	/**
	 * Builds the type followed by the current millisecond count, such as "img" plus the count; a
	 * null type gives the count alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Encodes src as JPEG at quality 50 into memory. When recycle is true the source is recycled
	 * after encoding, so the caller must not use it again.
	 */
	private static byte[] compressJpeg(Bitmap src, boolean recycle) {
		ByteArrayOutputStream baos;
		baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		if (recycle) {
			src.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * The same fixed remote URL is used for QQ, Qzone and WeChat image objects, whatever
	 * shareImage holds.
	 */
	private String getShareLogoUrl() {
		return "https://cdn.example/img/logo/share_logo.jpg";
	}

}
