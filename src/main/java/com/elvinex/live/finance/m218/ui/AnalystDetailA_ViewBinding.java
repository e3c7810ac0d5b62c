/*
 * Binds every view field of AnalystDetailA in one constructor and clears them all in unbind, so
 * the activity's view fields are usable only between those two calls. Each lookup names its field
 * in the message that a failure reports. In a few places the field name and the id differ, so a
 * layout change must follow the ids, not the field names.
 */
package com.elvinex.live.finance.m218.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Fills the view fields of AnalystDetailA from its content view. Each findRequiredViewAsType call
 * fails if the id is missing or the view has another type.
 */
public class AnalystDetailA_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private AnalystDetailA target;

    @UiThread
    public AnalystDetailA_ViewBinding(AnalystDetailA target, View source) {
        // Stored before any lookup. If a lookup throws, the fields bound before it stay set on the
        // activity.
        this.target = target;

        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
        target.grayBg = Utils.findRequiredViewAsType(source, R.id.grayBg, "field 'grayBg'", RelativeLayout.class);
        // The field appBar comes from the id app_bar, and toolbarLayout from toolbar_layout.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        // myAwesomeToolbar must be the support Toolbar; a platform Toolbar under this id fails the
        // type check.
        target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
        target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operateLayout, "field 'operateLayout'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collectLayout, "field 'collectLayout'", LinearLayout.class);
        target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
        target.ask = Utils.findRequiredViewAsType(source, R.id.ask, "field 'ask'", TextView.class);
        target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
        target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", TextView.class);
        target.upVote = Utils.findRequiredViewAsType(source, R.id.upVote, "field 'upVote'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        // cover is looked up under recommend_cover, not under an id named cover.
        target.cover = Utils.findRequiredViewAsType(source, R.id.recommend_cover, "field 'cover'", ImageView.class);
        target.analystImage = Utils.findRequiredViewAsType(source, R.id.analystImage, "field 'analystImage'", ImageView.class);
        target.goodAtLayout = Utils.findRequiredViewAsType(source, R.id.goodAtLayout, "field 'goodAtLayout'", LinearLayout.class);
        target.goodAt = Utils.findRequiredViewAsType(source, R.id.goodAt, "field 'goodAt'", TextView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
        // The tab layout and pager are required like every other view, so a layout without them
        // fails when the activity binds, not when the tabs are first used.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // nameImg is bound to the id type and typeName to type_name; renaming either id breaks
        // this lookup even though the field names stay the same.
        target.nameImg = Utils.findRequiredViewAsType(source, R.id.type, "field 'nameImg'", ImageView.class);
        target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so that this.target can be cleared before the fields are.
        AnalystDetailA target = this.target;
        // Throws on a second call instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each field the constructor bound back to null, in the same order, so the activity
        // no longer holds its views; any later use of them sees null.
        target.input = null;
        target.send = null;
        target.grayBg = null;
        target.appBar = null;
        target.toolbarLayout = null;
        target.myAwesomeToolbar = null;
        target.operateLayout = null;
        target.bottomLayout = null;
        target.collectLayout = null;
        target.collect = null;
        target.ask = null;
        target.buy = null;
        target.realName = null;
        target.username = null;
        target.online = null;
        target.upVote = null;
        target.price = null;
        target.cover = null;
        target.analystImage = null;
        target.goodAtLayout = null;
        target.goodAt = null;
        target.star = null;
        target.tablayout = null;
        target.viewpager = null;
        target.pb = null;
        target.layout1 = null;
        target.text1 = null;
        target.layout2 = null;
        target.text2 = null;
        target.title = null;
        target.nameImg = null;
        target.typeName = null;
    }
}
