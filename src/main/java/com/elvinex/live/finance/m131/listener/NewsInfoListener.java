/*
 * One callback carries all five article fields at once, each as a String, in a fixed argument
 * order.
 */
package com.elvinex.live.finance.m131.listener;

/**
 * Host of a news detail page: told the shown article (id, title, time, image, source) for
 * keeping and sharing.
 */
public interface NewsInfoListener {

    void setInfo4Show(String id, String title, String time, String image, String come4);
}
