/*
 * Serializable so the columnist block can be put into an Intent or Bundle and read back on another
 * screen.
 */
package com.elvinex.live.finance.m131.data;

import java.io.Serializable;

/**
 * The columnist block of the columnist feed: avatar, name, article count and profile.
 */
public class NewsAuthorResponse implements Serializable {
    public String images;
    public String NickName;
    public String ArticleNum;
    public String Brief;
    public String WorkerNum;
}
