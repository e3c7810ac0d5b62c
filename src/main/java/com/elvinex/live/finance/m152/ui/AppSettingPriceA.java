/*
 * Settings screen that loads stored quote, chart, widget and theme preferences into switches and
 * radio groups, and writes each change straight back through AppSettings, ChartSettings or
 * ThemeSettings. The floating-window switch controls the show-phone switch. When the window
 * setting is on (stored as 0), the show-phone switch is shown; otherwise it is hidden and
 * unchecked. While the screen is resumed with the window on, a delayed message rechecks the
 * overlay permission and resyncs the window, and onPause cancels that message. Changes to the UDP
 * prompt mode or the quote update interval notify PriceRefresher, and a change to the widget
 * interval sends a broadcast.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.ui.tools.FloatWindowState;
import com.elvinex.live.finance.ui.tools.PermissionChecker;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.callback.BooleanCallback;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

public class AppSettingPriceA extends BaseACA {

    private Context context;
    private SwitchCompat showPhoneSwitch;
    private SwitchCompat floatingWindowSwitch;

    /**
     * Only message code 290 is handled. It is posted from onResume and removed in onPause, so the
     * permission check runs only while the screen is in the foreground.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 290) {
                checkFloatingWindowPermission();
            }
        }
    };

    /**
     * Receives the outcome of FloatWindowHelper.updateVisibility and sets the switch to it. If the
     * result differs from the current state, the switch's change listener fires, which stores the
     * new value and calls updateVisibility again.
     */
    private BooleanCallback floatingWindowListener = new BooleanCallback() {
        @Override
        public void onResult(boolean result) {
            floatingWindowSwitch.setChecked(result);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Stored value 0 means the floating window is on; only then is the permission check
        // scheduled, one second after resuming.
        if (AppSettings.getPriceFloatingWindow(context) == 0) {
            handler.sendEmptyMessageDelayed(290, 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Drops a still-pending check so it cannot run after the screen has left the foreground.
        handler.removeMessages(290);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_price_a);
        context = this;
        initNightModeSwitch();
        // The show-phone switch must be looked up before the floating-window switch is set up,
        // because updateFloatingWindowSwitch reads and changes showPhoneSwitch and would otherwise
        // hit a null field.
        initShowPhoneSwitch();
        initFloatingWindowSwitch();
        initUdpSetting();
        initTimeChartModeSwitch();
        initChartClickMode();
        initUpdateDuration();
        initRefreshDuration();
    }

    private void checkFloatingWindowPermission() {
        // When overlay permission is missing, the shared FloatWindowState is marked unpermitted
        // and, if it reports paused, its window is hidden using the application context. The sync
        // below runs in either case.
        if (!PermissionChecker.isGranted(context)) {
            FloatWindowState.instance.setPermitted(false);
            if (FloatWindowState.instance.isPaused()) {
                FloatWindowState.instance.hideWindow(context.getApplicationContext());
            }
        }
        syncFloatingWindowState();
    }

    /**
     * 夜间模式
     */
    private void initNightModeSwitch() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_night);
        sw.setChecked(ThemeSettings.isDarkMode(context));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeSettings.setDarkMode(context, isChecked);
            }
        });
    }

    /**
     * UDP提示方式
     */
    private void initUdpSetting() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_udp);
        // Stored mode 2 selects the third radio button, 1 the second, and any other value, such as
        // 0 or an unknown 5, the first. This relies on the layout listing the buttons in that
        // order.
        int udpMode = AppSettings.getPriceUdpPromptMode(context);
        if (udpMode == 2) {
            ((RadioButton) group.getChildAt(2)).setChecked(true);
        } else if (udpMode == 1) {
            ((RadioButton) group.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes 2 for rb_udp_none, 1 for rb_udp_word and 0 for any other button, then
                // tells PriceRefresher that its source settings changed.
                if (checkedId == R.id.rb_udp_none) {
                    AppSettings.setPriceUdpPromptMode(context, 2);
                } else if (checkedId == R.id.rb_udp_word) {
                    AppSettings.setPriceUdpPromptMode(context, 1);
                } else {
                    AppSettings.setPriceUdpPromptMode(context, 0);
                }
                PriceRefresher.getInstance().onSourceChanged();
            }
        });
    }

    /**
     * 分时图模式开关
     */
    private void initTimeChartModeSwitch() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_time_chart_mode);
        // Mode 0 is shown as checked and any other stored value as unchecked. The listener maps
        // back the same way, checked to 0 and unchecked to 1.
        if (AppSettings.getPriceTimeChartMode(context) == 0) {
            sw.setChecked(true);
        } else {
            sw.setChecked(false);
        }
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setPriceTimeChartMode(context, isChecked ? 0 : 1);
            }
        });
    }

    /**
     * Called at startup before the floating-window listener is attached, so setting that switch
     * here stores nothing. In the off branch, setShowPhoneVisible unchecks the show-phone switch,
     * whose listener is already attached, so false is stored for that setting as well.
     */
    private void updateFloatingWindowSwitch() {
        if (AppSettings.getPriceFloatingWindow(context) == 0) {
            floatingWindowSwitch.setChecked(true);
            showPhoneSwitch.setVisibility(View.VISIBLE);
        } else {
            floatingWindowSwitch.setChecked(false);
            setShowPhoneVisible(false);
        }
    }

    private void initFloatingWindowSwitch() {
        floatingWindowSwitch = (SwitchCompat) findViewById(R.id.switch_price_floating_window);
        updateFloatingWindowSwitch();
        floatingWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 0 when turned on and 1 when turned off, then asks the helper to show or
                // hide the window, and shows or hides the show-phone switch to match.
                AppSettings.setPriceFloatingWindow(context, isChecked ? 0 : 1);
                setFloatingWindowEnabled(isChecked);
                setShowPhoneVisible(isChecked);
            }
        });
    }

    private void setFloatingWindowEnabled(boolean isEnabled) {
        // The helper reports the resulting state through floatingWindowListener, which can move
        // the switch to a different position.
        FloatWindowHelper.updateVisibility(this,
                isEnabled, false, floatingWindowListener);
    }

    /**
     * Reapplies the stored window setting (0 meaning on) through the helper without changing the
     * stored value.
     */
    private void syncFloatingWindowState() {
        setFloatingWindowEnabled(
                AppSettings.getPriceFloatingWindow(context) == 0);
    }

    private void initShowPhoneSwitch() {
        showPhoneSwitch = (SwitchCompat) findViewById(R.id.switch_price_show_phone);
        showPhoneSwitch.setChecked(AppSettings.isPriceShowPhone(context));
        showPhoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setPriceShowPhone(context, isChecked);
            }
        });
    }

    /**
     * Hiding also unchecks the switch, so the show-phone setting is saved as false whenever the
     * switch is hidden. Showing leaves the checked state as it was.
     */
    private void setShowPhoneVisible(boolean visible) {
        if (visible) {
            showPhoneSwitch.setVisibility(View.VISIBLE);
        } else {
            showPhoneSwitch.setVisibility(View.GONE);
            showPhoneSwitch.setChecked(false);
        }
    }

    /**
     * 行情图点击设置
     */
    private void initChartClickMode() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_price_chart_onclick);
        // Only 0 and 1 are used directly as child indexes. Any other stored value, such as 2,
        // falls back to the first button, so getChildAt only ever receives index 0 or 1.
        int clickMode = AppSettings.getDefaultMode(context);
        if (clickMode == 0 || clickMode == 1) {
            ((RadioButton) group.getChildAt(clickMode)).setChecked(true);
        } else {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rb_price_chart_click2index stores 1; every other button stores 0.
                if (checkedId == R.id.rb_price_chart_click2index) {
                    AppSettings.setPriceInfoClickEvent(context, 1);
                } else {
                    AppSettings.setPriceInfoClickEvent(context, 0);
                }
            }
        });
    }

    /**
     * 行情刷新频率设置
     */
    private void initUpdateDuration() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_update_duration);
        int duration = ChartSettings.getPriceUpdateRefresh(context);
        // An interval of 5 selects the second button, 10 the third, and anything else, including
        // 0, the first. Changes store 5, 10 or 0 and notify PriceRefresher.
        if (duration == 5) {
            ((RadioButton) group.getChildAt(1)).setChecked(true);
        } else if (duration == 10) {
            ((RadioButton) group.getChildAt(2)).setChecked(true);
        } else {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_update_5s) {
                    ChartSettings.setPriceUpdateRefresh(context, 5);
                } else if (checkedId == R.id.rb_update_10s) {
                    ChartSettings.setPriceUpdateRefresh(context, 10);
                } else {
                    ChartSettings.setPriceUpdateRefresh(context, 0);
                }
                PriceRefresher.getInstance().onSourceChanged();
            }
        });
    }

    /**
     * 小部件刷新频率设置
     */
    private void initRefreshDuration() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_refresh_duration);
        // The widget interval is a string. "5" selects the first button, "10" the second, and any
        // other value selects the third, including null, since TextUtils.equals accepts null.
        String duration = AppSettings.getWidgetRefresh(context);
        if (TextUtils.equals("5", duration)) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        } else if (TextUtils.equals("10", duration)) {
            ((RadioButton) group.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) group.getChildAt(2)).setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_refresh_5s) {
                    AppSettings.setWidgetRefresh(context, "5");
                } else if (checkedId == R.id.rb_refresh_10s) {
                    AppSettings.setWidgetRefresh(context, "10");
                } else {
                    // Any button other than the 5-second and 10-second ones stores the
                    // refresh_non_auto string instead of a number.
                    AppSettings.setWidgetRefresh(context, "refresh_non_auto");
                }
                sendWidgetSyncBroadcast();
            }
        });
    }

    private void sendWidgetSyncBroadcast() {
        // Sends a broadcast that carries only the widget sync action string, with no extras and no
        // explicit target component.
        Intent intent = new Intent();
        intent.setAction("com.elvinex.live.finance.automaticWidgetSyncButtonClick");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home button is handled here, by closing the screen; every other item
        // goes to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
