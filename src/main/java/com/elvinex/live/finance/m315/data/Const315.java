/*
 * Shared string constants: chart series labels and intent extra keys.
 */
package com.elvinex.live.finance.m315.data;

public class Const315 {
	public static final String IMM_ITEM_SETT = "结算价";// 结算价
	public static final String IMM_ITEM_VOL = "成交量";// 成交量
	public static final String IMM_ITEM_OPEN_INT = "未平仓合约";// 未平仓合约
	/**
	 * Array order fixes series index 0 settlement, 1 volume, 2 open interest, matching the detail
	 * chart's check boxes.
	 */
	public static final String[] IMM_ITEM_S = { IMM_ITEM_SETT, IMM_ITEM_VOL, IMM_ITEM_OPEN_INT };
	/** Intent Name */
	public static final String ETF_COME4_MYSELF_A = "main_myself_a";
	public static final String IMM_CODE = "imm_item_code";
	public static final String IMM_NAME = "imm_item_name";
}
