/*
 * Lets the user pick a colour from a hue/saturation grid, a brightness seek bar and a six-digit
 * hex field, then returns it to the caller. The colour lives in two forms: the hsv array, which
 * the grid adapter holds by reference, and colorValue, the hex string that is finally returned.
 * Each input path (a grid tap through onlickView, the seek bar, or the hex field losing focus)
 * rebuilds the other views from hsv. The adapter is created only by a delayed message from
 * onResume, so any path that touches it needs that message to have run.
 */
package com.elvinex.live.finance.colors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseActivity;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class ColorPickerA extends BaseActivity implements
        OnColorSelectListener {
    private String title = "颜色设置";
    private String colorValue;
    private TextView titleView;
    private EditText colorTextInput;
    private View colorShowView;
    private View brightnessView;
    private SeekBar seekBar;
    private int cellWidth;
    private int cellHeight;
    private RecyclerView gridRecycler;
    private View brightnessBackgroundView;
    private ColorPickerAdapter adapter;
    private float[] hsv;
    /**
     * Field with a hidden cursor used as a focus sink: giving it focus takes focus from the hex
     * field, which runs that field's validation.
     */
    private EditText focusedInput;
    private android.widget.Button completeButton;
    private android.widget.Button confirmButton;
    private Context context;
    private RelativeLayout colorLayout;
    private LinearLayout paramLayout;
    /**
     * Set just before a programmatic seek bar update, so the listener skips rebuilding the colour
     * from the rounded progress.
     */
    private boolean ignoreNextChange;
    private final int MSG_SHOW_KEYBOARD = 289;
    private final int MSG_INIT_ADAPTER = 290;
    /**
     * Runs the work that onResume delays: the keyboard call first, then the grid build.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_KEYBOARD:
                    toggleSoftInput();
                    break;

                case MSG_INIT_ADAPTER:
                    initAdapter();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 120);
        // A new adapter is built on every resume, from the current hsv and the cell sizes computed
        // in initViews.
        handler.sendEmptyMessageDelayed(MSG_INIT_ADAPTER, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        if (ThemeSettings.isDarkMode(context)) {
            setContentView(R.layout.m125color_picker_a_night);
        } else {
            setContentView(R.layout.m125color_picker_a);
        }
        // Missing or empty extras fall back to the defaults; a non-empty colour must be accepted
        // by Color.parseColor and be at least six characters long, or initViews throws.
        title = getIntent().getStringExtra("title_string");
        if (TextUtils.isEmpty(title)) {
            title = "颜色设置";
        }
        colorValue = getIntent().getStringExtra("color_picker_value");
        if (TextUtils.isEmpty(colorValue)) {
            colorValue = "#ffffff";
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusedInput.requestFocus();
                toggleSoftInput();
            }
        });
        initViews();
        setListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        colorTextInput = (EditText) findViewById(R.id.color_text_value);
        confirmButton = (android.widget.Button) findViewById(R.id.btn_confirm);
        colorShowView = findViewById(R.id.color_show);
        brightnessView = findViewById(R.id.color_brightness);
        seekBar = (SeekBar) findViewById(R.id.color_seek_bar);
        colorLayout = (RelativeLayout) findViewById(R.id.color_layout);
        gridRecycler = (RecyclerView) findViewById(R.id.color_grid);
        brightnessBackgroundView = findViewById(R.id.brightness_view);
        completeButton = (android.widget.Button) findViewById(R.id.btn_complete);
        focusedInput = (EditText) findViewById(R.id.focused_state);
        focusedInput.setCursorVisible(false);
        paramLayout = (LinearLayout) findViewById(R.id.ll_param);
        titleView.setText(title);
        hsv = new float[3];
        // Parsed once to fill hsv; every later change edits this array in place.
        int color = Color.parseColor(colorValue);
        Color.colorToHSV(color, hsv);
        colorShowView.setBackgroundColor(color);
        // Shows only the last six hex digits, so "#ffffff" and "#ff00ff00" both display their RGB
        // part.
        colorTextInput.setText(colorValue.substring(colorValue.length() - 6));
        // Maps brightness 0.2..1 onto progress in steps of 0.01; brightness 1 gives 80 and 0.5
        // gives 30.
        seekBar.setProgress(Math.round((hsv[2] - 0.2f) / 0.01f));
        updateGradient(hsv);
        int[] divide = ScreenUtils.getScreenSize(context);
        int width = divide[0];
        int height = divide[1] - DensityUtils.dpToPx(this, 172f);
        // Twelve square columns span the width, and whole rows fill the height left after 172dp.
        // At 1080x1920 with 172dp = 516px, cells are 90px and 1404/90 gives 15 rows, 1350px tall.
        cellWidth = width / 12;
        int rows = height / cellWidth;
        // Holds a row count, not a pixel height; the adapter receives it as rows.
        cellHeight = rows;
        ViewGroup.LayoutParams layoutParams = colorLayout.getLayoutParams();
        layoutParams.height = rows * cellWidth;
        colorLayout.setLayoutParams(layoutParams);
        updateBrightness();
        GridLayoutManager layoutManager = new GridLayoutManager(
                this,
                12,
                GridLayoutManager.VERTICAL,
                false);
        gridRecycler.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        adapter = new ColorPickerAdapter(this, this, cellWidth, cellHeight,
                hsv);
        gridRecycler.setAdapter(adapter);
    }

    private void updateBrightness() {
        // Turns brightness into the alpha of a black overlay: brightness 0.5 gives 127, shown as
        // "#7f000000".
        int alpha = (int) (255 * (1.f - hsv[2]));
        String strHex;
        // Values below 16 use the table to keep two hex digits, so 12 becomes "0C". Larger values
        // are capped at CC (204), the alpha for the lowest brightness of 0.2.
        if (alpha < hexDigits.length) {
            strHex = hexDigits[alpha];
            strHex = "#" + strHex + "000000";
        } else {
            String s = Integer.toHexString(alpha);
            s = alpha > 204 ? "CC" : s;
            strHex = "#" + s + "000000";
        }
        brightnessBackgroundView.setBackgroundColor(Color.parseColor(strHex));
    }

    private void setListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Uses up the flag set by the hex field, so the exact parsed colour is not
                // replaced by one rebuilt from the rounded progress.
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                // Progress 30 gives brightness 0.5; hue and saturation are kept.
                hsv[2] = 0.01f * progress + 0.2f;
                int color = Color.HSVToColor(hsv);
                // toHexString of an opaque colour gives eight digits, such as "ffff0000", so the
                // last six are the RGB part.
                colorValue = Integer.toHexString(color);
                colorShowView.setBackgroundColor(color);
                colorTextInput.setText(colorValue
                        .substring(colorValue.length() - 6));
                updateBrightness();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        colorTextInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmButton.setVisibility(View.VISIBLE);
                    colorTextInput.setCursorVisible(false);
                    colorTextInput.setSelection(colorTextInput.getText()
                            .toString().length());
                    colorTextInput.setCursorVisible(true);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    // Validation runs whenever focus leaves the field, whichever control took it.
                    String string = colorTextInput.getText().toString();
                    // Only six hex digits are passed on to Color.parseColor.
                    if (TextUtils.isEmpty(string) || !string.matches("[0-9a-fA-F]{6}")) {
                        MyApplication.setToast("请输入6位正确颜色值(0-9、a-f 或 A-F)");
                    } else {
                        ignoreNextChange = true;
                        setColorFromHex(string);
                    }
                }
            }
        });
        colorTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String string = colorTextInput.getText().toString();
                    // Checks only the length here; the full hex check runs on the focus loss
                    // caused by moving focus to focusedInput.
                    if (TextUtils.isEmpty(string) || string.length() != 6) {
                        MyApplication.setToast("请输入6位正确颜色值(0-9、a-f 或 A-F)");
                    } else {
                        colorTextInput.clearFocus();
                        focusedInput.requestFocus();
                        toggleSoftInput();
                    }
                }
                // Returning true consumes every editor action, not only DONE.
                return true;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus off the hex field commits its value through the field's focus
                // listener.
                focusedInput.requestFocus();
                toggleSoftInput();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets a result; Up and Back finish without one.
                returnResult();
                finish();
            }
        });
        paramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusedInput.requestFocus();
                toggleSoftInput();
            }
        });
        focusedInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    toggleSoftInput();
                }
            }
        });
    }

    @Override
    public void onlickView(float[] fs) {
        // Takes hue and saturation from the tapped cell and keeps the current brightness, so the
        // seek bar and overlay need no update.
        hsv[0] = fs[0];
        hsv[1] = fs[1];
        int color = Color.HSVToColor(hsv);
        colorValue = Integer.toHexString(color);
        colorShowView.setBackgroundColor(color);
        colorTextInput.setText(colorValue.substring(colorValue.length() - 6));
        updateGradient(hsv);
    }

    /**
     * Paints the brightness bar in this hue and saturation, from brightness 0.2 at the left to 1
     * at the right, matching the seek bar's range.
     */
    private void updateGradient(float[] fs) {
        float[] gradient2 = {fs[0], fs[1], 0.2f};
        int color2 = Color.HSVToColor(gradient2);
        float[] gradient1 = {fs[0], fs[1], 1f};
        int color1 = Color.HSVToColor(gradient1);
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color2,
                color1});
        brightnessView.setBackgroundDrawable(gradient);
    }

    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sends a forced show and then a hide for the decor view's window, in that order.
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void setColorFromHex(String hexString) {
        // The "ff" prefix makes the parsed colour fully opaque.
        int color = Color.parseColor("#ff" + hexString);
        colorValue = Integer.toHexString(color);
        colorShowView.setBackgroundColor(color);
        // Overwrites the shared hsv in place, then has the adapter move its selection mark; the
        // adapter exists only after MSG_INIT_ADAPTER has run.
        Color.colorToHSV(color, hsv);
        adapter.setHsv(hsv);
        seekBar.setProgress(Math.round((hsv[2] - 0.2f) / 0.01f));
        updateBrightness();
    }

    private void returnResult() {
        // colorValue is either the caller's "#..." string, if untouched, or a bare eight-digit
        // value from toHexString; both leave here with one leading "#".
        if (!colorValue.startsWith("#")) {
            colorValue = "#" + colorValue;
        }
        Intent intent = new Intent();
        intent.putExtra("color_picker_value", colorValue);
        setResult(1, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Two-digit forms for 0 to 15, indexed by alpha in updateBrightness.
     */
    private String[] hexDigits = {"00", "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "0A", "0B", "0C", "0D", "0E", "0F"};
}
