/*
 * Serializable record of one purchased service: product, owner ids, serial, type, validity window
 * and status. Const219.PARAM_PRODUCT_SERVICE_DATA holds a key spelled the same as this class name.
 */
package com.elvinex.live.finance.m219.data;

import java.io.Serializable;

public class ProductServiceData implements Serializable {

    public String pid;          //商品代码
    public String unionid;
    public String mobile;
    public String sid;          //服务序列
    public String type;
    public String starttime;
    public String endtime;
    public String status;

}
