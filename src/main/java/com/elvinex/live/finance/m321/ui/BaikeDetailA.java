/*
 * Shows a detail screen: onCreate runs the base class setup first, then inflates the detail layout
 * as its content view.
 */
package com.elvinex.live.finance.m321.ui;

import android.os.Bundle;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseWebX5TA;

/**
 * 财经百科详情页面
 */
public class BaikeDetailA extends BaseWebX5TA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m321baike_detail_a);
    }

}
