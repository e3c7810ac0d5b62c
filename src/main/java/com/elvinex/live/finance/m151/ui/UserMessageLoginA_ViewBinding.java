/*
 * Connects UserMessageLoginA's five view fields to views inside a given root view and later
 * releases them. The constructor looks up each view by id with ButterKnife's required-view helper,
 * which throws if a view is missing or of the wrong type, so the layout must contain all five ids.
 * unbind nulls the same fields and its own target reference. A second call to unbind therefore
 * throws IllegalStateException instead of clearing twice.
 */
package com.elvinex.live.finance.m151.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class UserMessageLoginA_ViewBinding implements Unbinder {
    private UserMessageLoginA target;

    @UiThread
    public UserMessageLoginA_ViewBinding(UserMessageLoginA target, View source) {
        this.target = target;
        
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.tlPhone = Utils.findRequiredViewAsType(source, R.id.tl_phone, "field 'tlPhone'", TextInputLayout.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
        target.tlPwd = Utils.findRequiredViewAsType(source, R.id.tl_pwd, "field 'tlPwd'", TextInputLayout.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMessageLoginA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.editName = null;
        target.tlPhone = null;
        target.editPwd = null;
        target.tlPwd = null;
        target.verify = null;
    }
}
