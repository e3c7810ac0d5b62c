/*
 * Lets the user annotate a bitmap passed in the launching intent with arrows, ellipses, rectangles
 * and text, then save the annotated canvas as a PNG. onCreate locks the orientation and calls
 * init, which reads the intent, finds views, wires the text editor, pushes the bitmap, colour,
 * shape type and text size into GraffitiView, and finally builds the colour and type popups. The
 * activity is also GraffitiView's ShapeEditListener: the view asks it where to place the text
 * editor and what text to use, and reports each edit so the unsaved and saving flags reset. Those
 * two flags drive the share, permission-result and exit-confirmation paths, while soft-keyboard
 * changes are deferred through a Handler.
 */
package com.elvinex.live.finance.m126.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.ImageSaver;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m126.model.ShapeType;
import com.elvinex.live.finance.m126.listener.ShapeEditListener;
import com.elvinex.live.finance.m126.model.Shape;
import com.elvinex.live.finance.m126.view.GraffitiView;
import com.elvinex.live.finance.m152.util.FeedbackSubmitter;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.io.File;
import java.util.List;

/**
 * Registered as GraffitiView's listener in setupCanvas, so the callbacks below are called by the
 * view while the user draws.
 */
public class CanvasGraffitiA_L extends BaseACA implements ShapeEditListener {

    private boolean landscape = false;
    private String exchangeCode;
    private String stockCode;
    private String exchangeName;
    private String stockName;

    private View rootView;
    private FrameLayout canvasView;
    private GraffitiView graffitiView;
    private EditText editText;

    private int[] screenSize;
    private int statusHeight = 44;
    private int toolbarHeight = 92;
    private Bitmap bitmap;

    /**
     * Starts true, so leaving before any save asks for confirmation and the first share tap writes
     * a file; savePicture clears it and any shape edit sets it again.
     */
    private boolean unsaved = true;
    /**
     * Set when a save begins, so repeated share taps while a save or permission request is pending
     * return early; cleared when the save ends, permission is denied or the drawing changes.
     */
    private boolean saving = false;

    private PopupWindow colorPopup;
    private PopupWindow typePopup;

    private int popupWidth;
    private int popupHeight;

    private LinearLayout showHideView;
    private ImageView colorIcon;
    private ImageView typeLineIcon;
    private ImageView typeTextIcon;
    private RadioGroup colorPopupGroup;
    private RadioGroup typePopupGroup;

    /**
     * colorIcons holds one icon for each of the first three colours; selectColor indexes both
     * arrays with the same index, which the colour popup only passes as 0 to 2.
     */
    private int[] paintColors = {0xFFFCEC00, 0xFFE61E14, 0xFF00A000, 0xFF0000FF, 0xFF00FFFF, 0xFFFF00FF};
    private int[] colorIcons = {R.drawable.m126paint_color_yellow, R.drawable.m126paint_color_red, R.drawable.m126paint_color_green};
    /**
     * Indexes 0 to 2 are the line-shape choices offered in the type popup and drawn by typeIcons
     * at the same index; index 3, TEXT, is only reached through setGraffitiType(3) from the text
     * button.
     */
    private ShapeType[] graffitiTypes = {ShapeType.LINE_ARROW, ShapeType.ELLIPSE, ShapeType.RECTANGLE, ShapeType.TEXT};

    private int[] typeIcons = {R.drawable.m126paint_type_line_arrow_on, R.drawable.m126paint_type_ellipse_on, R.drawable.m126paint_type_rectangle_on, R.drawable.m126paint_type_text};

    private int colorIndex = 0;
    private int typeIndex = 0;

    private InputMethodManager inputMethodManager;

