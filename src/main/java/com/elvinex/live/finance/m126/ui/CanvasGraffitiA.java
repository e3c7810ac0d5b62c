/*
 * Lets the user draw shapes and place text over an image passed in through the launching Intent,
 * then save the result as a PNG or leave. onCreate fixes the orientation and initAll then runs in
 * order: it reads the extras, finds the views, sets up the text box, configures the GraffitiView
 * and builds the two popups. The view reports back through the ShapeEditListener callbacks, which
 * mark the image unsaved, place the text box and read its text. In landscape the drawn shapes go
 * through the static ShapeStore; in portrait that store is cleared. Keyboard show and hide
 * requests go through a Handler with a delay, so repeated requests collapse into one.
 */
package com.elvinex.live.finance.m126.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageSaver;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m126.listener.ShapeEditListener;
import com.elvinex.live.finance.m126.model.Shape;
import com.elvinex.live.finance.m126.model.ShapeType;
import com.elvinex.live.finance.m126.model.ShapeStore;
import com.elvinex.live.finance.m126.view.GraffitiView;
import com.elvinex.live.finance.m152.util.FeedbackSubmitter;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.io.File;
import java.util.List;

/**
 * 图片涂鸦编辑页面
 */
public class CanvasGraffitiA extends BaseACA implements ShapeEditListener {
    /**
     * Set in onCreate from the "orientation" extra; it also decides whether shapes are kept in
     * ShapeStore or cleared.
     */
    private boolean isLandscape = false;// true-横屏 false-竖屏
    private int statusBarHeight = 44; // 状态栏高度
    private int toolbarHeight = 92; // 工具栏高度

    private Bitmap sourceBitmap;// 原图
    private String exName;// 名称
    private String ex;// 市场 ex
    private String name;// 名字
    private String code;// code

    private View rootView;
    private FrameLayout canvasLayout; // 绘图区域
    private GraffitiView graffitiView;
    private LinearLayout bottomLayout; // 底部
    private EditText editText; // 输入板
    private ImageView colorImage; // 颜色
    private ImageView typeLineImage; // 画笔
    private ImageView typeTextImage; // 文本

    /**
     * Filled by readIntentExtras; initPopups reads element 0 to size the popups.
     */
    private int[] screenSize;

    /**
     * Starts as true, so the first share always saves and the first back press always asks for
     * confirmation, even before any drawing.
     */
    private boolean hasUnsavedChanges = true; // 是否有未保存的修改
    /**
     * Guards the share button against a second save while one is running or waiting for a
     * permission answer; each path that ends a save attempt sets it back to false.
     */
    private boolean isSaving = false; // 是否正在保存图片

    /**
     * Opaque ARGB colors (alpha 0xff). selectPaintColor uses the same index here and in
     * colorIcons, so an index must also be valid for the shorter colorIcons array.
     */
    private int[] paintColors = { 0xfffcec00, 0xffe61e14, 0xff00a000, 0xff0000ff,
            0xff00ffff, 0xffff00ff };

    private int[] colorIcons = { R.drawable.m126paint_color_yellow, R.drawable.m126paint_color_red,
            R.drawable.m126paint_color_green };

    /**
     * Parallel to typeIcons; TEXT sits at index 3, which is what TEXT_TYPE_INDEX refers to.
     */
    private ShapeType[] graffitiTypes = { ShapeType.LINE_ARROW, ShapeType.ELLIPSE,
            ShapeType.RECTANGLE, ShapeType.TEXT };

    private int[] typeIcons = { R.drawable.m126paint_type_line_arrow_on, R.drawable.m126paint_type_ellipse_on,
            R.drawable.m126paint_type_rectangle_on, R.drawable.m126paint_type_text };

    // popup window
    private PopupWindow colorPopup;
    private PopupWindow typePopup;
    private RadioGroup colorRadioGroup; // 颜色
    private RadioGroup typeRadioGroup; // 画笔

