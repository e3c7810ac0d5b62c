/*
 * Gson binds the JSON member literally named "600001" to pid600001 and, by its default, skips any
 * other members.
 */
package com.elvinex.live.finance.m219.data;

import com.google.gson.annotations.SerializedName;

public class ProductServicesDatas {
    @SerializedName("600001")
    public ProductServiceData pid600001;
}
