/*
 * Contract for a tabbed news screen: open an ad by code, get a tab layout by index, set the top
 * title.
 */
package com.elvinex.live.finance.m218.callback;

import android.support.design.widget.TabLayout;

public interface TabNewsView {

    void openReferenceAD(String code);

    TabLayout getTabLayoutTitle(int index);

    void setTopNewsTitle(int id, int size);
}
