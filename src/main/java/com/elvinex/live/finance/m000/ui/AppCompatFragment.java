/*
 * Makes a support fragment report its hosting activity, cast to AppCompatActivity, as its context.
 */
package com.elvinex.live.finance.m000.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Fragment whose context is its hosting AppCompatActivity.
 */
public class AppCompatFragment extends Fragment {

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public AppCompatActivity getHostActivity() {
        // Throws ClassCastException if the host is not an AppCompatActivity, and returns null
        // while the fragment is detached.
        return (AppCompatActivity) getActivity();
    }
}
