/*
 * Binding in Butter Knife's form. The constructor looks up each id under source and assigns the
 * view to the matching LiveDetailABack field; unbind nulls every one of those fields and drops the
 * target. Utils.findRequiredViewAsType throws, quoting the field description, when an id is
 * missing or its view has another type, so the layout and these types must change together.
 * Construction belongs on the UI thread, after the layout holding all these ids is inflated.
 */
package com.elvinex.live.finance.m229.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Assigns the player, comment list and input views from the inflated layout. A missing id or
 * wrong type fails while binding.
 */
public class LiveDetailABack_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it also serves as the marker that unbind has already run.
   */
  private LiveDetailABack target;

  @UiThread
  public LiveDetailABack_ViewBinding(LiveDetailABack target, View source) {
    this.target = target;

    // The assignments run in order, so a failure midway leaves the earlier fields set and the
    // later ones null.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.videoRoom = Utils.findRequiredViewAsType(source, R.id.video_room, "field 'videoRoom'", RelativeLayout.class);
    // Bound as a plain View, so any view class under this id passes the type check.
    target.graybg = Utils.findRequiredViewAsType(source, R.id.graybg, "field 'graybg'", View.class);
    // The layout must use the support SwipeRefreshLayout or a subclass of it; a different refresh
    // widget under this id fails binding.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    // The field and the id are spelled the same way here, so renaming either side alone makes
    // binding fail.
    target.ivFullsreen = Utils.findRequiredViewAsType(source, R.id.iv_fullsreen, "field 'ivFullsreen'", ImageView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.dividerArea = Utils.findRequiredViewAsType(source, R.id.divider_area, "field 'dividerArea'", View.class);
    target.slideInfo = Utils.findRequiredViewAsType(source, R.id.slideInfo, "field 'slideInfo'", LinearLayout.class);
    target.slideProgress = Utils.findRequiredViewAsType(source, R.id.slideProgress, "field 'slideProgress'", ProgressBar.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.seekbarLayout = Utils.findRequiredViewAsType(source, R.id.seekbarLayout, "field 'seekbarLayout'", LinearLayout.class);
    // The field progress binds the id seekBar. Because SeekBar extends ProgressBar, a plain
    // ProgressBar under this id would fail the SeekBar check.
    target.progress = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'progress'", SeekBar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    // pb and slideProgress accept any ProgressBar, including a SeekBar, since the check allows
    // subclasses.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.currentDuration = Utils.findRequiredViewAsType(source, R.id.current_duration, "field 'currentDuration'", TextView.class);
    target.totalDuration = Utils.findRequiredViewAsType(source, R.id.total_duration, "field 'totalDuration'", TextView.class);
    target.pauseView = Utils.findRequiredViewAsType(source, R.id.pauseView, "field 'pauseView'", ImageView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replay'", RelativeLayout.class);
    target.backTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTop'", ImageView.class);
    target.backBottom = Utils.findRequiredViewAsType(source, R.id.back_bottom, "field 'backBottom'", ImageView.class);
    // A Button also satisfies a TextView check because Button extends TextView, but a TextView
    // under these ids fails the Button check.
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    // name_tv binds the id name, and watch_tv below binds watch; field and id names differ here,
    // so a rename must update both.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'name_tv'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // send is bound as a TextView, so either a TextView or a Button works in the layout.
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    // Must be the support RecyclerView class named in the imports.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commontLayout = Utils.findRequiredViewAsType(source, R.id.commontLayout, "field 'commontLayout'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.noWifiLayout = Utils.findRequiredViewAsType(source, R.id.noWifiLayout, "field 'noWifiLayout'", LinearLayout.class);
    // watch_tv and watchLayout are separate ids; the text and its container are bound apart.
    target.watch_tv = Utils.findRequiredViewAsType(source, R.id.watch, "field 'watch_tv'", TextView.class);
    target.watchLayout = Utils.findRequiredViewAsType(source, R.id.watch_layout, "field 'watchLayout'", LinearLayout.class);
    // root is the last lookup; once it passes, every field above is set.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailABack target = this.target;
    // Checks the local copy, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a later call meets null at once.
    this.target = null;

    // Every field the constructor sets is nulled here. A field added above needs its own line
    // here, or its view stays referenced after unbind.
    target.videoLayout = null;
    target.videoRoom = null;
    target.graybg = null;
    target.swipeRefreshLayout = null;
    target.titleLayout = null;
    target.titleTop = null;
    target.bottomLayout = null;
    target.layout = null;
    target.titleMiddle = null;
    target.ivFullsreen = null;
    target.progressLayout = null;
    target.dividerArea = null;
    target.slideInfo = null;
    target.slideProgress = null;
    target.tipsLayout = null;
    target.tips = null;
    target.seekbarLayout = null;
    target.progress = null;
    target.share = null;
    target.pb = null;
    target.currentDuration = null;
    target.totalDuration = null;
    target.pauseView = null;
    target.errorLayout = null;
    target.errorInfo = null;
    target.replay = null;
    target.backTop = null;
    target.backBottom = null;
    target.btnContinue = null;
    target.btnEnd = null;
    target.name_tv = null;
    target.input = null;
    target.send = null;
    target.recyclerView = null;
    target.commontLayout = null;
    target.comment = null;
    target.noWifiLayout = null;
    target.watch_tv = null;
    target.watchLayout = null;
    // After this line, the target holds no view from this binding.
    target.root = null;
  }
}
