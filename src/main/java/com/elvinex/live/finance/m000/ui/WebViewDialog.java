package com.elvinex.live.finance.m000.ui;

/**
 * The web page screen shown as a dialog over the caller (a dialog theme in the manifest).
 */
public class WebViewDialog extends WebView_baseB {
}
