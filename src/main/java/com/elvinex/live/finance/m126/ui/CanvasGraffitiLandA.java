/*
 * Shows a full-screen editor where shapes and text are drawn over a bitmap passed in the launching
 * intent, and the result can be saved as a PNG. onCreate picks the portrait or landscape layout
 * and then runs initAll, whose steps load the intent data, bind views, wire the text box,
 * configure GraffitiView and build the color and shape popups. GraffitiView reports back through
 * ShapeEditListener: it places the floating EditText, pulls its text, and marks the image as
 * changed. mImageSavBtnEnable and mIsSaving are shared by the save button, the permission
 * callback, the change callback and exit confirmation. Keyboard show and hide are posted to a
 * Handler with short delays.
 */
package com.elvinex.live.finance.m126.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageSaver;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m126.model.Shape;
import com.elvinex.live.finance.m126.model.ShapeType;
import com.elvinex.live.finance.m126.listener.ShapeEditListener;
import com.elvinex.live.finance.m126.view.GraffitiView;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.io.File;
import java.util.List;

/**
 * 涂鸦编辑界面
 */
public class CanvasGraffitiLandA extends BaseACA implements ShapeEditListener{
	// 是否横屏
	private boolean isLandScape = false;
	// 根布局
	private View llRoot;
	// 画板
	private FrameLayout canvasView;
	// 图形
	private GraffitiView graffitiView;
	// 输入文本框
	private EditText etText;
	// 按钮
	private ImageView ivColor, ivTypeLine, ivTypeText;
	// 绘画位图
	private Bitmap mbBaseBitmap;
	// 屏幕分辨率宽高
	private int[] screenPx;
	
	/**
	 * baseW and baseH are one sixth of the screen width and of the height below the status bar;
	 * they size the popups and offset where they appear.
	 */
	private int baseW, baseH, iconSize, statusBarHeight;
	
	/**
	 * Both popups are built once in initLayoutMetrics and then only shown or dismissed.
	 */
	private PopupWindow colorPopup, typePopup;
	
	/**
	 * rgType stays null until initTypePopup runs, so setGraffitiType(int) must not be called
	 * earlier in initAll.
	 */
	private RadioGroup rgType, rgColor;
	
	/**
	 * Fetched lazily in showKeyboard; refreshKeyboard relies on that call to make it non-null.
	 */
	private InputMethodManager imm;
	
	//当前保存按钮是否可用
	private boolean mImageSavBtnEnable = true;
	//是否正在保存中
	private boolean mIsSaving = false;
	
	/**
	 * These intent extras make up the saved file name and the gallery title in savePicture.
	 */
	private String ex_name;
	private String ex;
	private String name;
	private String code;
	
	//当前屏幕方向
	private int orientation;
	
	/**
	 * Each return to the foreground clears and hides the text box and dismisses the keyboard, so a
	 * half-typed text is dropped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resetEditText();
		refreshKeyboard();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Indexed together with mPaintColorsRes; selectColor is only reached with 0 to 2, so only the
	 * first three entries are used.
	 */
	private int[] mPaintColors = new int[]{
		0xfffcec00,
		0xffe61e14,
		0xff00a000,
		0xff0000ff, 
		0xff00ffff, 
		0xffff00ff};
	
	private int[] mPaintColorsRes = new int[]{
		R.drawable.m126paint_color_yellow,
		R.drawable.m126paint_color_red,
		R.drawable.m126paint_color_green};
	
	/**
	 * Indices 0 to 2 match the popup buttons ids[0] to ids[2]; index 3, TEXT, is reached only
	 * through graffitiTypeCount from the text button.
	 */
	private ShapeType[] mGraffitiTypes = new ShapeType[]{
		ShapeType.LINE_ARROW,
		ShapeType.ELLIPSE,
		ShapeType.RECTANGLE,
		ShapeType.TEXT};
	
