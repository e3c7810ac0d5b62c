/*
 * Holds intent extra keys, preference keys and default values shared across the module. Most
 * settings come as a key paired with a _D default, such as AD_P1_TITLE and AD_P1_TITLE_D.
 * DefaultConfigData fields whose serialized names equal these key strings carry the server values.
 */
package com.elvinex.live.finance.m100.data;

public class Const100 {

    public static final String VIEWPAGE_CURRENTPOSITION = "position";

    /**
     * These int fields are not final, so any code can reassign them at runtime.
     */
    public static int FO_V413_D = 413;
    public static int FO_V418_D = 418;
    public static final String FO_V413 = "V4.1.3";
    public static final String FO_V418 = "V4.1.8";


    /**
     * Intent extra key that IntroductionA reads; the value COMEFROM_FRISTOPEN picks its first-open
     * page set.
     */
    public static final String COMEFROM = "come4";
    public static final String COMEFROM_FRISTOPEN = "fristopen";
    public static final String COMEFROM_HELP = "help";

    public static final String FIRSTOPEN = "firstopen";    //首次运行
    public static final String FIRSTSET_NIGHTMODE = "firstset_nightmode_V3.0.2";
    public static final String COME4APP_SETTING = "app_setting_a";
    public static int VERSION_NAME_LAST_D = 101;
    public static final String VERSION_LAST = "version_last";
    public static final String HT_PASSPORT = "ht_passport_V3.1.3"; // 网友账户命名



    /**
     * Not final, so these version values can be changed at runtime.
     */
    public static String VERSION_NAME = "V1.0.2";
    public static String VERSION = "102";
    public static final String CHANGE_CUSTOM = "change_custom_V1.0.1"; //自定义 改变通知

    public static int FO_V505_D = 505;
    public static final String AD_P1_TITLE = "ad_p1_title";
    public static final String AD_P1_TITLE_D = "央行";
    public static final String AD_P1_URL = "ad_p1_url";
    public static final String AD_P1_URL_D = "http://data.quotes.example/web/bank.php";

    public static final String PIC_SHARE_FLAG = "pic_share_flag";
    public static final String PIC_SHARE_FLAG_D = "示例资讯赞助分享";
    public static final String PIC_SHARE_FROM = "pic_share_form";
    public static final String PIC_SHARE_FROM_D = "分享自示例资讯";
    public static final String PIC_SHARE_QR_URL = "pic_share_qr_url";
    public static final String PIC_SHARE_QR_URL_D = "http://3g.quotes.example/img/share/appshare.png";

}
