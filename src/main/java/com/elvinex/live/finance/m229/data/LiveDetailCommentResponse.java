/*
 * One comment page as Gson fills it. commentcount stays text for display, while more is a number
 * that a caller can compare with the size of data.
 */
package com.elvinex.live.finance.m229.data;

import java.util.List;

/** One page of a video's comments: more is the page size, commentcount the total. */
public class LiveDetailCommentResponse {
    private int more;
    private String commentcount;
    private List<LiveDetailCommentItem> data;

    public int getMore() {
        return more;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public List<LiveDetailCommentItem> getData() {
        return data;
    }
}