	private int[] mGraffitiTypesRes = new int[]{
		R.drawable.m126paint_type_line_arrow_on,
		R.drawable.m126paint_type_ellipse_on,
		R.drawable.m126paint_type_rectangle_on,
		R.drawable.m126paint_type_text};
	
	/**
	 * Index of the current color and shape; that option's radio button is the one kept hidden in
	 * its popup.
	 */
	private int colorLast = 0, typeLast = 0;
	
	/**
	 * Boundary between shape types chosen in the popup (below 3) and the text type (3).
	 */
	private final int graffitiTypeCount = 3;
	/**
	 * Shared by both popups' radio groups; ids[3] and ids[4] form a pair that only toggle each
	 * other's visibility.
	 */
	private int[] ids = new int[]{
		R.id.popup_rb1,
		R.id.popup_rb2,
		R.id.popup_rb3,
		R.id.popup_rb4,
		R.id.popup_rb5
	};
	
	/**
	 * Message codes for the delayed keyboard actions run by handler.
	 */
	private static final int SHOW_KEYBOARD = 1101;
	private static final int HIDE_KEYBOARD = 1100;
	
	/**
	 * The orientation extra defaults to portrait; setContentView must run before initAll because
	 * findViews reads from that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		isLandScape = Configuration.ORIENTATION_LANDSCAPE == orientation;
		if(Configuration.ORIENTATION_LANDSCAPE == orientation){
			setContentView(R.layout.m126canvas_graffiti_land_a);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setContentView(R.layout.m126canvas_graffiti_a);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if(ThemeSettings.isDarkMode(this)) {
			setNotifyWindowColor(R.color.top_notify_night);
		} else {
			setNotifyWindowColor(R.color.top_notify);
		}
		initAll();
	}				
	
			
	
	
	// 绑定控件事件
	public void onClick(View view) {
		//如有修改的地方保存下来
		saveEditText();
		// saveEditText runs first, so any click commits text still being typed before the button's
		// action.
		switch (view.getId()) {
		case R.id.btn_back://返回键
			confirmExit();
			break;
			
		case R.id.btn_undo://撤销
			undo();
			break;
			
		case R.id.btn_color://显示颜色选择
			showColorPopup();
			break;
			
		case R.id.btn_share://保存按钮
			//图片已经保存直接提示不需要再次点击
			if(!mImageSavBtnEnable){
				// After a save the button stays disabled until onTouchEvent2Change reports a new
				// change, so another press only shows a toast.
				mIsSaving = false;
				MyApplication.setToast("图片已保存！");
				return;
			}
			//判断是否正在保存中，如果保存中则不处理，防止连点
			if(mIsSaving){
				return;
			}
			//标志当前正在保存中
			mIsSaving = true;
			// Code 13 is matched in onRequestPermissionsResult; if requestPermissionsIfNeeded
			// returns true the save runs here, otherwise the save waits for the permission result.
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS};
			if(PermissionHelper.requestPermissionsIfNeeded(this, permissions, 13)){
				savePicture();
			}
			break;
			
		case R.id.btn_type_line://显示涂鸦类型选择
			// Reapplies the last popup shape so that leaving text mode restores it before the
			// popup opens.
			setTypeButtonHighlight(false);
			setGraffitiType(mGraffitiTypes[typeLast]);
			showTypePopup();
			break;
			
		case R.id.btn_type_text://显示文本
			// graffitiTypeCount is 3, which is not below 3, so setGraffitiType(int) leaves the
			// popup untouched and only switches the view to TEXT.
			setTypeButtonHighlight(true);
			setGraffitiType(graffitiTypeCount);
			break;
			
		}

	}

	/**
	 * 初始化
	 */
	private void initAll() {
		// Order matters: the bitmap and screen size must load before setupGraffiti and
		// initLayoutMetrics use them, and views must be bound before anything else touches them.
		loadIntentData();
		findViews();
		setupTextInput();
		setupGraffiti();
		initLayoutMetrics();
	}