    /**
     * In both popups slots 0 to 2 are choices, while slots 3 and 4 only swap visibility with each
     * other when checked.
     */
    private int[] popupRadioIds = {R.id.popup_rb1, R.id.popup_rb2, R.id.popup_rb3, R.id.popup_rb4, R.id.popup_rb5};
    /**
     * setGraffitiType(int) updates the popup and toolbar icon only for types below this value, so
     * type 3 (text) leaves the line-type selection untouched.
     */
    private final int typeCount = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, so delayed
     * keyboard work runs on the UI thread: 1100 hides the keyboard, 1101 shows it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1100:
                    refreshKeyboard();
                    break;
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
        super.onResume();
        // Clearing and hiding the editor plus hiding the keyboard means a resumed screen never
        // shows a half-typed text box.
        hideEditText();
        refreshKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m126canvas_graffiti_a);

        if (ThemeSettings.isDarkMode(this)) {
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setNotifyWindowColor(R.color.top_notify);
        }

        Intent intent = getIntent();
        // The "orientation" extra defaults to portrait; only an exact landscape value makes
        // landscape true, which is also reported to the view through getOrientationState.
        landscape = Configuration.ORIENTATION_LANDSCAPE == intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        init();
    }

    public void onClick(View v) {

        // Commits any text being typed into the drawing before any button acts, so saving, undoing
        // or switching tools includes it.
        saveEditText();

        switch (v.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;
            case R.id.btn_share:
                // Once a save has happened and nothing has changed since, share only repeats the
                // saved toast instead of writing another file.
                if (unsaved) {
                    if (saving)
                        return;
                    saving = true;
                    // Request code 13 pairs this call with onRequestPermissionsResult; when the
                    // helper reports the permissions already granted the picture is saved at once,
                    // otherwise saving waits for that callback.
                    if (PermissionHelper.requestPermissionsIfNeeded(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS}, 13)) {
                        savePicture();
                    }
                } else {
                    saving = false;
                    MyApplication.setToast("图片已保存！");
                }
                break;
            case R.id.btn_color:
                showColorPopup();
                break;
            case R.id.btn_type_line:
                // Returns to the last line-type shape kept in typeIndex before opening the popup
                // to change it.
                highlightTextType(false);
                setGraffitiType(graffitiTypes[typeIndex]);
                showTypePopup();
                break;
            case R.id.btn_type_text:
                highlightTextType(true);
                // The int overload with 3 selects TEXT without touching the type popup, since 3 is
                // not below typeCount.
                setGraffitiType(3);
                break;
            case R.id.btn_undo:
                undo();
                break;
            case R.id.show_hide:
                FeedbackSubmitter.submitFeedback(this, null);
                break;
            default:
                break;
        }
    }

    private void init() {
        loadIntentData();

        findViews();

        setupEditText();

        setupCanvas();

        initPopups();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // getExtras is dereferenced directly, so the intent is expected to carry extras; the
        // bitmap itself may be absent, leaving the field null.
        byte[] data = b.getByteArray("bitmap");
        // 交易所
        exchangeName = intent.getStringExtra("ex_name");
        exchangeCode = intent.getStringExtra("ex");
        // 股票
        stockName = intent.getStringExtra("name");
        stockCode = intent.getStringExtra("code");

        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        screenSize = ScreenUtils.getScreenSize(this);

        // Both heights replace the field defaults with measured values; the toolbar height is 46
        // dp converted to pixels.
        statusHeight = ScreenUtils.getStatusBarHeight(this);
        toolbarHeight = DensityUtils.dpToPx(this, 46);
    }

    /**
     * 初始化画板基本布局
     */
    private void findViews() {
        rootView = this.findViewById(R.id.ll_root);
        canvasView = (FrameLayout) findViewById(R.id.canvas_view);
        graffitiView = (GraffitiView) findViewById(R.id.graffiti_view);
        showHideView = (LinearLayout) findViewById(R.id.view_show_hide);
        editText = (EditText) findViewById(R.id.edit_text);
        colorIcon = (ImageView) findViewById(R.id.iv_color);
        typeLineIcon = (ImageView) findViewById(R.id.iv_type_line);
        typeTextIcon = (ImageView) findViewById(R.id.iv_type_text);

        if (ThemeSettings.isDarkMode(this)) {
            canvasView.setBackgroundResource(R.color.top_notify_night);
        } else {
            canvasView.setBackgroundResource(R.color.top_notify);
        }
    }

    /**
     * 初始化画板
     */
    private void setupCanvas() {
        // Runs before initPopups, which is why it uses the ShapeType overload of setGraffitiType:
        // the int overload touches typePopupGroup, which is still null here.
        graffitiView.setBtimap(bitmap);
        graffitiView.setListener(this);
        setPaintColor(paintColors[0]);
        setGraffitiType(graffitiTypes[0]);
        // 14 dp is converted to pixels by setTextSize, for example 42 px on a density of 3.
        setTextSize(14);
    }

    private void setupEditText() {
        editText.setText("请输入...");
        hideEditText();
        refreshKeyboard();
        // Attached after the initial hide, so from here on every edit, including the clearing done
        // by hideEditText, is forwarded to GraffitiView through setTextStr.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                setTextStr(text);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void selectColor(int i) {
        colorIndex = i;
        colorIcon.setImageResource(colorIcons[i]);
        setPaintColor(paintColors[i]);
    }

    private void setPaintColor(int i) {
        if (graffitiView != null) {
            graffitiView.setPaintColor(i);
        }
    }

    public void undo() {
        if (graffitiView != null)
            graffitiView.undo();
    }

    public void saveEditText() {
        if (graffitiView != null)
            graffitiView.confirmText();
    }

    private void showSelectedTypeIcon() {
        // Re-shows the radio button of the current type so it can be picked again once another
        // type is chosen.
        View view = typePopupGroup.findViewById(popupRadioIds[typeIndex]);
        view.setVisibility(View.VISIBLE);
    }

    public void setGraffitiType(int type) {
        // For a line type, the old choice's button is shown again before typeIndex changes and the
        // new choice's button is hidden, so the popup lists only the other shapes; e.g. picking 2
        // while on 0 shows slot 0 and hides slot 2.
        if (type < typeCount) {
            showSelectedTypeIcon();
            typePopupGroup.findViewById(popupRadioIds[type]).setVisibility(View.GONE);

            typeIndex = type;
            typeLineIcon.setImageDrawable(getResources().getDrawable(typeIcons[type]));
        }
        // Every index, including 3 for text, is finally passed to GraffitiView as the matching
        // ShapeType.
        setGraffitiType(graffitiTypes[type]);
    }

    public void setGraffitiType(ShapeType type) {
        if (graffitiView != null)
            graffitiView.setGraffitiType(type);
    }

    public void setTextStr(String str) {
        if (graffitiView != null)
            graffitiView.setTextStr(str);
    }

    private void highlightTextType(boolean flag) {
        if (flag) {
            typeLineIcon.setBackgroundColor(Color.TRANSPARENT);
            typeTextIcon.setBackgroundResource(R.drawable.m126paint_type_bg);
        } else {
            typeLineIcon.setBackgroundResource(R.drawable.m126paint_type_bg);
            typeTextIcon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setTextSize(int size) {
        if (graffitiView != null)
            graffitiView.setPaintTextSize(DensityUtils.dpToPx(this, size));
    }

    public void savePicture() {
        // Cleared before capture, so a tap arriving during the save sees the picture as saved.
        unsaved = false;

        // The name combines exchange code, stock code and the current time in milliseconds, e.g.
        // HT_SH_600000_1700000000000.png with codes SH and 600000.
        String pictureName = "HT_" + exchangeCode + "_" + stockCode + "_" + System.currentTimeMillis() + ".png";

        // Captures the whole canvas frame, so the background and every drawn shape end up in the
        // image.
        Bitmap bitmap = ImageSaver.captureView(canvasView);

        File saveFolder = ImageSaver.getImageFile(bitmap, "drawPrice", pictureName);

        ImageSaver.saveImage(this, saveFolder, pictureName, "示例资讯_" + exchangeName + "(" + exchangeCode + ")_" + stockName + "(" + stockCode + ")");

        MyApplication.setToast("图片保存成功！");

        saving = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 13 with a non-empty result is handled, and only the first permission's
        // result decides whether to save or show the permission dialog.
        if (grantResults != null && grantResults.length > 0 && requestCode == 13) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePicture();
            } else {
                MyApplication.setToast("图片保存，请授权！");
                PermissionHelper.showPermissionDialog(getContext(), "存储空间权限。");
                saving = false;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setTextCoordinate(float x, float y) {
        // The editor is placed 4 px up and left of the touch point, e.g. a touch at (100.7, 50.2)
        // moves it to (96, 46).
        moveEditText((int) x - 4, (int) y - 4);
    }

    @Override
    public void onTouchEvent2Change(int isUp, ShapeType type) {
        // Any change to the drawing makes the next share tap save again and releases the saving
        // guard.
        unsaved = true;
        saving = false;
    }

    @Override
    public String getTextStr() {
        // The text is read before hideEditText clears the field, which would otherwise return an
        // empty string; the keyboard is hidden 120 ms later through message 1100.
        String text = editText.getText().toString();
        hideEditText();
        scheduleTextUpdate();
        return text;
    }

    @Override
    public boolean getOrientationState() {
        return landscape;
    }

    private void moveEditText(int x, int y) {
        // The editor's layout params are expected to be margin params, as the cast requires; left
        // and top margins position it over the canvas.
        ViewGroup.MarginLayoutParams Params = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
        Params.leftMargin = x;
        Params.topMargin = y;
        editText.setLayoutParams(Params);
        showEditText();
        // The keyboard is requested 400 ms later through message 1101, giving the newly visible
        // editor time to be laid out.
        scheduleShowKeyboard();
    }

    private void showEditText() {
        editText.setVisibility(View.VISIBLE);
    }

    private void hideEditText() {
        // Clearing the text also fires the TextWatcher, so GraffitiView receives an empty string
        // too.
        editText.setText("");
        editText.clearFocus();
        editText.setVisibility(View.GONE);
    }

    private void initPopups() {
        // Each popup is one sixth of the screen width, e.g. 180 px on a 1080 px screen; the colour
        // popup opens at x = 180 and the type popup at 3 × 180 = 540, above their toolbar buttons.
        popupWidth = screenSize[0] / 2 / 3;
        popupHeight = DensityUtils.dpToPx(this, 40);

        createColorPopup();
        createTypePopup();
    }

    private void showColorPopup() {
        if (colorPopup != null) {
            colorPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, popupWidth, 0);
        }
    }

    private void showTypePopup() {
        if (typePopup != null) {
            typePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, popupWidth * 3, 0);
        }
    }

    private void createColorPopup() {

        if (colorPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.m126paint_color_pop, null);
            colorPopupGroup = (RadioGroup) contentView.findViewById(R.id.popup_rg);
            colorPopupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    colorPopup.dismiss();
                    // Checking slot 3 or 4 only swaps which of those two buttons is visible; no
                    // colour changes.
                    if (checkedId == popupRadioIds[3]) {
                        colorPopupGroup.findViewById(popupRadioIds[3]).setVisibility(View.GONE);
                        colorPopupGroup.findViewById(popupRadioIds[4]).setVisibility(View.VISIBLE);
                    } else if (checkedId == popupRadioIds[4]) {
                        colorPopupGroup.findViewById(popupRadioIds[3]).setVisibility(View.VISIBLE);
                        colorPopupGroup.findViewById(popupRadioIds[4]).setVisibility(View.GONE);
                    } else {
                        // For a colour choice, the button of the old colour is shown again, the
                        // chosen one is hidden and the colour is applied; e.g. moving from yellow
                        // (0) to green (2) shows slot 0 and hides slot 2.
                        for (int i = 0; i < 3; i++) {
                            if (checkedId == popupRadioIds[i]) {
                                colorPopupGroup.findViewById(popupRadioIds[colorIndex]).setVisibility(View.VISIBLE);
                                colorPopupGroup.findViewById(checkedId).setVisibility(View.GONE);
                                selectColor(i);
                                return;
                            }
                        }
                    }
                }
            });
            // Created once; later calls only reapply the window settings below.
            colorPopup = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Focusable and outside-touchable with a transparent background, so a touch outside closes
        // the popup; dismiss makes sure it starts hidden.
        colorPopup.setAnimationStyle(R.style.PopupAnimation);
        colorPopup.setFocusable(true);
        colorPopup.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        colorPopup.setBackgroundDrawable(cd);
        colorPopup.dismiss();
    }

    private void createTypePopup() {

        if (typePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.m126paint_type_pop, null);
            typePopupGroup = (RadioGroup) contentView.findViewById(R.id.popup_rg);
            typePopupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    typePopup.dismiss();

                    if (checkedId == popupRadioIds[3]) {
                        typePopupGroup.findViewById(popupRadioIds[3]).setVisibility(View.GONE);
                        typePopupGroup.findViewById(popupRadioIds[4]).setVisibility(View.VISIBLE);
                    } else if (checkedId == popupRadioIds[4]) {
                        typePopupGroup.findViewById(popupRadioIds[3]).setVisibility(View.VISIBLE);
                        typePopupGroup.findViewById(popupRadioIds[4]).setVisibility(View.GONE);
                    } else {
                        // Only slots below typeCount select a shape, through the int overload that
                        // also updates the popup and toolbar icon.
                        for (int i = 0; i < typeCount; i++) {
                            if (checkedId == popupRadioIds[i]) {
                                setGraffitiType(i);
                                return;
                            }
                        }
                    }
                }
            });
            typePopup = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        typePopup.setAnimationStyle(R.style.PopupAnimation);
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        typePopup.setBackgroundDrawable(cd);
        typePopup.dismiss();

    }

    public boolean isAcceptingText() {
        // False until showKeyboard has created the input method manager.
        return inputMethodManager != null && inputMethodManager.isAcceptingText();
    }

    private void scheduleShowKeyboard() {
        // Removing pending messages first keeps only the latest request, so rapid taps cause one
        // keyboard show 400 ms after the last one.
        handler.removeMessages(1101);
        handler.sendEmptyMessageDelayed(1101, 400);
    }

    private void scheduleTextUpdate() {
        handler.removeMessages(1100);
        handler.sendEmptyMessageDelayed(1100, 120);
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED asks the input method to show even though the request did not come from an
        // explicit user focus on the field.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    // Makes sure the input method manager exists, then hides the soft keyboard
    private void refreshKeyboard() {
        showKeyboard();
        // Uses the decor view's window token so the keyboard is hidden no matter which view holds
        // focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void confirmExit() {
        // With unsaved work a dialog asks before finishing; the later setCancelable(true) is the
        // value that applies, so back or an outside tap also dismisses the dialog.
        if (unsaved) {
            new AlertDialog.Builder(this)
                    .setTitle("编辑图片")
                    .setMessage("\t是否放弃编辑？")
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same confirmation as the back button.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceAfter() {

    }

    @Override
    public List<Shape> onRestoreInstanceDatas() {
        // No shapes are supplied for restoring, and the matching save callback below keeps
        // nothing.
        return null;
    }

    @Override
    public void onSvaeInstanceDatas(List<Shape> dataSet) {

    }
}
