/*
 * One-method callback; the count comes as a String, not a number.
 */
package com.elvinex.live.finance.m131.listener;

/**
 * Host of a news detail page: told the article's comment count once the page reports it.
 */
public interface CommentListener {

    void setCommentNum(String num);
}