    /**
     * Both popups get this width, and it is also the horizontal step used to place them above the
     * bottom bar.
     */
    private int popupWidth; // poup_width
    private int popupHeight; // poup_height
    private int colorIndex = 0; // 默认颜色
    private int typeIndex = 0; // 默认画笔

    /**
     * Ids 0 to 2 are the selectable choices in each popup; ids 3 and 4 only swap visibility with
     * each other when picked.
     */
    private int[] radioButtonIds = { R.id.popup_rb1, R.id.popup_rb2, R.id.popup_rb3, R.id.popup_rb4, R.id.popup_rb5 };

    // 键盘
    private InputMethodManager inputMethodManager; // 键盘
    /**
     * Type indices below this value are shape tools that have a radio button; this index itself
     * selects text mode.
     */
    private final int TEXT_TYPE_INDEX = 3; // 文本

    /**
     * 处理键盘Show Hide消息
     */
    @SuppressLint("HandlerLeak")
    private Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1100 hides and 1101 shows the soft keyboard; the scheduleShowKeyboard and
            // scheduleHideKeyboard methods post these codes.
            switch (msg.what) {
                // 触发软键盘关闭
                case 1100:
                    hideKeyboard();
                    break;
                // 触发软键盘显示
                case 1101:
                    showKeyboard();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Each resume hides the text box, which also empties it, so text that was half typed
        // before pausing is dropped.
        super.onResume();
        hideTextInput(); // 隐藏文本输入框
        hideKeyboard(); // 触发软键盘关闭
    }

    /**
     * In landscape the view's shapes are added to the static ShapeStore so they outlive the
     * activity instance; in portrait the store is cleared instead.
     */
    @Override
    public void onSvaeInstanceDatas(List<Shape> mDatas) {
        if (isLandscape) {
            ShapeStore.addShapes(mDatas);
        } else {
            resetImageStore();
        }
    }

    /**
     * Returns null in portrait, so nothing is restored there; in landscape it hands back what
     * onSvaeInstanceDatas stored.
     */
    @Override
    public List<Shape> onRestoreInstanceDatas() {
        if (isLandscape) {
            return ShapeStore.getShapes();
        } else {
            return null;
        }
    }

    /**
     * Clears the store once the restore is finished, so stale shapes cannot be restored a second
     * time.
     */
    @Override
    public void onRestoreInstanceAfter() {
        resetImageStore();
    }

    @Override
    public boolean getOrientationState() {
        return isLandscape;
    }

    /**
     * Clears the static ShapeStore, which is shared across instances of this screen.
     */
    protected void resetImageStore() {
        ShapeStore.clear(); // 清除缓存
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m126canvas_graffiti_a);

        if (ThemeSettings.isDarkMode(this)) {// 是否夜间模式
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setNotifyWindowColor(R.color.top_notify);
        }

        // Only the value 2 means landscape; a missing extra defaults to 1, so portrait is the
        // default.
        isLandscape = 2 == getIntent().getIntExtra("orientation", 1);
        if (isLandscape) { // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Portrait never restores shapes, so any shapes left over from an earlier session are
            // discarded here.
            resetImageStore();  //清除缓存图片
        }

