/*
 * String constants only, in two groups: names for entries of a flat key-value map, and exchange
 * code and label pairs. The map-key values are prefixes ending in an underscore, suffixes starting
 * with one, and three whole keys; the home and abroad parts and the key, name and ud parts line up
 * with the two ExcodeData lists and the fields of ExcodeData. Each exchange has an _EX code in
 * upper-case Latin letters and a _NAME label, mostly in Chinese.
 */
package com.elvinex.live.finance.m121.data;

/**
 * 行情首页map集常量
 */
public class HQ_MAP {
	/**
	 * These three are whole keys with no separator at either end, so they stand as they are,
	 * unlike the prefix and suffix keys that follow.
	 */
	public static final String MAPKEY_VERSION = "market_version";
	public static final String MAPKEY_LENGTH_HOME = "market_homeLength";
	public static final String MAPKEY_LENGTH_ABROAD = "market_abroadLength";
	/**
	 * These prefixes end in an underscore; appending 0 to MAPKEY_KEY_HOME gives home_key_0, and
	 * appending 2 to MAPKEY_NAME_ABROAD gives abroad_name_2.
	 */
	public static final String MAPKEY_KEY_HOME = "home_key_";
	public static final String MAPKEY_KEY_ABROAD = "abroad_key_";
	/**
	 * Unlike MAPKEY_UD_HOME and MAPKEY_UD_ABROAD, this value has no ud text and starts with
	 * market_, the same start as MAPKEY_VERSION and the two length keys, so a key scan on the
	 * market_ prefix would include all of them.
	 */
	public static final String MAPKEY_KEY_UD = "market_key_";
	/**
	 * These suffixes start with an underscore; appending one to an exchange code, as in WH_EX +
	 * MAPKEY_CODE, gives WH_code, and WH_EX + MAPKEY_EX gives WH_ex.
	 */
	public static final String MAPKEY_CODE = "_code";
	public static final String MAPKEY_NAME = "_name";
	public static final String MAPKEY_NAME_HOME = "home_name_";
	public static final String MAPKEY_NAME_ABROAD = "abroad_name_";
	public static final String MAPKEY_UD_ABROAD = "abroad_ud_";
	public static final String MAPKEY_UD_HOME = "home_ud_";
	public static final String MAPKEY_EX = "_ex";

