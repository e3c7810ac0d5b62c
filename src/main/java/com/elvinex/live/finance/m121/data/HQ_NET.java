/*
 * Collects the quote server's addresses and its request signing. A flag picks the HTTP domain and
 * the UDP host, getKey signs a request's parameters, and the getUrl methods join domain,
 * parameters, time and key into a GET URL. Parameters are concatenated exactly as given, so the
 * caller signs and encodes them before building the URL.
 */
package com.elvinex.live.finance.m121.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 行情服务器地址、签名与请求URL（companion of HQ_MAP）。
 * The quote server is not part of this project: its hosts and key below are placeholders in the
 * style of ApiManager's base URL. Every request carries time and key = getKey(the request's
 * parameters + time); callers percent-encode "|" themselves.
 */
public class HQ_NET {

    public static final String DOMAIN_HQ = "https://hq.example";
    public static final String DOMAIN_YB = "https://yb.example";
    public static final String UDP_HOST_HQ = "udp.hq.example";
    public static final String UDP_HOST_YB = "udp.yb.example";
    public static final String HQ_KEY = "YOUR_HQ_KEY";

    /**
     * Sound names sent with a saved price alert, indexed like the choices of
     * AppSettingNotifySoundA (0 is the system default, then warn01..warn06).
     */
    public static final String[] warnSounds = new String[]{"default", "warn01", "warn02", "warn03", "warn04", "warn05", "warn06"};

    /**
     * "flag_yb" selects the yb server; any other flag, "hq" included, the quote server.
     */
    public static String getDomain(String flag) {
        return "flag_yb".equals(flag) ? DOMAIN_YB : DOMAIN_HQ;
    }

    /**
     * Applies the same flag rule as getDomain, so the domain and the UDP host always name the same
     * server.
     */
    public static String getUDP_IP(String flag) {
        return "flag_yb".equals(flag) ? UDP_HOST_YB : UDP_HOST_HQ;
    }

    /**
     * Lower-case hex MD5 of the signed text followed by the quote key.
     */
    public static String getKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + HQ_KEY).getBytes("UTF-8"));
            // The 16 MD5 bytes always become exactly 32 hex characters.
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // b & 0xff stops a negative byte from sign-extending: byte -1 becomes 255 and
                // prints as ff, not ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    // 按交易所获取行情列表，key = getKey(excode + time)
    public static String getUrlMarketList(String domain, String excode, String time, String key) {
        // Example: excode "X" and time "T" give key = getKey("XT") and the URL domain +
        // "/finapi/1708/list.php?excode=X&time=T&key=" + key.
        return domain + "/finapi/1708/list.php?excode=" + excode + "&time=" + time + "&key=" + key;
    }

    // 按代码获取自选行情，codes = "ex|code,ex|code"，key = getKey(codes + time)
    public static String getUrlMarketCustom(String domain, String codes, String time, String key) {
        return domain + "/finapi/1708/custom.php?code=" + codes + "&time=" + time + "&key=" + key;
    }

    /**
     * K线：period is min1..hr4, day, week or month; num 0 asks for the newest page, otherwise the
     * time of the oldest bar already loaded. key = getKey(excode + code + period + num + time).
     */
    public static String getUrlMarketKline(String domain, String excode, String code, String period, String num,
                                           String time, String key) {
        return domain + "/finapi/1708/kline.php?excode=" + excode + "&code=" + code + "&period=" + period
                + "&num=" + num + "&time=" + time + "&key=" + key;
    }

    /**
     * 分时：type 0 is today's intraday line, 1 the five-day line. key = getKey(excode + code + time).
     */
    public static String getUrlMarketTime(String domain, String excode, String code, String time, String key, int type) {
        // type is appended as its decimal digits, 0 or 1.
        return domain + "/finapi/1708/time.php?excode=" + excode + "&code=" + code + "&type=" + type
                + "&time=" + time + "&key=" + key;
    }
}
