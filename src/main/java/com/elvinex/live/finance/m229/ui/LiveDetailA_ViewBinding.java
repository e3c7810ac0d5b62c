/*
 * Wires the views of an inflated player layout into the fields of a LiveDetailA and clears them
 * again. The constructor looks up each id in source, casts the view to the stated class and stores
 * it on target; unbind nulls the same fields and drops its own reference to target, so it can
 * succeed only once per binding. The two lists must stay in step. A field added to the constructor
 * but not to unbind keeps its view after unbinding, and a field added only to unbind is never set.
 */
package com.elvinex.live.finance.m229.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Assigns the player and chat area views from the inflated layout. A missing id or wrong type
 * fails while binding.
 */
public class LiveDetailA_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null, and that is how a second
   * call is detected.
   */
  private LiveDetailA target;

  @UiThread
  public LiveDetailA_ViewBinding(LiveDetailA target, View source) {
    this.target = target;

    // The quoted string names the field in the failure message, so an id that fails to bind can be
    // traced to the field that wanted it.
    target.backTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTop'", ImageView.class);
    target.back_bottom = Utils.findRequiredViewAsType(source, R.id.back_bottom, "field 'back_bottom'", ImageView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.commontLayout = Utils.findRequiredViewAsType(source, R.id.commontLayout, "field 'commontLayout'", LinearLayout.class);
    target.currentDuration = Utils.findRequiredViewAsType(source, R.id.current_duration, "field 'currentDuration'", TextView.class);
    // Several fields take ids of other names: name_tv from R.id.name, watch_tv from R.id.watch and
    // progress from R.id.seekBar. Renaming an id in the layout means changing it here.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'name_tv'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
    // edit_divider_click is bound from R.id.layout as a plain View, so any kind of view under that
    // id satisfies the binding.
    target.edit_divider_click = Utils.findRequiredViewAsType(source, R.id.layout, "field 'edit_divider_click'", View.class);
    target.edit_divider_view = Utils.findRequiredViewAsType(source, R.id.edit_divider_view, "field 'edit_divider_view'", View.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.orientation_portrait = Utils.findRequiredViewAsType(source, R.id.orientation_portrait, "field 'orientation_portrait'", RelativeLayout.class);
    // progress is the SeekBar; slideProgress and pb are separate ProgressBars bound below.
    target.progress = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'progress'", SeekBar.class);
    target.watch_tv = Utils.findRequiredViewAsType(source, R.id.watch, "field 'watch_tv'", TextView.class);
    target.seekbarLayout = Utils.findRequiredViewAsType(source, R.id.seekbarLayout, "field 'seekbarLayout'", LinearLayout.class);
    target.slideInfo = Utils.findRequiredViewAsType(source, R.id.slideInfo, "field 'slideInfo'", LinearLayout.class);
    target.slideProgress = Utils.findRequiredViewAsType(source, R.id.slideProgress, "field 'slideProgress'", ProgressBar.class);
    target.ivFullsreen = Utils.findRequiredViewAsType(source, R.id.iv_fullsreen, "field 'ivFullsreen'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.videoRoom = Utils.findRequiredViewAsType(source, R.id.video_room, "field 'videoRoom'", RelativeLayout.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replay'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.pauseView = Utils.findRequiredViewAsType(source, R.id.pauseView, "field 'pauseView'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.noWifiLayout = Utils.findRequiredViewAsType(source, R.id.noWifiLayout, "field 'noWifiLayout'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.watchLayout = Utils.findRequiredViewAsType(source, R.id.watch_layout, "field 'watchLayout'", LinearLayout.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.totalDuration = Utils.findRequiredViewAsType(source, R.id.total_duration, "field 'totalDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are; a repeated call
    // then finds null and throws.
    LiveDetailA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the layout be collected while the LiveDetailA object lives on;
    // code that reads these fields after unbind gets null.
    target.backTop = null;
    target.back_bottom = null;
    target.btnContinue = null;
    target.btnEnd = null;
    target.comment = null;
    target.commontLayout = null;
    target.currentDuration = null;
    target.name_tv = null;
    target.errorLayout = null;
    target.errorInfo = null;
    target.edit_divider_click = null;
    target.edit_divider_view = null;
    target.titleMiddle = null;
    target.orientation_portrait = null;
    target.progress = null;
    target.watch_tv = null;
    target.seekbarLayout = null;
    target.slideInfo = null;
    target.slideProgress = null;
    target.ivFullsreen = null;
    target.videoLayout = null;
    target.videoRoom = null;
    target.replay = null;
    target.root = null;
    target.share = null;
    target.pauseView = null;
    target.pb = null;
    target.noWifiLayout = null;
    target.progressLayout = null;
    target.tipsLayout = null;
    target.titleLayout = null;
    target.watchLayout = null;
    target.titleTop = null;
    target.tips = null;
    target.totalDuration = null;
  }
}
