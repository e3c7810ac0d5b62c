/*
 * Serializable, so a whole item can travel in an Intent extra, as NewsMagazineListA does.
 */
package com.elvinex.live.finance.m135.data;

import java.io.Serializable;

/**
 * A magazine source: id, name, logo, subscriber count (rss) and read count.
 */
public class NewsMagazineOrderItem implements Serializable {
    public String pid;
    public String name;
    public String logo;
    public String rss;
    public String read;
}
