/*
 * The body of the category reply. Gson leaves data null when the reply omits it.
 */
package com.elvinex.live.finance.m229.data;

import java.util.List;

/** The video categories, one tab each. */
public class HXJTypeResponse {
    private List<HXJTypeItem> data;

    public List<HXJTypeItem> getData() {
        return data;
    }
}
