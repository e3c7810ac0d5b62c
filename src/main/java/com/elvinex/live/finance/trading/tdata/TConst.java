/*
 * Collects the constants the trading package shares: SharedPreferences file names and keys, Intent
 * action strings, keys for order, position and config records, response-type codes, and reusable
 * DecimalFormat instances. TSetting builds most of its preference keys by appending a code or an
 * index to the TRADING_CONFIGMAP_* prefixes here, so a reader and a writer find the same value
 * only if both use the same constant and the same suffix. The TPOSITIONITEM_KEY_* and
 * TORDERITEM_KEY_* groups list exactly the field names of TPositionitem and TOrderitem. Every
 * member is static, so no instance is ever needed.
 */
package com.elvinex.live.finance.trading.tdata;

import java.text.DecimalFormat;

public class TConst {

	/**
	 * Key prefixes that TSetting extends, e.g. getMarketIP(ctx, "A") reads "simutrading_ipA" and
	 * getConfigMapExcode(ctx, 3) reads "simutrading_excode3".
	 */
	public static final String TRADING_CONFIGMAP_KEY_IP = "simutrading_ip";
	public static final String TRADING_CONFIGMAP_KEY_EXCODE = "simutrading_excode";
	public static final String TRADING_CONFIGMAP_KEY_MarketListCODE = "simutrading_marketlist_code";
	public static final String TRADING_CONFIGMAP_KEY_NAME = "simutrading_name";
	public static final String TRADING_CONFIGMAP_SERVERNUMBER = "servernumber";
	/**
	 * Name of the SharedPreferences file that every TSetting method opens; renaming it makes all
	 * of those reads fall back to their defaults (0 or "").
	 */
	public static final String TRADING_SPTAG = "fx678.trading";
	public static final String HT_TRADIND_USER_NAME = "trading_username";
	public static final String HT_TRADIND_PASSWORD = "trading_password";

	/**
	 * Order-type codes are kept as strings to match the String ordertype field of TOrderitem and
	 * TPositionitem; compare them with equals, since == only tests reference identity.
	 */
	public static final String ORDER_TYPE_VALENCE = "1";//市价
	public static final String ORDER_TYPE_ENTRUST = "2";//挂单

	/**
	 * Intent action strings; an IntentFilter matches actions by exact string equality, so the
	 * sender and the receiver must use the same constant.
	 */
	public static final String ACTION_T = "android.intent.action.fx678trading";
	public static final String ACTION_T_CHANGE_CODE = "android.intent.action.fx678trading.changecode";
	public static final String ACTION_T_PRICE_LIST = "android.intent.action.fx678trading.priceList";
	public static final String ACTION_T_USER_STATE = "android.intent.action.fx678trading.userStateChange";
	public static final String ACTION_T_USER_INFO = "android.intent.action.fx678trading.userInfo";
	public static final String ACTION_T_MAIN_CHANGE_HOST = "android.intent.action.fx678trading.tmainchangehost";
	public static final String ACTION_T_USER_ORDER = "android.intent.action.fx678trading.userOrder";
	public static final String CHANGE_CODE = "changeCode";
	public static final String PRICE_LIST_CODES = "priceListCodes";
	public static final String USER_STATE_TYPE = "userStateType";
	public static final String USER_STATE_LOGIN = "userStateTypeLogin";
	public static final String USER_STATE_LOGOUT = "userStateTypeLogOut";
	public static final String USER_STATE_ACTIVE_CUT = "userStateTypeActiveCut";
	public static final String USER_STATE_ACTION = "userStateTypeAction";
	public static final String USER_INFO_DATA = "userInfoData";
	public static final String USER_ORDER_TYPE = "userOrderType";
	public static final String CHANGE_HOST_TYPE = "changehost";
	public static final String CHANGE_HOST_LIMIT = "limitopenok";
	public static final String CHANGE_HOST_MARKET = "marketopenok";
	public static final String POST_MARK = "|";

