/*
 * Shared constants for the m132 news reading feature: intent action strings and extra keys under
 * one tts namespace, integer codes for play state, play type and play source, notification texts
 * and button ids, the config name and start-flag key, the live push server endpoint and message
 * prefixes, and the JSON field names of a live news item. Senders and receivers of the broadcasts
 * must use the same key with the matching code group below, since every key and code here is an
 * untyped String or int.
 */
package com.elvinex.live.finance.m132.data;

import com.elvinex.live.finance.network.ServerSetting;

public class Const132 {
    /**
     * These String values are extra key names; the int NEWS_UDP_PUSH_* codes below are values
     * carried under them, not keys.
     */
    public final static String NEWS_UDP_PUSH_ID = "news_udp_push_id";
    public final static String NEWS_UDP_TYPE = "news_udp_type";
    public final static String NEWS_UDP_PUSH_SPEAKING = "news_udp_push_speaking";
    public final static String NEWS_UDP_PUSH_DATA = "news_udp_push_data";
    public final static int NEWS_UDP_PUSH_FRESH = 0x00;//刷新事件
    public final static int NEWS_UDP_PUSH_A_MARKET = 0x01;//今日A股
    /**
     * All action strings share one prefix and differ only in the last segment, so a receiver must
     * match the full text exactly.
     */
    public final static String ACTION_TTS_ADD_DATA = "com.elvinex.live.finance.m132.service.tts.adddata";//添加新闻 播放 不指定id
    public final static String ACTION_TTS_PLAY = "com.elvinex.live.finance.m132.service.tts.play";//播放 5个tts按钮
    public final static String ACTION_TTS_NOTIFY = "com.elvinex.live.finance.m132.service.tts.notify";//状态栏 播放 5个开头按钮
    public final static String ACTION_TTS_FOREGROUND = "com.elvinex.live.finance.m132.service.tts.foreground";

    public final static String ACTION_TTS_BACKGROUND = "com.elvinex.live.finance.m132.service.tts.background";
    public final static String ACTION_TTS_SOUNDS_CHANNEL = "com.elvinex.live.finance.m132.service.tts.soundchannel";
    public final static String ACTION_TTS_READ_VOICE = "com.elvinex.live.finance.m132.service.tts.readvoice";
    public final static String ACTION_TTS2VIEW = "com.elvinex.live.finance.m132.service.tts.view";//语音数据反馈
    public final static String ACTION_LIVEUDP = "com.elvinex.live.finance.m132.service.liveudp";

    /**
     * TTS_PLAY_* and TTS_UP_* are extra key names; the numbers they carry come from the
     * TTS_TYPE_*, TTS_STATE_*, TTS_COME4_* and TTS_UP_TYPE_* groups further down.
     */
    public static final String TTS_PLAY_ARRAY_NEWSID = "tts_play_array_newsid";//播放顺序开始新闻id,多条用，分隔
    public static final String TTS_PLAY_ARRAY_SPEAKING = "tts_play_array_speaking";
    public static final String TTS_PLAY_NEWSID = "tts_play_newsid";//播放顺序开始新闻id
    public static final String TTS_PLAY_POSITION = "tts_play_position";//开始索引
    public static final String TTS_PLAY_STATE = "tts_play_state";//播放状态 1:play 2:pause 4:service destroy
    public static final String TTS_PLAY_TYPE = "tts_play_type";//播放种类 见TTS_TYPE_*
    public static final String TTS_PLAY_COME4 = "tts_play_come4";
    public static final String TTS_UP_TYPE = "tts2view_type";//语音播放信息类型 见TTS_UP_TYPE_*
    public static final String TTS_UP_ERROR_STRING = "tts_up_error_string";
    public static final String TTS_UP_DATA_ITEM = "tts_up_data_item";

    /**
     * These result codes are compared as text, and the success code has the same digits as the
     * URL_LIVE_ACTIVE prefix.
     */
    public static final String UDP_ACTIVE_ERROR = "2002";
    public static final String UDP_ACTIVE_SUCCESS = "2001";

    /**
     * At -1, TTS_NULL stays apart from every TTS_TYPE_* value, because those start at 0.
     */
    public static final int TTS_NULL = -0x01;//服务停止
    public static final int TTS_TYPE_NULL = 0x00;
    public static final int TTS_TYPE_UDP = 0x01;
    public static final int TTS_TYPE_HISTORY = 0x02;

    /**
     * Each value is chained from the one before, giving DATA 0, VIEW 1, CHOSE 2, so inserting a
     * new entry in the middle shifts every later value.
     */
    public static final int TTS_UP_TYPE_DATA = 0;
    public static final int TTS_UP_TYPE_VIEW = TTS_UP_TYPE_DATA + 1;
    public static final int TTS_UP_TYPE_CHOSE = TTS_UP_TYPE_VIEW + 1;


