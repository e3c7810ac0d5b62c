/*
 * Lets a caller hand a title string to whatever implements it.
 */
package com.elvinex.live.finance.m314.callback;

public interface TitleSettable {

	void setTitle(String title);
}