	private void loadIntentData() {
		// 获取传递过来的bitmap
		Bundle extras = getIntent().getExtras();
		byte[] b = extras.getByteArray("bitmap");
		ex_name = getIntent().getStringExtra("ex_name");
		ex = getIntent().getStringExtra("ex");
		name = getIntent().getStringExtra("name");
		code = getIntent().getStringExtra("code");
		
		// Without a bitmap extra mbBaseBitmap stays null and that null is handed to GraffitiView.
		if (b != null)
			mbBaseBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

		// Read here and turned into popup dimensions in initLayoutMetrics.
		screenPx = ScreenUtils.getScreenSize(this);

		statusBarHeight = ScreenUtils.getStatusBarHeight(this);
		
	}

	/**
	 * 绑定id
	 */
	private void findViews() {
		llRoot = findViewById(R.id.ll_root);
		canvasView = (FrameLayout) findViewById(R.id.canvas_view);
		graffitiView = (GraffitiView) findViewById(R.id.graffiti_view);
		etText = (EditText) findViewById(R.id.edit_text);

		ivColor = (ImageView) findViewById(R.id.iv_color);
		ivTypeLine = (ImageView) findViewById(R.id.iv_type_line);
		ivTypeText = (ImageView) findViewById(R.id.iv_type_text);
	}
	
	/**
	 * 初始化涂鸦控件参数
	 */
	private void setupGraffiti() {
		graffitiView.setBtimap(mbBaseBitmap);
		graffitiView.setListener(this);
		setPaintColor(mPaintColors[0]);
		setGraffitiType(mGraffitiTypes[0]);
		// 14 is in dp; setTextSize converts it to pixels.
		setTextSize(14);
	}
	
