/*
 * Reply envelope for a product list, whose getJsonMore turns the more string into an int with a
 * fallback.
 */
package com.elvinex.live.finance.m219.data;

import android.text.TextUtils;

import java.util.List;

public class ProductListData {

    public List<ProductPayData> data;
    public String code;
    public String msg;
    public String timestamp;

    public String more;



    /**
     * Parses more as an int: null or empty gives the default 30, text that fails to parse such as
     * "12a" also gives 30 because the exception is swallowed, and "50" gives 50.
     */
    public int getJsonMore(){
        int mo = 30;
        if(!TextUtils.isEmpty(more)){
            try {
                mo = Integer.valueOf(more);
            } catch (NumberFormatException e) {
            }
        }
        return mo;
    }
}
