/*
 * Two rows, each wired in onCreate to start one screen: the guide row passes an extra, and the
 * feedback row starts AppSuggestA bare.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m100.data.Const100;
import com.elvinex.live.finance.m100.ui.IntroductionA;

/**
 * Help: the guide pages again, and the feedback form.
 */
public class AppHelpA extends BaseACA {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_help_a);
        findViewById(R.id.ll_help_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes COMEFROM_HELP under Const100.COMEFROM for IntroductionA to read, so it
                // can tell this entry apart from other ways it is opened.
                startActivity(new Intent(AppHelpA.this, IntroductionA.class).putExtra(Const100.COMEFROM, Const100.COMEFROM_HELP));
            }
        });
        findViewById(R.id.ll_help_suggest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras, unlike the path from MainMyselfA, which passes come4.
                startActivity(new Intent(AppHelpA.this, AppSuggestA.class));
            }
        });
    }
}