	/**
	 * 初始化编辑框，并设置监听事件
	 */
	private void setupTextInput() {
		etText.setText("请输入...");
		resetEditText();
		refreshKeyboard();
		// The watcher is added after resetEditText, so the initial text changes do not reach
		// GraffitiView; after this each edit pushes the full text to the view.
		etText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}		
			@Override
			public void afterTextChanged(Editable s) {
				setTextStr(s.toString());
			}
		});
		
	}
	
	
	
	/**********************以下方法为设置方法********************************/
	
	// 选中涂鸦颜色
	private void selectColor(int i) {
		// Recording colorLast lets the popup listener unhide this option's button on the next
		// change.
		colorLast = i;
		ivColor.setImageResource(mPaintColorsRes[i]);
		setPaintColor(mPaintColors[i]);
	}
	
	/**
	 * 设置涂鸦颜色
	 * @param paintColor
	 */
	private void setPaintColor(int paintColor) {
		if(graffitiView != null)
			graffitiView.setPaintColor(paintColor);
	}
	
	
	/**
	 * 撤销
	 */
	public void undo() {
		if(graffitiView != null)
			graffitiView.undo();
	}
	
	/**
	 * 确认输入的文本
	 */
	public void saveEditText(){
		if(graffitiView != null)
			graffitiView.confirmText();
	}
	
	/**
	 * 设置TYPE的显示
	 */
	private void showLast() {
		// Unhides the previously chosen button, so together with the next hide only the current
		// shape's button is missing from the popup.
		rgType.findViewById(ids[typeLast]).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置涂鸦类型
	 * 
	 * @param i
	 */
	public void setGraffitiType(int i) {
		//需要隐藏
		if (i < graffitiTypeCount) {
			// Example: i = 1 shows ids[typeLast], hides ids[1], sets typeLast to 1, shows the
			// ellipse icon and selects ELLIPSE.
			showLast();
			rgType.findViewById(ids[i]).setVisibility(View.GONE); 
			//记录当前设置
			typeLast = i;
			ivTypeLine.setImageDrawable(getResources().getDrawable(mGraffitiTypesRes[i])); 
		}
		// For i = 3 only this step runs, so typeLast and the icon keep the last popup shape.
		setGraffitiType(mGraffitiTypes[i]);
	}
	
	/**
	 * 设置涂鸦类型
	 * 
	 * @param shapeType
	 */
	public void setGraffitiType(ShapeType shapeType) {
		if(graffitiView != null)
			graffitiView.setGraffitiType(shapeType);
	}
	
	public void setTextStr(String str)  {
		if(graffitiView != null)
			graffitiView.setTextStr(str); 
	}
	
	/**
	 * 设置是否选中了文本设置
	 * @param bool TRUE为选中
	 */
	private void setTypeButtonHighlight(boolean bool) {
		// Exactly one of the two buttons carries the highlight background; the other gets a
		// transparent color.
		if (bool) {
			ivTypeLine.setBackgroundColor(0x0);
			ivTypeText.setBackgroundResource(R.drawable.m126paint_type_bg);
		} else {
			ivTypeLine.setBackgroundResource(R.drawable.m126paint_type_bg);
			ivTypeText.setBackgroundColor(0x0);
		}
	}
	
	/**
	 * 设置文本大小
	 * @param mSize 文本大小
	 */
	private void setTextSize(int mSize) {
		// The size is converted from dp so text scales with screen density.
		if(graffitiView != null)
			graffitiView.setPaintTextSize(DensityUtils.dpToPx(this, mSize));  
	}
	
	/**
	 * 保存图片方法
	 */
	public void savePicture() {
		// Disabled before writing; only onTouchEvent2Change enables it again.
		mImageSavBtnEnable = false;
		// Example: ex "X" and code "Y" give "HT_X_Y_<current millis>.png".
		String pictName = "HT" + "_" + ex + "_" + code + "_"
				+ System.currentTimeMillis() + ".png";
		// Captures canvasView, which holds the bitmap and the drawing, into the "drawPrice"
		// folder.
		File imageFileName = ImageSaver.getImageFile(ImageSaver.captureView(canvasView),
				"drawPrice", pictName);
		String TITLE = "示例行情" + "_" + ex_name + "(" + ex + ")"  + "_" + name + "(" + code + ")" ;
		ImageSaver.saveImage(CanvasGraffitiLandA.this, imageFileName, pictName, TITLE);
		MyApplication.setToast("图片保存成功！");
		mIsSaving = false;
	}
	
	
	/**权限回调*/
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first requested permission's result decides; on denial mIsSaving is cleared so
		// the save button responds again.
		if(grantResults != null && grantResults.length > 0){
			if(requestCode == 13){
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					savePicture();
				}else{
					MyApplication.setToast("图片保存，请授权！");
					PermissionHelper.showPermissionDialog(getContext(), "存储空间权限。");
					mIsSaving = false;
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	/********************* 开始实现文本接口 *********************************/

	@Override
	public void setTextCoordinate(float x, float y) {
		//按坐标放置输入框
		placeTextEditor((int) x - 4, (int) y - 4);
	}
	
	/**
	 * Any drawing change marks the image as unsaved, re-enabling saving and the exit confirmation.
	 */
	@Override
	public void onTouchEvent2Change(int type, ShapeType shapeType) {
		mImageSavBtnEnable = true;
		mIsSaving = false;
	}

	/**
	 * Reading the text also clears and hides the box, then schedules the keyboard to close 120 ms
	 * later.
	 */
	@Override
	public String getTextStr() {
		String text = etText.getText().toString();
		resetEditText();
		postUpdateText();
		return text;
	}

	@Override
	public boolean getOrientationState() {
		return isLandScape;
	}

	/**
	 * Does nothing with the shapes it is given.
	 */
	@Override
	public void onSvaeInstanceDatas(List<Shape> sharesList) {
		// 未实现
	}

	@Override
	public void onRestoreInstanceAfter() {
		// 未实现
	}

	/**
	 * Returns null, so no shapes are supplied to restore.
	 */
	@Override
	public List<Shape> onRestoreInstanceDatas() {
		// 未实现
		return null;
	}
	
	/********************* 结束文本接口 *********************************/
	
	
	
	
	/********************* 文本输入框设置 *********************************/
	private void placeTextEditor(int left, int top) {
		// 重新设置文本框的(top, left)
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) etText
		.getLayoutParams();
		// Margins position the box inside its parent at the tap point, shifted 4 px up and left by
		// setTextCoordinate.
		params.leftMargin = left;
		params.topMargin = top;
		etText.setLayoutParams(params);
		// 显示输入框
		showEditText();
		//弹出键盘
		postShowKeyboard();
	}
	
	/**
	 * 显示输入框
	 */
	private void showEditText() {
		etText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clearing the text fires the watcher, which passes an empty string to GraffitiView.
	 */
	private void resetEditText(){
		etText.setText("");
		etText.clearFocus();
		etText.setVisibility(View.GONE);
	}
	
	/**
	 * 设置弹出窗口的宽高
	 */
	private void initLayoutMetrics() {
		// Example: 1080 by 1920 with a 60 px status bar gives baseW 180 and baseH 310.
		baseW = screenPx[0] / 6;
		baseH = (screenPx[1] - statusBarHeight) / 6; // 不包括状态栏的屏幕高度
		iconSize = DensityUtils.dpToPx(this, 40.0F);
		
		initColorPopup();
		initTypePopup();
	}
	
	/**
	 * 显示颜色弹出窗口
	 */
	private void showColorPopup() {
		// Landscape popups sit at the top right, shifted down by baseH; portrait popups sit at the
		// bottom left, shifted right by baseW. The type popup uses three times that offset.
		if(colorPopup != null){
			if(isLandScape) {
				colorPopup.showAtLocation(llRoot, Gravity.RIGHT  | Gravity.TOP, 0, baseH);
			} else {
				colorPopup.showAtLocation(llRoot, Gravity.LEFT | Gravity.BOTTOM, baseW, 0);
			}
		}
	}
	
	/**
	 * 显示涂鸦类型弹出窗口
	 */
	private void showTypePopup() {
		if(typePopup != null){
			if(isLandScape){
				typePopup.showAtLocation(llRoot, Gravity.RIGHT | Gravity.TOP, 0,
						baseH * 3);
			} else {
				typePopup.showAtLocation(llRoot, Gravity.LEFT | Gravity.BOTTOM, baseW * 3, 0);
			}
		}
	}
	
	private void initColorPopup() {
		// Built only once; the settings below are applied on every call.
		if (colorPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(isLandScape ? R.layout.m126paint_color_land_pop :R.layout.m126paint_color_pop,
					null);
			rgColor = (RadioGroup) contentView.findViewById(R.id.popup_rg);
			rgColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					colorPopup.dismiss();
					// Pressing ids[3] or ids[4] only swaps which of the pair is visible and leaves
					// the color unchanged.
					if (arg1 == ids[3]) {
						rgColor.findViewById(ids[3]).setVisibility(View.GONE);
						rgColor.findViewById(ids[4]).setVisibility(View.VISIBLE);
						return;
					} else if (arg1 == ids[4]) {
						rgColor.findViewById(ids[3]).setVisibility(View.VISIBLE);
						rgColor.findViewById(ids[4]).setVisibility(View.GONE);
						return;
					} else {
						// Only the first three buttons select a color; the old color's button
						// reappears and the new one is hidden.
						for (int i = 0; i < 3; i++) {
							if (arg1 == ids[i]) {
								rgColor.findViewById(ids[colorLast])
										.setVisibility(View.VISIBLE);
								rgColor.findViewById(arg1).setVisibility(
										View.GONE);
								selectColor(i);
								return;
							}
						}
					}
				}
			});
			if(isLandScape){
				// -2 is WRAP_CONTENT; landscape popups take one sixth of the height, portrait ones
				// one sixth of the width.
				colorPopup = new PopupWindow(contentView, -2, baseH);
			}else {
				colorPopup = new PopupWindow(contentView, baseW, -2);
			}
		}

		// 设置动画效果
		colorPopup.setAnimationStyle(R.style.PopupAnimation);
		// Being focusable and touchable outside, with a background drawable set, lets a touch
		// outside dismiss the popup.
		colorPopup.setFocusable(true);
		colorPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00);
		colorPopup.setBackgroundDrawable(dw);
		colorPopup.dismiss();
	}

	private void initTypePopup() {
		if (typePopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(isLandScape ? R.layout.m126paint_type_land_pop : R.layout.m126paint_type_pop,
					null);
			rgType = (RadioGroup) contentView.findViewById(R.id.popup_rg);
			rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					typePopup.dismiss();
					// Same ids[3]/ids[4] toggle as the color popup; ids[0] to ids[2] go through
					// setGraffitiType(int), which handles hiding buttons.
					if (arg1 == ids[3]) {
						rgType.findViewById(ids[3]).setVisibility(View.GONE);
						rgType.findViewById(ids[4]).setVisibility(View.VISIBLE);
						return;
					} else if (arg1 == ids[4]) {
						rgType.findViewById(ids[3]).setVisibility(View.VISIBLE);
						rgType.findViewById(ids[4]).setVisibility(View.GONE);
						return;
					} else {
						for (int i = 0; i < 3; i++) {
							if (arg1 == ids[i]) {
								setGraffitiType(i);
								return;
							}
						}
					}
				}
			});
			if(isLandScape){
				typePopup = new PopupWindow(contentView, -2, baseH);
			}else{
				typePopup = new PopupWindow(contentView, baseW, -2);
			}
		}

		// 设置动画效果
		typePopup.setAnimationStyle(R.style.PopupAnimation);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00);
		typePopup.setBackgroundDrawable(dw);
		typePopup.dismiss();

	}
	
	
	/************************ 键盘操作 *******************************/
	/**
	 * 输入法是否正在接收文本
	 */
	public boolean isAcceptingText() {
		// False until imm has been fetched by showKeyboard.
		return imm != null && imm.isAcceptingText();
	}
	
	 /**
     * 延迟弹出软键盘
     */
	private void postShowKeyboard(){
		// Removing the pending message first means repeated taps lead to one show, 400 ms after
		// the last tap.
		handler.removeMessages(SHOW_KEYBOARD);
		handler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 400);
	}
	
	private void postUpdateText(){
		handler.removeMessages(HIDE_KEYBOARD);
		handler.sendEmptyMessageDelayed(HIDE_KEYBOARD, 120);
	}
	
	private void showKeyboard(){
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	    // SHOW_FORCED asks the input method to open even when the user did not explicitly request
	    // it.
	    imm.showSoftInput(etText , InputMethodManager.SHOW_FORCED);
	}
    
	/**
	 * Calling showKeyboard first ensures imm is non-null before the hide call uses it.
	 */
	private void refreshKeyboard(){
		showKeyboard();
	    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
    
    /**
     * 所有键盘操作的延迟事件
     */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case SHOW_KEYBOARD:
    			showKeyboard();
    			break;
    		case HIDE_KEYBOARD:
    			refreshKeyboard();
    			break;
    		}
    	}
    };
    
    /********************************************/
	/**
	 * 确认退出涂鸦编辑
	 */
	private void confirmExit() {
		// Confirmation is asked only while saving is enabled, i.e. before any save or after a
		// change since the last one; otherwise the screen closes at once.
		if (mImageSavBtnEnable) {
			new AlertDialog.Builder(CanvasGraffitiLandA.this).setTitle("编辑图片")
					.setMessage("\t是否放弃编辑？").setCancelable(false)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CanvasGraffitiLandA.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					}).setCancelable(true).create().show();
		} else {
			CanvasGraffitiLandA.this.finish();
		}
	}
	
	/**
	 * Back goes through the same confirmation as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