    /**
     * Play states are separate bits (1, 2, 4), so they can be tested with a mask without
     * colliding.
     */
    public static final int TTS_STATE_PLAY = 0x01;
    public static final int TTS_STATE_PAUSE = 0x02;
    public static final int TTS_STATE_DESTROY = 0x04;

    public static final int TTS_COME4_LIVE_FRESH = 0x0a;
    /**
     * This works out to 10 * 10 + 2 = 102, which keeps it apart from LIVE_FRESH (10) and from the
     * FRESH0..FRESH7 range 0..7.
     */
    public static final int TTS_COME4_A_MARKET = TTS_COME4_LIVE_FRESH * 0x0a + 0x02;
    public final static int TTS_COME4_LIVE_FRESH0 = 0x00;
    public final static int TTS_COME4_LIVE_FRESH1 = 0x01;
    public final static int TTS_COME4_LIVE_FRESH2 = 0x02;
    public final static int TTS_COME4_LIVE_FRESH3 = 0x03;
    public final static int TTS_COME4_LIVE_FRESH4 = 0x04;
    public final static int TTS_COME4_LIVE_FRESH5 = 0x05;
    public final static int TTS_COME4_LIVE_FRESH6 = 0x06;
    public final static int TTS_COME4_LIVE_FRESH7 = 0x07;

    /**
     * A notification posted again with this fixed id replaces the earlier one with the same id
     * rather than adding a second.
     */
    public final static int NEWS_NOTIFYCATION_ID = 1322017;
    public final static String NEWS_NOTIFY_DEFALUT_PAUSE = "财经直播室 - 播放资讯";//通知栏暂停态 默认字符串
    public final static String NEWS_NOTIFY_DEFALUT_UDP = "\t新快讯朗读中，有新快讯时将为您自动朗读";//通知栏播放态 默认字符串
    public final static String NEWS_NOTIFY_PLAY_ERROR = "播放失败，请重试";//通知栏播放失败 默认字符串

    /**
     * Extra key whose value is one of the four BUTTON_* ids below (1 to 4).
     */
    public final static String INTENT_BUTTONID_TAG = "notifyButton";
    public final static int BUTTON_PLAY = 1;
    public final static int BUTTON_NEXT = 2;
    public final static int BUTTON_CLOSE = 3;
    public final static int BUTTON_ENTER = 4;

    /**
     * Config name and the key of the start/stop flag stored under it.
     */
    public static final String TTS_SERVER_SP_CONFIG = "tts_server_config";
    public static final String TTS_SERVER_SP_START = "tts_server_start";//服务启动关闭标志

    //Udp
    public final static int URL_LIVE_PORT = ServerSetting.port(26008);
    public final static String URL_LIVE_SERVER = ServerSetting.host("push-server.example");
    public final static String URL_LIVE_SERVER_TEST = ServerSetting.host("192.168.0.132");

    /**
     * Each prefix ends with "="; the activation prefix carries the same digits as
     * UDP_ACTIVE_SUCCESS.
     */
    public final static String URL_LIVE_LOGIN = "1001=";//登陆 1001未激活状态
    public final static String URL_LIVE_LOGOUT = "3001=";
    public final static String URL_LIVE_ACTIVE = "2001=";
    //gson keys
    public final static String ZHIBO_ITEM_NEWSID = "nid";
    public final static String ZHIBO_ITEM_IDXID = "idxid";
    public final static String ZHIBO_ITEM_NEWSTITLE = "title";
    public final static String ZHIBO_ITEM_NEWSTYPE = "newstype";
    public final static String ZHIBO_ITEM_IMAGE = "picture";
    public final static String ZHIBO_ITEM_CONTENT = "content";
    public final static String ZHIBO_ITEM_IMPORTANTLEVEL = "imptlevel";
    public final static String ZHIBO_ITEM_COUNTRY = "country";
    public final static String ZHIBO_ITEM_PREVIOUSVALUE = "prevval";
    public final static String ZHIBO_ITEM_FORECASEVALUE = "focstval";
    public final static String ZHIBO_ITEM_CURRENTVALUE = "currval";
    public final static String ZHIBO_ITEM_NEWSANAL = "newsanal";
    public final static String ZHIBO_ITEM_PUBLISHTIME = "publish";
    public final static String ZHIBO_ITEM_ACTIONTYPE = "actiontype";
    public final static String ZHIBO_ITEM_KEYWORD = "Keyword";
    public final static String ZHIBO_ITEM_IMPACT_DUO = "impact_duo";
    public final static String ZHIBO_ITEM_IMPACT_KONG = "impact_kong";
    public final static String ZHIBO_ITEM_IMPACT_ZHONG = "impact_zhong";
    public final static String ZHIBO_ITEM_IMPACT_JIAOXIAO = "impact_jiaoxiao";

    /**
     * Compared against idxid by NewsLive.isNonFarm.
     */
    public final static String NEWS_NON_FARM = "112015032410000289";
}