        // 初始
        initAll();
    }

    public void onClick(View v) {
        // Runs before every button action, so text still being typed is committed to the drawing
        // before undo, share, a tool switch or exit.
        saveEditText();
        switch (v.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;

            case R.id.btn_undo:
                undo();
                break;

            case R.id.btn_color:
                showColorPopup();
                break;

            case R.id.btn_share:
                // The else branch covers the case where nothing has changed since the last save;
                // it only reports that the image is already saved.
                if (hasUnsavedChanges) {
                    if (isSaving){
                        return;
                    }
                    isSaving = true;
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_SETTINGS
                    };
                    // A true result means the permissions are already granted and the save runs at
                    // once; otherwise the save waits for onRequestPermissionsResult with request
                    // code 13, and isSaving stays true until then.
                    boolean permissionsRetult = PermissionHelper.requestPermissionsIfNeeded(this, permissions, 13);
                    if (permissionsRetult) {
                        savePicture();
                    }

                } else {
                    isSaving = false;
                    MyApplication.setToast("图片已保存！");
                }
                break;

            case R.id.btn_type_line:
                highlightTextType(false);
                // Restores the last chosen shape tool from typeIndex rather than always using the
                // first one, then opens the popup to change it.
                setGraffitiType(graffitiTypes[typeIndex]);
                showTypePopup();
                break;

            case R.id.btn_type_text:
                highlightTextType(true);
                // Passing 3 skips the radio button update in the int overload, so typeIndex still
                // remembers the last shape tool for when the line button is pressed again.
                setGraffitiType(TEXT_TYPE_INDEX);
                break;

            case R.id.show_hide:
                FeedbackSubmitter.submitFeedback(this, null);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     */
    private void initAll() {
        readIntentExtras(); // Intent Extras

        findViews(); // 查找控件

        setupTextInput(); // 文字输入框

        // Here the ShapeType overload is used, not the int one, because typeRadioGroup does not
        // exist until initPopups runs.
        setupGraffitiView(); // 初始化绘图画板内容

        // Runs last, after setupGraffitiView; typeRadioGroup only exists once this has run.
        initPopups(); // 初始化 popup

    }

    /**
     * 读取Intent Extras
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing "bitmap" entry leaves sourceBitmap null, and that null is passed on to the
        // view.
        byte[] bitmapBytes = bundle.getByteArray("bitmap");

        exName = getIntent().getStringExtra("ex_name");
        ex = getIntent().getStringExtra("ex");
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");


        if (bitmapBytes != null) {
            sourceBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length); // 原图
        }

        // 获取
        screenSize = ScreenUtils
                .getScreenSize(this);
        // These replace the field defaults with values measured for the device; the toolbar height
        // is 46 dp converted to pixels.
        statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        toolbarHeight = DensityUtils.dpToPx(this, 46.0F); // 工具栏高度
    }

    /**
     * 查找控件
     */
    private void findViews() {
        rootView = findViewById(R.id.ll_root);
        canvasLayout = (FrameLayout) findViewById(R.id.canvas_view);
        // 绘图
        graffitiView = (GraffitiView) findViewById(R.id.graffiti_view);
        // Starts each session with an empty undo history in the view.
        graffitiView.clearHistory(); // 清空历史记录

        bottomLayout = (LinearLayout) findViewById(R.id.view_show_hide);
        editText = (EditText) findViewById(R.id.edit_text);
        colorImage = (ImageView) findViewById(R.id.iv_color);
        typeLineImage = (ImageView) findViewById(R.id.iv_type_line);
        typeTextImage = (ImageView) findViewById(R.id.iv_type_text);

        if (ThemeSettings.isDarkMode(this)) {// 是否夜间模式
            canvasLayout.setBackgroundResource(R.color.top_notify_night);
        } else {
            canvasLayout.setBackgroundResource(R.color.top_notify);
        }
    }

    /**
     * 设置绘图内容
     */
    private void setupGraffitiView() {
        // Needs sourceBitmap, so readIntentExtras must run before this.
        graffitiView.setBtimap(sourceBitmap); // 绘图原图
        graffitiView.setListener(this);

        // The initial state is color 0 and shape 0, which match the default colorIndex and
        // typeIndex.
        setPaintColor(paintColors[0]); // 画笔颜色
        setGraffitiType(graffitiTypes[0]); // 绘画
        // The size is given in dp; setPaintTextSize converts it to pixels.
        setPaintTextSize(14);
    }

    /**
     * 文字输入框
     */
    private void setupTextInput() {
        // The placeholder is set before the TextWatcher is attached, and hideTextInput then clears
        // it, so the view never receives this string.
        editText.setText("请输入...");

        hideTextInput();// 隐藏文本输入框
        hideKeyboard(); // 关闭软键盘

        // Each edit, including the clearing done by hideTextInput, sends the full current text to
        // the view through setTextStr.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                setTextStr(str); // Text
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * 选择画笔颜色(int)
     */
    private void selectPaintColor(int what) {
        // Only values 0 to 2 reach this method, from the color popup, which keeps it within
        // colorIcons.
        colorIndex = what;
        colorImage.setImageResource(colorIcons[colorIndex]);
        setPaintColor(paintColors[colorIndex]);
    }

    /**
     * 设置画笔颜色
     */
    private void setPaintColor(int color) {
        if (graffitiView != null) {
            graffitiView.setPaintColor(color);
        }
    }

    /**
     * 撤销上一步操作
     */
    public void undo() {
        if (graffitiView != null) {
            graffitiView.undo();
        }
    }

    /**
     * 保存文字
     */
    public void saveEditText() {
        if (graffitiView != null) {
            graffitiView.confirmText();
        }
    }

    /**
     * reset type RadioButton
     */
    private void resetTypeRadio() {
        typeRadioGroup.findViewById(radioButtonIds[typeIndex]).setVisibility(View.VISIBLE);
    }

    /**
     * 设置画笔类型(int)
     */
    public void setGraffitiType(int what) {
        // Example: what = 1 shows the button for the old typeIndex again, hides button 1 so the
        // popup lists only the other shapes, and stores 1 in typeIndex; what = 3 (text) skips all
        // of this.
        if (what < TEXT_TYPE_INDEX) {
            resetTypeRadio();
            typeRadioGroup.findViewById(radioButtonIds[what]).setVisibility(View.GONE);
            typeIndex = what;
            typeLineImage.setImageDrawable(getResources().getDrawable(typeIcons[what]));
        }
        // Runs for every index, so the view's mode always follows the requested type.
        setGraffitiType(graffitiTypes[what]);
    }

    /**
     * 设置画笔类型
     */
    public void setGraffitiType(ShapeType type) {
        if (graffitiView != null) {
            graffitiView.setGraffitiType(type);
        }
    }

    /**
     * 设置文字
     */
    public void setTextStr(String textStr) {
        if (graffitiView != null) {
            graffitiView.setTextStr(textStr);
        }
    }

    /**
     * 高亮显示text type
     */
    private void highlightTextType(boolean isText) {
        if (isText) {
            typeLineImage.setBackgroundColor(0);
            typeTextImage.setBackgroundResource(R.drawable.m126paint_type_bg);
        } else {
            typeLineImage.setBackgroundResource(R.drawable.m126paint_type_bg);
            typeTextImage.setBackgroundColor(0);
        }
    }

    /**
     * 画笔文字大小
     */
    private void setPaintTextSize(int size) {
        if (graffitiView != null) {
            graffitiView.setPaintTextSize(DensityUtils.dpToPx(this, size));
        }
    }

    /**
     * 保存并分享绘图
     */
    public void savePicture() {
        // Cleared before the capture, so a touch change reported during the save marks the image
        // unsaved again.
        hasUnsavedChanges = false; // 图片已保存
        // Example: ex "SH", code "600000" and time 1700000000000 give
        // "QM_SH_600000_1700000000000.png"; a null ex or code shows up as "null" in the name.
        String fileName = "QM_"
                + ex + "_"
                + code + "_"
                + System.currentTimeMillis() + ".png";

        // Captures the canvasLayout view as it is on screen, so the drawings and the background
        // color are in the image.
        Bitmap mBitmap = ImageSaver.captureView(canvasLayout);
        File mFile = ImageSaver.getImageFile(mBitmap, "drawPrice", fileName);

        // The title combines the market name, the market, the name and the code, using the fields
        // read from the Intent.
        String title = "启明_" + exName + "(" + ex + ")_" + name + "(" + code + ")";
        ImageSaver.saveImage(this, mFile, fileName, title);

        MyApplication.setToast("图片保存成功！");
        isSaving = false;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to request code 13 with at least one result are handled, and only the first
        // result, the write permission, decides the outcome.
        if (grantResults != null && grantResults.length > 0 &&
                requestCode == 13) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePicture();
            } else {
                MyApplication.setToast("图片保存，请授权！");
                PermissionHelper.showPermissionDialog(getContext(), "存储空间权限。");
                // Resetting the flag lets the user press share again after granting the
                // permission.
                isSaving = false;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击空白区域，设置文字落点
     */
    @Override
    public void setTextCoordinate(float mX, float mY) {
        // Moves the box 4 px up and to the left of the tap; for example, a tap at (120.7, 300.2)
        // gives margins (116, 296).
        placeTextInput((int) mX - 4, (int) mY  - 4);
    }

    @Override
    public void onTouchEvent2Change(int type, ShapeType graffitiType) {
        // Any shape change counts as unsaved work and cancels the saving state, so the next share
        // press saves again.
        hasUnsavedChanges = true; // 图片未保存
        isSaving = false; // 未在保存图片
    }

    /**
     * get text string
     */
    @Override
    public String getTextStr() {
        // The text must be read before hideTextInput runs, because that call empties the box.
        String txt = editText.getText().toString();
        hideTextInput();
        scheduleHideKeyboard();
        return txt;
    }

    // 根据X、Y落点，设置输入框
    private void placeTextInput(int x, int y) {
        // The cast requires the edit box's parent to give it margin layout params; the margins
        // place it at the given point inside that parent.
        ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
        p2.leftMargin = x;
        p2.topMargin = y;
        editText.setLayoutParams(p2);
        showTextInput();

        scheduleShowKeyboard();
    }

    private void showTextInput() {
        editText.setVisibility(View.VISIBLE);
    }

    private void hideTextInput() {
        // Setting the text to empty also fires the TextWatcher, which sends an empty string to the
        // view.
        editText.setText("");
        editText.clearFocus();
        editText.setVisibility(View.GONE);
    }

    /**
     * 初始化poup
     */
    private void initPopups() {
        // Example: if screenSize[0] is 1080, each popup is 180 px wide and the height value is 40
        // dp in pixels.
        popupWidth = screenSize[0] / 6;
        popupHeight = DensityUtils.dpToPx(this, 40.0F);
        setupColorPopup();
        setupTypePopup();
    }

    /**
     * 显示颜色popup
     */
    private void showColorPopup() {
        if (colorPopup != null) {
            // Placed one popup width from the bottom left corner of the root view.
            colorPopup.showAtLocation(
                    rootView,
                    Gravity.BOTTOM | Gravity.LEFT,
                    popupWidth, 0);
        }
    }

    /**
     * 显示画笔type popup
     */
    private void showTypePopup() {
        if (typePopup != null) {
            // Placed three popup widths from the left, so it is offset further right than the
            // color popup.
            typePopup.showAtLocation(
                    rootView,
                    Gravity.BOTTOM | Gravity.LEFT,
                    popupWidth * 3, 0);
        }
    }

    /**
     * 初始化颜色poup
     */
    private void setupColorPopup() {
        // The view and its listener are built only once; the settings below are applied on every
        // call.
        if (colorPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.m126paint_color_pop, null);

            colorRadioGroup = (RadioGroup) v.findViewById(R.id.popup_rg);
            colorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // The popup closes on any pick, before the choice is applied.
                    colorPopup.dismiss();
                    // Picking button 3 or 4 only swaps which of the two is visible; the color is
                    // left unchanged.
                    if (checkedId == radioButtonIds[3]) {
                        colorRadioGroup.findViewById(radioButtonIds[3]).setVisibility(View.GONE);
                        colorRadioGroup.findViewById(radioButtonIds[4]).setVisibility(View.VISIBLE);
                    } else if (checkedId == radioButtonIds[4]) {
                        colorRadioGroup.findViewById(radioButtonIds[3]).setVisibility(View.VISIBLE);
                        colorRadioGroup.findViewById(radioButtonIds[4]).setVisibility(View.GONE);
                    } else {
                        // Example: with colorIndex 0, picking button 1 shows button 0 again, hides
                        // button 1 and selects color 1, so the current color never appears as a
                        // choice.
                        for (int i = 0; i < 3; i++) {
                            if (checkedId == radioButtonIds[i]) {
                                colorRadioGroup.findViewById(radioButtonIds[colorIndex]).setVisibility(
                                        View.VISIBLE); // 显示原来颜色按钮
                                colorRadioGroup.findViewById(checkedId).setVisibility(
                                        View.GONE); // 隐藏当前颜色按钮
                                selectPaintColor(i);
                                break;
                            }
                        }
                    }
                }
            });
            // The popup has its width fixed to popupWidth and wraps its content in height.
            colorPopup = new PopupWindow(v, popupWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        colorPopup.setAnimationStyle(R.style.PopupAnimation);
        colorPopup.setFocusable(true);
        colorPopup.setOutsideTouchable(true);
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // touch outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        colorPopup.setBackgroundDrawable(dw);
        // Makes sure the popup starts closed.
        colorPopup.dismiss();
    }

    /**
     * 初始化画笔poup
     */
    private void setupTypePopup() {
        if (typePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.m126paint_type_pop, null);
            typeRadioGroup = (RadioGroup) v.findViewById(R.id.popup_rg);
            typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // The popup closes first; for buttons 0 to 2 setGraffitiType(int) then handles
                    // showing and hiding the radio buttons.
                    typePopup.dismiss();
                    if (checkedId == radioButtonIds[3]) {
                        typeRadioGroup.findViewById(radioButtonIds[3]).setVisibility(View.GONE);
                        typeRadioGroup.findViewById(radioButtonIds[4]).setVisibility(View.VISIBLE);
                    } else if (checkedId == radioButtonIds[4]) {
                        typeRadioGroup.findViewById(radioButtonIds[3]).setVisibility(View.VISIBLE);
                        typeRadioGroup.findViewById(radioButtonIds[4]).setVisibility(View.GONE);
                    } else {
                        // Only indices 0 to 2 are passed on, so text mode can never be chosen from
                        // this popup.
                        for (int i = 0; i < 3; i++) {
                            if (checkedId == radioButtonIds[i]) {
                                setGraffitiType(i);
                                break;
                            }
                        }
                    }
                }
            });
            typePopup = new PopupWindow(v, popupWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        typePopup.setAnimationStyle(R.style.PopupAnimation);
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        typePopup.setBackgroundDrawable(dw);
        typePopup.dismiss();
    }

    // ------------键盘部分----------------------------

    /**
     * 是否正在输入文字
     */
    public boolean isAcceptingText() {
        // Returns false until showKeyboard has first obtained the InputMethodManager.
        return (inputMethodManager != null && inputMethodManager.isAcceptingText());
    }

    private void scheduleShowKeyboard() {
        // 触发软键盘显示
        keyboardHandler.removeMessages(1101);
        // Removing the pending message first means that quick repeated requests produce only one
        // show, 400 ms after the last request.
        keyboardHandler.sendEmptyMessageDelayed(1101,
                100 * 4);
    }

    private void scheduleHideKeyboard() {
        // 触发软键盘关闭
        keyboardHandler.removeMessages(1100);
        // The hide request uses the same 400 ms delay and the same collapse of repeated requests.
        keyboardHandler.sendEmptyMessageDelayed(1100,
                100 * 4);
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The manager is fetched lazily on first use and kept in the field afterwards.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        // showKeyboard runs first, which also creates inputMethodManager on first use; the hide
        // call below needs that field to be set.
        showKeyboard();
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(),
                0);
    }

    /**
     * 放弃并退出
     */
    private void discardAndExit() {
        // Clears the shared shape store before finishing, so discarded shapes are not restored
        // later.
        resetImageStore();
        finish();
    }

    /**
     * 退出确认框
     */
    private void confirmExit() {
        if (hasUnsavedChanges) {
            // The later setCancelable(true) overrides the earlier false, so the dialog can also be
            // dismissed without choosing a button.
            new AlertDialog.Builder(this).setTitle("编辑图片")
                    .setMessage("\t是否放弃编辑？")
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            discardAndExit();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setCancelable(true).create().show();

        } else {
            discardAndExit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the on-screen back button.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