	/***************************** 交易所 Excode ********************************/
	public static final String WH_EX = "WH";
	/**
	 * Each exchange is a pair in which the _EX value is the code and the _NAME value is its label;
	 * the shared prefix of the two constant names is the only link between them in this class.
	 */
	public static final String WH_NAME = "外汇";
	public static final String HJ_EX = "HJ";
	public static final String HJ_NAME = "汇金所";
	public static final String BLJYZX_EX = "BLJYZX";
	public static final String BLJYZX_NAME = "保利商品";
	public static final String BJBCE_EX = "BJBCE";
	public static final String BJBCE_NAME = "北商所";
	public static final String HXCE_EX = "HXCE";
	public static final String HXCE_NAME = "海西所";
	public static final String BOCE_EX = "BOCE";
	public static final String BOCE_NAME = "渤商所";
	public static final String GDIEX_EX = "GDIEX";
	public static final String GDIEX_NAME = "广东国际";
	public static final String SHXME_EX = "SHXME";
	public static final String SHXME_NAME = "陕金所";
	public static final String ZZBCE_EX = "ZZBCE";
	public static final String ZZBCE_NAME = "浙商所";
	public static final String QDGJ_EX = "QDGJ";
	public static final String QDGJ_NAME = "青岛国金";
	public static final String SJCTM_EX = "SJCTM";
	public static final String SJCTM_NAME = "上海金山";
	public static final String CNSCEE_EX = "CNSCEE";
	public static final String CNSCEE_NAME = "南方";
	public static final String JSCAEE_EX = "JSCAEE";
	public static final String JSCAEE_NAME = "江苏";
	public static final String NJSCAE_EX = "NJSCAE";
	public static final String NJSCAE_NAME = "南京";
	public static final String ZNYPJY_EX = "ZNYPJY";
	public static final String ZNYPJY_NAME = "中南";
	public static final String QILUCE_EX = "QILUCE";
	public static final String QILUCE_NAME = "齐鲁所";
	public static final String HQMCE_EX = "HQMCE";
	public static final String HQMCE_NAME = "横琴稀贵";
	public static final String HUAXIACAE_EX = "HUAXIACAE";
	public static final String HUAXIACAE_NAME = "华夏";
	public static final String XMPEX_EX = "XMPEX";
	public static final String XMPEX_NAME = "厦石油";
	public static final String JZMEX_EX = "JZMEX";
	public static final String JZMEX_NAME = "江阴周庄";
	public static final String EHUOO_EX = "EHUOO";
	/**
	 * The first character is written as a Unicode escape, which Java resolves to a single
	 * character at compile time, so the value is three characters long.
	 */
	public static final String EHUOO_NAME = "\u53c1点零";
	public static final String PMEC_EX = "PMEC";
	public static final String PMEC_NAME = "广贵所";
	public static final String QDPME_EX = "QDPME";
	public static final String QDPME_NAME = "青商所";
	public static final String HBCPRE_EX = "HBCPRE";
	public static final String HBCPRE_NAME = "华中";
	public static final String SPECOIL_EX = "SPECOIL";
	public static final String SPECOIL_NAME = "上海石化";
	public static final String HBOT_EX = "HBOT";
	public static final String HBOT_NAME = "新华大宗";
	public static final String RZHT_EX = "RZHT";
	public static final String RZHT_NAME = "容兆汇通";
	public static final String LNDDWJS_EX = "LNDDWJS";
	public static final String LNDDWJS_NAME = "辽宁当代";
	public static final String WHXN_EX = "WHXN";
	public static final String WHXN_NAME = "虚拟货币";
	public static final String TMRE_EX = "TMRE";
	public static final String TMRE_NAME = "天矿所";
	public static final String WJYBK_EX = "WJYBK";
	public static final String WJYBK_NAME = "福丽特";
	public static final String JZCEC_EX = "JZCEC";
	public static final String JZCEC_NAME = "九州商品";
	public static final String HHBCE_EX = "HHBCE";
	public static final String HHBCE_NAME = "华恒大宗";
	public static final String HNCEC_EX = "HNCEC";
	public static final String HNCEC_NAME = "海南大宗";
	public static final String DYYCE_EX = "DYYCE";
	public static final String DYYCE_NAME = "大圆银泰";
	public static final String CJMEX_EX = "CJMEX";
	public static final String CJMEX_NAME = "长江联合";
	public static final String NBDZCE_EX = "NBDZCE";
	public static final String NBDZCE_NAME = "甬商所";
	public static final String NCCE_EX = "NCCE";
	public static final String NCCE_NAME = "东盟所";
	public static final String PGOLD_EX = "PGOLD";
	public static final String PGOLD_NAME = "纸黄金";
	public static final String NXYHGJS_EX = "NXYHGJS";
	public static final String NXYHGJS_NAME = "宁夏银汇";
	public static final String WGJS_EX = "WGJS";
	public static final String WGJS_NAME = "黄金";
	public static final String BECCT_EX = "BECCT";
	public static final String BECCT_NAME = "北文青铜";
	public static final String YRDCE_EX = "YRDCE";
	public static final String YRDCE_NAME = "长商所";
	public static final String HFCE_EX = "HFCE";
	public static final String HFCE_NAME = "兰溪汇丰";
	public static final String DZCE_EX = "DZCE";
	public static final String DZCE_NAME = "电交所";
	public static final String AFANBA_EX = "AFANBA";
	public static final String AFANBA_NAME = "阿凡商品";
	public static final String BPEX_EX = "BPEX";
	public static final String BPEX_NAME = "北油所";
	public static final String CCDPT_EX = "CCDPT";
	public static final String CCDPT_NAME = "甬交所";
	public static final String SZPEC_EX = "SZPEC";
	public static final String SZPEC_NAME = "深油所";
	public static final String SGE_EX = "SGE";
	public static final String SGE_NAME = "上海黄金";
	public static final String SHFE_EX = "SHFE";
	public static final String SHFE_NAME = "上海期货";
	/**
	 * From here, four pairs use the same Latin text for both code and label, so a label looked up
	 * for any of these codes reads the same as the code.
	 */
	public static final String LME_EX = "LME";
	public static final String LME_NAME = "LME";
	public static final String NYMEX_EX = "NYMEX";
	public static final String NYMEX_NAME = "NYMEX";
	public static final String COMEX_EX = "COMEX";
	public static final String COMEX_NAME = "COMEX";
	public static final String IPE_EX = "IPE";
	public static final String IPE_NAME = "IPE";
	public static final String TJPME_EX = "TJPME";
	public static final String TJPME_NAME = "津贵所";
	public static final String HYJA_EX = "HYJA";
	public static final String HYJA_NAME = "华益金安";
	public static final String NYBOT_EX = "NYBOT";
	public static final String NYBOT_NAME = "纽约期货";
	public static final String DLPMEC_EX = "DLPMEC";
	public static final String DLPMEC_NAME = "大交所";
	/**
	 * CUSTOM is upper case while Const121.CONTROL_COUSTOM is custom in lower case, so
	 * String.equals between the two returns false.
	 */
	public static final String CUSTOM_EX = "CUSTOM";
	public static final String CUSTOM_NAME = "自选";
	
	/**
	 * These four pairs sit after CUSTOM, apart from the main list, but follow the same code and
	 * label pattern; nothing in this class groups or orders the pairs, so their position here
	 * means nothing to code that reads the fields by name.
	 */
	public static final String VIXDX_EX = "VIXDX";
	public static final String VIXDX_NAME = "通用指数";
	public static final String GJZS_EX = "GJZS";
	public static final String GJZS_NAME = "全球股指";
	public static final String XHSHPM_EX = "XHSHPM";
	public static final String XHSHPM_NAME = "新华上海";
	public static final String JINMAJIA_EX = "JINMAJIA";
	public static final String JINMAJIA_NAME = "金马甲";


}