	/**
	 * Keys for one config item; the text "code" is also used by TPOSITIONITEM_KEY_CODE,
	 * TORDERITEM_KEY_CODE and T_CONFIGMAP_ITEM_CODE, so those groups cannot be told apart by that
	 * key alone.
	 */
	public static final String TCONFIGITEM_KEY_CODE = "code";
	public static final String TCONFIGITEM_KEY_LIMITPOINT = "limitpoint";
	public static final String TCONFIGITEM_KEY_BUY = "buy";
	public static final String TCONFIGITEM_KEY_SELL = "sell";
	public static final String TCONFIGITEM_KEY_QUOTETIME = "quotetime";
	public static final String TCONFIGITEM_KEY_HIGH = "high";
	public static final String TCONFIGITEM_KEY_LOW = "low";
	public static final String TCONFIGITEM_KEY_BUYSELLDC = "buyselldc";
	/**
	 * These are, in order, the sixteen field names of TPositionitem; the first eleven equal the
	 * TORDERITEM keys below.
	 */
	public static final String TPOSITIONITEM_KEY_ID = "id";
	public static final String TPOSITIONITEM_KEY_TRADEID = "tradeid";
	public static final String TPOSITIONITEM_KEY_TICKETID = "ticketid";
	public static final String TPOSITIONITEM_KEY_ORDERTYPE = "ordertype";
	public static final String TPOSITIONITEM_KEY_OPENTIME = "opentime";
	public static final String TPOSITIONITEM_KEY_CODE = "code";
	public static final String TPOSITIONITEM_KEY_BUYSELL = "buysell";
	public static final String TPOSITIONITEM_KEY_UNITS = "units";
	public static final String TPOSITIONITEM_KEY_LIMITPRICE = "limitprice";
	public static final String TPOSITIONITEM_KEY_SL = "sl";
	public static final String TPOSITIONITEM_KEY_TP = "tp";
	public static final String TPOSITIONITEM_KEY_KEEPPRICE = "keepprice";
	public static final String TPOSITIONITEM_KEY_LASTPRICE = "lastprice";
	public static final String TPOSITIONITEM_KEY_FLOATPL = "floatpl";
	public static final String TPOSITIONITEM_KEY_EARNRSTCOEF = "earnrstcoef";
	public static final String TPOSITIONITEM_KEY_USEDMARGIN = "usedmargin";
	/**
	 * These are, in order, the thirteen field names of TOrderitem; only frozenmargin and
	 * frozencommission are missing from the position keys.
	 */
	public static final String TORDERITEM_KEY_ID = "id";
	public static final String TORDERITEM_KEY_TRADEID = "tradeid";
	public static final String TORDERITEM_KEY_TICKETID = "ticketid";
	public static final String TORDERITEM_KEY_ORDERTYPE = "ordertype";
	public static final String TORDERITEM_KEY_OPENTIME = "opentime";
	public static final String TORDERITEM_KEY_CODE = "code";
	public static final String TORDERITEM_KEY_BUYSELL = "buysell";
	public static final String TORDERITEM_KEY_UNITS = "units";
	public static final String TORDERITEM_KEY_LIMITPRICE = "limitprice";
	public static final String TORDERITEM_KEY_SL = "sl";
	public static final String TORDERITEM_KEY_TP = "tp";
	public static final String TORDERITEM_KEY_FROZENMARGIN = "frozenmargin";
	public static final String TORDERITEM_KEY_FROZENCOMMISSION = "frozencommission";


	/**
	 * T_TRADE_CONFIG_SP and SP_T_TTADE_CONFIG hold the same text, so both name one preferences
	 * file; T_CONFIGMAP_TYPE is "trade_config" without the leading t and names a different one.
	 */
	public static final String T_TRADE_CONFIG_SP = "ttrade_config";
	public static final String SP_T_TTADE_CONFIG = "ttrade_config";
	//------------------------用户信息SP-------------------------------------
	public static final String T_USER_CONFIG_SP = "tUserConfig";
	/**
	 * Keys are case-sensitive, so "tUserId" here and the record name "Id" below are distinct
	 * strings; the record group has no entry matching tUserToken.
	 */
	public static final String T_USER_ACCOUNT = "tUserAccount";
	public static final String T_USER_ADD_TIME = "tUserAddTime";
	public static final String T_USER_HEAD_IMG = "tUserHeadImg";
	public static final String T_USER_ID = "tUserId";
	public static final String T_USER_MOBILE = "tUserMobile";
	public static final String T_USER_NICK_NAME = "tUserNickName";
	public static final String T_USER_STATUS = "tUserStatus";
	public static final String T_USER_TOKEN = "tUserToken";
	public static final String T_USER_TRADE_OPEN_ID = "tUserTradeOpenId";

	public static final String T_USER_JSON_ACCOUNT = "Account";
	public static final String T_USER_JSON_ADD_TIME = "AddTime";
	public static final String T_USER_JSON_HEAD_IMG = "HeadImg";
	public static final String T_USER_JSON_ID = "Id";
	public static final String T_USER_JSON_MOBILE = "Mobile";
	public static final String T_USER_JSON_NICK_NAME = "NickName";
	public static final String T_USER_JSON_OPEN_ID = "OpenId";
	public static final String T_USER_JSON_STATUS = "Status";

	//------------------------用户信息SP-------------------------------------


	//------------------------行情SP-------------------------------------
	public static final String T_PRICE_LAST = "tPriceLast";
	public static final String T_VALUE_TYPE_NAME = "tTypeName";
	public static final String T_VALUE_TYPE_BUY = "tTypeBuy";

