package com.elvinex.live.finance.m219.data;

/**
 * One entry of ProductListData.data; every value is a string.
 */
public class ProductPayData {

    public String pid;//--商品代码
    public String title;//--标题
    public String type;//--类型
    public String summary;//--简介
    public String picture;//--图片
    public String price;//--单价
    public String web;//--WEB网址
}
