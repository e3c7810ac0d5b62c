/*
 * Reply shape: code and msg, with the list of subscribed sources.
 */
package com.elvinex.live.finance.m135.data;

import java.util.List;

/**
 * The magazine sources the user subscribes to.
 */
public class NewsMagazineOrder {
    public int code;
    public String msg;
    public List<NewsMagazineOrderItem> data;
}
