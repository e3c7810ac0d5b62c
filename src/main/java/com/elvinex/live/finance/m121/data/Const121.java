/*
 * Holds the key CONTROLLER and two candidate values, list and custom, as plain strings to compare
 * with equals.
 */
package com.elvinex.live.finance.m121.data;

public class Const121 {
	/**
	 * 行情首页控制面板类型控制
	 * */
	public static final String CONTROLLER = "controller";
	public static final String CONTROL_LIST="list";
	public static final String CONTROL_COUSTOM="custom";

}
