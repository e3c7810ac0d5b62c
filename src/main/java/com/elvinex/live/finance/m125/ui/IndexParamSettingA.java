/*
 * Lets the user edit the numeric parameters and line colors of one chart indicator, chosen by the
 * "index2param_set" intent extra, and stores them in ChartSettings. onCreate reads defaults,
 * limits and color names from IndicatorConfig. It then builds one row per parameter (an EditText
 * paired with a SeekBar) and one color row per legend entry, each filled from the values saved in
 * ChartSettings. The seek bars, commitValue, the reset button and the color picker result all
 * write to currentValues and currentColors. Only the handler's finish message copies those arrays
 * into ChartSettings through saveParams. For MA, an extra line-count control shows or hides rows
 * in both containers and stores its count at once, and the shared inputError flag blocks the save
 * while it is set.
 */
package com.elvinex.live.finance.m125.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.colors.ColorCircleView;
import com.elvinex.live.finance.colors.ColorPickerA;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class IndexParamSettingA extends BaseACA {

    private int[] defaultValues; // 参数默认值
    private int[] minValues; // 参数最小值
    private int[] maxValues; // 参数最大值
    private int paramIndex = 0; // 参数所属指标对应的ID
    private String[] defaultColors; // 默认颜色
    private String[] colorNames; // 颜色项的名称
    private int[] currentValues; // 当前参数值
    private String[] currentColors; // 当前颜色值
    private LinearLayout valueContainer; // 参数区块的主布局
    private LinearLayout paramLayout; // 参数区块
    private LinearLayout colorContainer; // 颜色区块的主布局
    private EditText[] valueInputs; // 参数集合
    private SeekBar[] valueSeekBars; // Seekbar集合
    private int valueItemLayout; // Every param edit view layout
    private ColorCircleView[] colorViews; // 颜色值集合
    private int colorItemLayout; // Every color item's View layout
    private TextView resetButton; // 重置按钮
    private Button completeButton; // 完成按钮
    private EditText focusSink; // 焦点，在点击EditText输入框时获得焦点，输入框失去焦点
    private int pendingColorIndex = -1; // 颜色选择的index
    private String introText; // 指标说明文字
    /**
     * Request code for the color picker; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int COLOR_PICKER_VALUE_RESULT = 1;
    private TextView maAddButton;
    private TextView maSubButton;
    /**
     * Replaced by the stored ChartSettings count in setupMaButtons before updateMaVisibility or
     * the buttons read it.
     */
    private int maCount = 4;
    private EditText maCountInput;
    /**
     * Set to this activity in onCreate and used as the Context for inflating rows, starting the
     * picker and every ChartSettings call.
     */
    private Context context;

    /**
     * Handler message codes: one saves and closes the screen, the other hides the soft keyboard.
     */
    private final int MSG_FINISH = 290;
    private final int MSG_REFRESH_FOCUS = 291;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    // inputError is read again when the delayed message arrives, so an error
                    // raised after the click still blocks saving and closing.
                    if (!inputError) {
                        saveParams();
                        finish();
                    }
                    break;
                case MSG_REFRESH_FOCUS:
                    refreshSoftInput();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadParams() {
        // createValueRow reads minValues and maxValues at every index of defaultValues, so each of
        // these rows needs at least as many entries; minValues is taken from paramCounts as it
        // stands.
        defaultValues = IndicatorConfig.defaultParams[paramIndex];
        minValues = IndicatorConfig.paramCounts[paramIndex];
        maxValues = IndicatorConfig.paramLimits[paramIndex];

        // PP gets three fixed names instead of its legend names, matching the three colors
        // saveParams always stores for it.
        if ("PP".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            colorNames = new String[]{"轴心点PP", "支撑位S", "阻力位R"};
        } else {
            colorNames = IndicatorConfig.legendNames[paramIndex];
        }
        // These defaults are used only by the reset button; the colors shown at start come from
        // ChartSettings.
        if ("FXBS1".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            defaultColors = IndicatorConfig.secondaryLineColors;
        } else if ("FXBS2".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            defaultColors = IndicatorConfig.tertiaryLineColors;
        } else {
            defaultColors = IndicatorConfig.defaultLineColors;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with a short delay rather than called here, so the keyboard is hidden after
        // onResume has returned, including on return from the color picker.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_FOCUS, 120L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme picks the screen layout and also the row layouts that createValueRow and
        // createColorRow inflate later.
        if (ThemeSettings.isDarkMode(this.getContext())) {
            setContentView(R.layout.m125index_param_setting_a_night);
            super.setNotifyWindowColor(R.color.top_notify_night);
            valueItemLayout = R.layout.m125index_param_value_night;
            colorItemLayout = R.layout.m125index_param_color_night;
        } else {
            setContentView(R.layout.m125index_param_setting_a);
            super.setNotifyWindowColor(R.color.top_notify);
            valueItemLayout = R.layout.m125index_param_value;
            colorItemLayout = R.layout.m125index_param_color;
        }
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // A missing extra falls back to indicator 0; every IndicatorConfig lookup below uses this
        // index.
        paramIndex = getIntent().getIntExtra("index2param_set", 0);
        TextView title = (TextView) findViewById(R.id.indexparam_value);
        title.setText(IndicatorConfig.indicatorNames[paramIndex]);
        loadIntroduction();// 读取指标公式说明

        // Order matters: loadParams fills the arrays whose lengths initViews uses to size its row
        // arrays, and setupMaSection needs the rows initViews has added to both containers.
        loadParams(); // 加载数据
        initViews();
        setupMaSection();
    }

    private void setupMaButtons() {
        maSubButton = (TextView) findViewById(R.id.btn_indexparam_set_ma_sub);
        maSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text, count stays 2 while the field is reset to 1, so the step below
                // lowers the count to 1.
                int count = 2;
                String maCountStr = maCountInput.getText().toString();
                if (!TextUtils.isEmpty(maCountStr)) {
                    count = Integer.valueOf(maCountStr);
                } else {
                    maCountInput.setText("1");
                }
                // A count above 8 is refused and the field is restored from maCount. Otherwise,
                // for example, text 4 becomes 3 and the row at index 3, the fourth, is hidden in
                // both containers.
                if (count > 8) {
                    showMaCountError();
                } else if (count > 1) {
                    setMaCount(count - 1);
                    valueContainer.getChildAt(maCount).setVisibility(View.GONE);
                    colorContainer.getChildAt(maCount).setVisibility(View.GONE);
                    maCountInput.setText(String.valueOf(maCount));
                } else {
                    MyApplication.setToast("请至少保留1条");
                }
            }
        });
        maCountInput = (EditText) findViewById(R.id.tv_indexparam_set_ma_count);
        // Load the stored count before any listener can run and before updateMaVisibility reads
        // it.
        maCount = ChartSettings.getMacdParam(context);
        maCountInput.setText(String.valueOf(maCount));
        maAddButton = (TextView) findViewById(R.id.btn_indexparam_set_ma_add);
        maAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text leaves count at 0, so the first row is shown and the count becomes 1.
                // Text 4 instead shows the row at index 4, the fifth, and raises the count to 5.
                int count = 0;
                String maCountStr = maCountInput.getText().toString();
                if (!TextUtils.isEmpty(maCountStr)) {
                    count = Integer.valueOf(maCountStr);
                } else {
                    maCountInput.setText("1");
                }
                if (count < 8) {
                    valueContainer.getChildAt(count).setVisibility(View.VISIBLE);
                    colorContainer.getChildAt(count).setVisibility(View.VISIBLE);
                    setMaCount(count + 1);
                    maCountInput.setText(String.valueOf(maCount));
                } else {
                    MyApplication.setToast("请不要超过8条");
                }
            }
        });
    }

    private void bindMaCountInput() {

        // Gaining focus puts the cursor at the end. Losing it, for example when focusSink takes
        // focus, validates the typed count.
        maCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    maCountInput.setSelection(maCountInput.getText().toString().length());
                    maCountInput.setCursorVisible(true);
                } else {
                    commitMaCount();
                }
            }
        });

        maCountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action, so the editor's default handling
                // never runs for this field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitMaCount();
                }
                return true;
            }
        });
    }

    /**
     * The count is written to ChartSettings immediately, so MA count changes persist even if the
     * screen is left without pressing complete.
     */
    private void setMaCount(int count) {
        maCount = count;
        ChartSettings.setMacdParam(this.context, count);
    }

    /**
     * Touches children 0 through 7 of both containers, so each needs at least eight rows by now.
     * Rows below maCount are shown; the rest are removed from layout.
     */
    private void updateMaVisibility() {
        for (int i = 0; i < 8; i++) {
            if (i < maCount) {
                valueContainer.getChildAt(i).setVisibility(View.VISIBLE);
                colorContainer.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                valueContainer.getChildAt(i).setVisibility(View.GONE);
                colorContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    private void setupMaSection() {
        // Only MA gets the count controls. setupMaButtons must run first because it finds
        // maCountInput and loads maCount, which the next two calls use.
        if ("MA".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            findViewById(R.id.ll_indexparam_set_ma).setVisibility(View.VISIBLE);
            setupMaButtons();
            updateMaVisibility();
            bindMaCountInput();
        } else {
            findViewById(R.id.ll_indexparam_set_ma).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        valueContainer = (LinearLayout) findViewById(R.id.ll_param_value);
        // These arrays are sized even for CDP, where no rows are built, so reset and save skip CDP
        // explicitly.
        currentValues = new int[defaultValues.length];
        valueInputs = new EditText[defaultValues.length];
        valueSeekBars = new SeekBar[defaultValues.length];
        // 当前指标为CDP时显示说明
        if ("CDP".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            findViewById(R.id.indexparam_value_msg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.indexparam_value_msg).setVisibility(View.GONE);
            // 如果存在可选参数，那么加载
            if (defaultValues.length > 0) {
                findViewById(R.id.indexparam_value).setVisibility(View.VISIBLE);
                for (int i = 0; i < defaultValues.length; i++) {
                    currentValues[i] = ChartSettings.getParamValue(context, paramIndex, i); // 当前参数值，从缓存中读取
                    valueContainer.addView(createValueRow(i)); // 新加一条参数view
                }
            } else {
                findViewById(R.id.indexparam_value).setVisibility(View.GONE);
            }
        }

        colorContainer = (LinearLayout) findViewById(R.id.ll_param_color);
        currentColors = new String[colorNames.length];
        colorViews = new ColorCircleView[colorNames.length];
        // Color rows follow the same rule: they start from saved colors, and child i of
        // colorContainer belongs to color i.
        if (colorNames.length > 0) {
            findViewById(R.id.indexparam_color).setVisibility(View.VISIBLE);
            for (int i = 0; i < colorNames.length; i++) {
                currentColors[i] = ChartSettings.getParamColorByIndex(context, paramIndex, i); // 当前颜色，从缓存中读取
                colorContainer.addView(createColorRow(i)); // 新加一条颜色view
            }
        } else {
            findViewById(R.id.indexparam_color).setVisibility(View.GONE);
        }

        // An input used only to pull focus away from the parameter fields, which fires their
        // focus-loss commit; when it gains focus, the keyboard is hidden.
        focusSink = (EditText) findViewById(R.id.focused_state);
        focusSink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    refreshSoftInput();
                }
            }
        });

        paramLayout = (LinearLayout) findViewById(R.id.ll_param);
        // A tap on the parameter area outside the inputs moves focus to focusSink, committing
        // whichever field was being edited.
        paramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusSink.requestFocus();
                refreshSoftInput();
            }
        });

        resetButton = (TextView) findViewById(R.id.btn_reset);
        resetButton.setFocusable(true);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For CDP no value rows exist, so valueSeekBars holds only nulls and must not be
                // touched; only colors are reset.
                if (!"CDP".equals(IndicatorConfig.indicatorNames[paramIndex])) {
                    for (int i = 0; i < defaultValues.length; i++) {
                        currentValues[i] = defaultValues[i];
                        // Progress is offset by the minimum and clamped at 0; for example, a
                        // default of 12 with a minimum of 2 gives progress 10. Reset stores
                        // nothing until complete is pressed.
                        valueSeekBars[i].setProgress(Math.max(defaultValues[i] - minValues[i], 0));
                        // Parameter 1 of indicator 1 is kept in tenths, so a stored 25 is shown as
                        // 2.5.
                        if (paramIndex == 1 && i == 1) {
                            valueInputs[i].setText(String.valueOf(defaultValues[i] / 10f));
                        } else {
                            valueInputs[i].setText(String.valueOf(defaultValues[i]));
                        }
                    }
                }

                for (int i = 0; i < colorNames.length; i++) {
                    currentColors[i] = defaultColors[i];
                    colorViews[i].setColorBackground(Color.parseColor(defaultColors[i]));
                }
            }
        });

        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus first makes the field being edited commit through its focus
                // listener, so inputError reflects its latest text before the check.
                focusSink.requestFocus();
                refreshSoftInput();

                if (inputError) {
                    showRangeError();
                } else {
                    // Finishing is posted rather than done here; the handler checks inputError
                    // again before saving.
                    handler.sendEmptyMessageDelayed(MSG_FINISH, 200L);
                }

            }
        });
    }

    private void saveParams() {
        // Values are written by index for every parameter; CDP is skipped because it has no value
        // rows.
        if (!"CDP".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            for (int i = 0; i < defaultValues.length; i++) {
                ChartSettings.setParamValue(context, paramIndex, i, currentValues[i]);
            }
        }

        int itemToStoreCount = colorNames.length;
        if ("PP".equals(IndicatorConfig.indicatorNames[paramIndex])) {
            itemToStoreCount = 3; // PP固定保存3个颜色
        }
        // Otherwise one color is stored per color row, in row order.
        for (int i = 0; i < itemToStoreCount; i++) {
            ChartSettings.setParamColor(context, paramIndex, i, currentColors[i]);
        }
    }

    /**
     * Forces the keyboard shown on the decor view and then hides it from the window token, so the
     * pair ends with the keyboard closed.
     */
    private void refreshSoftInput() {
        // 收起键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Set just before commitValue moves a seek bar, so the listener skips the progress event that
     * call raises and leaves the text field alone.
     */
    private boolean ignoreProgressEvent = false; // 忽略Progress Change事件
    /**
     * This flag is shared by all parameter inputs and the MA count field. Any failed check sets
     * it, and only a valid commit in commitValue or commitMaCount sets it back to false.
     */
    private boolean inputError; // EditTextView 输入是否错误

    /**
     * 创建参数输入行
     *
     * @param index -参数索引
     * @return 参数行view
     */
    private View createValueRow(final int index) {
        // Inflated without a parent, since the caller adds it to valueContainer. The input and
        // seek bar are kept at this index so that reset can update them.
        View itemView = LayoutInflater.from(context).inflate(valueItemLayout, null);
        TextView name = (TextView) itemView.findViewById(R.id.index_param_value_name);
        final EditText value = (EditText) itemView.findViewById(R.id.index_param_value);
        TextView minValue = (TextView) itemView.findViewById(R.id.index_param_value_min);
        TextView maxValue = (TextView) itemView.findViewById(R.id.index_param_value_max);
        final SeekBar seekBar = (SeekBar) itemView.findViewById(R.id.index_param_seek_bar);
        valueInputs[index] = value;
        valueSeekBars[index] = seekBar;
        // Losing focus, for example when the complete button or a tap on the parameter area
        // focuses focusSink, validates the text through commitValue.
        value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // EditText获得焦点
                    value.setSelection(value.getText().toString().length());
                    value.setCursorVisible(true);
                } else {
                    // EditText失去焦点
                    commitValue(index, value, seekBar);
                }
            }
        });

        value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitValue(index, value, seekBar);
                }
                return true;
            }
        });

        // For this one parameter the value, min and max are shown divided by 10, while the arrays
        // keep whole tenths.
        name.setText(IndicatorConfig.paramNames[paramIndex][index]);
        if (paramIndex == 1 && index == 1) {
            value.setText(String.valueOf(currentValues[index] / 10f));
            minValue.setText(String.valueOf(minValues[index] / 10f));
            maxValue.setText(String.valueOf(maxValues[index] / 10f));
        } else {
            value.setText(String.valueOf(currentValues[index]));
            minValue.setText(String.valueOf(minValues[index]));
            maxValue.setText(String.valueOf(maxValues[index]));
        }
        // 设置seekbar
        // 可以通过EditText进行修改，二者关联
        seekBar.setMax(maxValues[index] - minValues[index]);
        // The bar covers 0 to max minus min, so progress plus the minimum is the value; min 2, max
        // 100 and value 12 give a bar max of 98 and progress 10.
        seekBar.setProgress(currentValues[index] - minValues[index]);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 忽略对EditText触发的seekbar值变化，以免循环改变
                if (ignoreProgressEvent) {
                    ignoreProgressEvent = false;
                    return;
                }
                // Dragging only rewrites the text; currentValues changes when tracking stops.
                int valueInt = minValues[index] + progress;
                if (paramIndex == 1 && index == 1) {
                    value.setText(String.valueOf(valueInt / 10f));
                } else {
                    value.setText(String.valueOf(valueInt));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag hides the keyboard.
                refreshSoftInput();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag updates currentValues, computed from progress; the text
                // written while dragging is not parsed.
                currentValues[index] = seekBar.getProgress() + minValues[index];
            }

        });

        return itemView;
    }

    /**
     * Empty text counts as 0 and fails the range check, as does any count above 8.
     */
    private void commitMaCount() {
        String countString = maCountInput.getText().toString();
        int count = 0;
        if (!TextUtils.isEmpty(countString)) {
            count = Integer.valueOf(countString);
        }
        // A valid count clears the shared error flag, stores the count, updates the visible rows
        // and hands focus to focusSink to close the keyboard.
        if (count > 0 && count <= 8) {
            inputError = false;
            setMaCount(count);
            updateMaVisibility();
            maCountInput.clearFocus();
            focusSink.requestFocus();
            refreshSoftInput();
        } else {
            showMaCountError();
        }
    }

    private void showMaCountError() {
        // Sets the shared error flag and puts the last accepted maCount back in the field, with
        // the cursor at the end.
        inputError = true;
        MyApplication.setToast("请输入 1 到 8 范围内的整数！");
        maCountInput.setText(String.valueOf(maCount));
        maCountInput.setSelection(maCountInput.getText().toString().length());
        maCountInput.setCursorVisible(true);
    }

    /**
     * 检验输入值是否合法，并做对应处理
     *
     * @param index -参数索引
     * @param value -value输入框
     * @param bar   -value seekbar
     */
    private void commitValue(final int index, EditText value, SeekBar bar) {
        // The text is parsed as a float so that decimals are accepted, then rounded to the stored
        // unit. For example, 2.54 becomes 25 for the tenths parameter, and 12.6 becomes 13
        // elsewhere.
        String inputStr = value.getText().toString();
        if (!TextUtils.isEmpty(inputStr)) {
            float inputFloat = Float.valueOf(inputStr);
            int inputValue = currentValues[index];
            if (paramIndex == 1 && index == 1) {
                // 该参数精确到0.1
                inputValue = Math.round(inputFloat * 10);
            } else {
                inputValue = Math.round(inputFloat);
            }
            // Limits are compared in stored units. An out-of-range value keeps the old
            // currentValues entry and puts its text back.
            if (inputValue < minValues[index] || inputValue > maxValues[index]) {
                inputError = true;
                showRangeError();
                if (paramIndex == 1 && index == 1) {
                    value.setText(String.valueOf(currentValues[index] / 10f));
                } else {
                    value.setText(String.valueOf(currentValues[index]));
                }
            } else {
                // Marks the coming setProgress so its listener does not rewrite the field; for the
                // tenths parameter the text is normalized below, so 2.54 is shown as 2.5.
                ignoreProgressEvent = true;
                // 取消提示
                inputError = false;
                currentValues[index] = inputValue;
                bar.setProgress(inputValue - minValues[index]);
                // Clearing focus here makes focusSink the focus owner and closes the keyboard.
                value.clearFocus();
                focusSink.requestFocus();
                refreshSoftInput();
                if (paramIndex == 1 && index == 1) {
                    value.setText(String.valueOf(inputValue / 10f));
                }
            }
        } else {
            // Empty text is handled like an out-of-range value: the error flag is set and the last
            // accepted value is restored.
            inputError = true;
            showRangeError();
            if (paramIndex == 1 && index == 1) {
                value.setText(String.valueOf(currentValues[index] / 10f));
            } else {
                value.setText(String.valueOf(currentValues[index]));
            }
        }
    }

    /**
     * Shows a toast only; callers set inputError themselves where it applies.
     */
    private void showRangeError() {
        MyApplication.setToast("请输入范围内的整数！");
    }

    /**
     * 创建颜色行
     *
     * @param index -颜色索引
     * @return 颜色行view
     */
    private View createColorRow(int index) {
        // Passes an empty legend name, so the row is labelled from colorNames.
        return buildColorRow(index, "");
    }

    private View buildColorRow(final int index, String legendName) {
        // 颜色行的view
        View itemView = LayoutInflater.from(context).inflate(colorItemLayout, null);
        // 颜色名称
        TextView name = (TextView) itemView.findViewById(R.id.index_param_color_name);
        ColorCircleView colorView = (ColorCircleView) itemView.findViewById(R.id.index_param_color_value);
        // Kept by index so reset and the picker result can recolor this circle. currentColors must
        // already hold a string that Color.parseColor accepts, or it throws.
        colorViews[index] = colorView;
        // 有指定名称时使用指定名称，否则使用颜色项名称
        if (!TextUtils.isEmpty(legendName)) {
            name.setText(legendName);
        } else {
            name.setText(colorNames[index]);
        }
        colorView.setRadiusMultiple(1 << 1);
        colorView.setColorBackground(Color.parseColor(currentColors[index]));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row opened the picker; onActivityResult applies the returned
                // color to that index and then clears it.
                pendingColorIndex = index;
                Intent intent = new Intent(context, ColorPickerA.class);
                intent.putExtra("title_string", colorNames[index]);
                intent.putExtra("color_picker_value", currentColors[index]);
                startActivityForResult(intent, COLOR_PICKER_VALUE_RESULT);
            }
        });

        // 返回view
        return itemView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COLOR_PICKER_VALUE_RESULT) {
            if (data == null) {
                return;
            }
            String value = data.getStringExtra("color_picker_value"); // 获取颜色选择后的数据
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (pendingColorIndex < 0) {
                return;
            }
            currentColors[pendingColorIndex] = value;
            colorViews[pendingColorIndex].setColorBackground(Color.parseColor(value));
            pendingColorIndex = -1;
        }
    }

    /**
     * 加载指标介绍
     */
    private void loadIntroduction() {
        TextView tvIntro = (TextView) findViewById(R.id.tv_introduce);
        // An index outside this range leaves introText null, which hides the text view.
        if (paramIndex >= 0 && paramIndex < 42) {
            introText = IndicatorConfig.indicatorDescriptions[paramIndex];
        }
        if (TextUtils.isEmpty(introText)) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setText(introText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without saving, because only the finish message runs saveParams.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back likewise closes the screen without saving the edited values.
        super.onBackPressed();
    }
}
