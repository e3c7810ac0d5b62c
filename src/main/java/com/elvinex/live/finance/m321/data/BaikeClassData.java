/*
 * Serializable so that a category can travel in a fragment's argument bundle, which is how
 * BaikeXueyuanF receives it.
 */
package com.elvinex.live.finance.m321.data;

import java.io.Serializable;

/**
 * An encyclopedia category: its id, its name, and whether it is the one picked in the category
 * panel.
 */
public class BaikeClassData implements Serializable {
    public String id;
    public String sName;
    public boolean isCheck;
}