	public static final String T_VALUE_TYPE_SELL = "tTypeSell";
	public static final String T_VALUE_TYPE_TIME = "tTypeTime";
	public static final String T_VALUE_TYPE_DECIMAL = "tTypeDecimal";
	public static final String T_VALUE_TYPE_HGIH = "tTypeHigh";
	public static final String T_VALUE_TYPE_LOW = "tTypeLow";
	public static final String T_PRICE_LIST_DATA = "tPriceListData";
	public static final String T_LIST_DATA_ID = "listDataId";
	public static final String T_LIST_DATA_IS_SHOW_MORE = "isShowMore";
	public static final String T_CUSTOM_WH_SELECTED = "whSelected";
	public static final String T_CUSTOM_WH_SELECTED_UDP = "whSelectedUdp";
	//------------------------行情SP-------------------------------------

	//------------------------响应类型DP-------------------------------------
	public static final String T_RESPONSE_TYPE = "tResponseType";
	/**
	 * Four distinct int codes from 0 to 3, stored under the key T_RESPONSE_TYPE; 0 is also Java's
	 * default for an unset int field, so an unset value reads as T_RESPONSE_NULL.
	 */
	public static final int T_RESPONSE_NULL = 0;

	public static final int T_RESPONSE_PIRCE = 1;
	public static final int T_RESPONSE_USER_INFO = 2;
	public static final int T_RESPONSE_CLOSE_MARKET = 3;
	//------------------------响应类型DP-------------------------------------


	//------------------------配置文件SP-------------------------------------
	public static final String TRADE_CONFIG_VERSION = "trade_config_version";
	/**
	 * Config-map keys; T_CONFIGMAP_EXCODE, T_CONFIGMAP_NAME and the ITEM group below reuse the
	 * same texts "excode" and "name".
	 */
	public static final String T_CONFIGMAP_TYPE = "trade_config";
	public static final String T_CONFIGMAP_SP = "tradeSP";
	public static final String T_CONFIGMAP_VERSION = "version";
	public static final String T_CONFIGMAP_LIST = "list";
	public static final String T_CONFIGMAP_TYPE_WH = "wh";
	public static final String T_CONFIGMAP_LIST_CODE = "trade_code";

	/**
	 * Ten symbol codes, with "EURUSD" at index 0 and "BTCUSD" at index 9; final fixes only the
	 * array reference, so a caller that assigns an element changes it for every reader, while
	 * clone() gives a private copy.
	 */
	public static final String[] T_CONFIGMAP_WH_KEY = {"EURUSD", "AUDUSD",
        "GBPUSD", "USDCAD", "USDCHF", "USDJPY", "XAUUSD", "XAGUSD",
        "OIL", "BTCUSD"};

	public static final String T_CONFIGMAP_EXCODE = "excode";
	public static final String T_CONFIGMAP_SERVER_IP = "trade_server_ip";
	public static final String T_CONFIGMAP_DEFAULT_CODES = "trade_default";
	public static final String T_CONFIGMAP_ALL_CODES = "trade_all";
	public static final String T_CONFIGMAP_NAME = "name";

	//----------------------------------------------------------------------------------

	public static final String T_CONFIGMAP_ITEM_CODE = "code";
	public static final String T_CONFIGMAP_ITEM_EXCODE = "excode";
	public static final String T_CONFIGMAP_ITEM_NAME = "name";
	public static final String T_CONFIGMAP_ITEM_BUYSPREAD = "buyspread";
	/**
	 * The minimum lot count has two different keys, "min" and "minDouble", so a value stored under
	 * one is not found under the other.
	 */
	public static final String T_CONFIGMAP_ITEM_UNITS = "min";// 最小手
	public static final String T_CONFIGMAP_ITEM_UNITS_DOUBLE = "minDouble";// 最小手
	public static final String T_CONFIGMAP_ITEM_UNIT_MAX = "max";// 最大手数
	public static final String T_CONFIGMAP_ITEM_DECIMAL = "decimal";


	/**
	 * Shared formatters that round HALF_EVEN and pad to the pattern: tdf2.format(2.5) gives
	 * "2.50", tdf0.format(2.5) gives "2" and tdf0.format(3.5) gives "4". Symbols come from the
	 * default locale, so a comma-decimal locale prints "2,50". DecimalFormat is not synchronized,
	 * so threads sharing these instances need outside locking.
	 */
	public static final DecimalFormat tdf4 = new DecimalFormat("0.0000");//保留4位小数
	public static final DecimalFormat tdf3 = new DecimalFormat("0.000");//保留3位小数
	public static final DecimalFormat tdf2 = new DecimalFormat("0.00");//保留2位小数
	public static final DecimalFormat tdf1 = new DecimalFormat("0.0");//保留1位小数
	public static final DecimalFormat tdf0 = new DecimalFormat("0");//保留0位小数
}
