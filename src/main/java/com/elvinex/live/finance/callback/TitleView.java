/*
 * View contract for setting a displayed title string.
 */
package com.elvinex.live.finance.callback;

public interface TitleView {

    void setTitle(String title);

}
