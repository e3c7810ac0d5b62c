/*
 * Callback that NewsExpertCommentA implements to show a chosen comment name as its title.
 */
package com.elvinex.live.finance.m134.listener;

public interface CommentNameListener {
    void onClickCommentName(String name);
}
