/*
 * Builds signed URLs for news detail pages. Each builder gets a time value from TimeUtils2 through
 * the stored Context and hashes the two ids joined with that time through TimeUtils2.md5. It then
 * appends the app key, the ids, the time and the hash as query parameters to a fixed page.
 * detailUrlForType and detailUrl only choose the base page, by numeric type or by the prefix of
 * nc, and then hand off to buildDetailUrl.
 */
package com.elvinex.live.finance.m131.news;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.util.TimeUtils2;

public class NewsUrlBuilder {

    /**
     * Read only by TimeUtils2.getTime when a URL is signed.
     */
    private Context context;

    public NewsUrlBuilder(Context context) {
        this.context = context;
    }

    /**
     * Picks the detail page by type: 1 otc, 2 comment, anything else regular news.
     */
    public String detailUrlForType(String nc, String nid, int type) {
        // Type 0 and any value other than 1 or 2 fall through to the regular page; for example,
        // type 5 gives the regular news page.
        String index;
        switch (type) {
            case 1:
                index = "http://data.finance.example/app/17/otcbeta/detail.php";
                break;
            case 2:
                index = "http://data.finance.example/app/17/pinglun/news_detail.php";
                break;
            case 0:
            default:
                index = "https://data.finance.example/oem/1706/news/detail.php";
                break;
        }

        return buildDetailUrl(nc, nid, index);
    }

    /**
     * Picks the detail page by the prefix of nc.
     * @param nc
     * @param nid
     * @return
     */
    public String detailUrl(String nc, String nid) {
        // The regular page is the default; it is kept when nc is null or empty, or when it starts
        // with neither prefix.
        String url="https://data.finance.example/oem/1706/news/detail.php";

        if(!TextUtils.isEmpty(nc)){
            // The prefix check is case-sensitive: "OB12" picks the otc page, while "ob12" keeps
            // the default.
            if(nc.startsWith("OB")){
                url="http://data.finance.example/app/17/otcbeta/detail.php";
            }else if(nc.startsWith("PL")){
                url="http://data.finance.example/app/17/pinglun/news_detail.php";
            }
        }

        return buildDetailUrl(nc, nid, url);
    }

    public String buildDetailUrl(String nc, String nid, String base) {
        String time = TimeUtils2.getTime(context);
        // The hash input is the plain concatenation nc + nid + time, so nc "OB1", nid "42" and
        // time t hash "OB142" followed by t. A null id enters the string as "null".
        String sign = TimeUtils2.md5(nc + nid + time);

        // Values are appended without URL encoding, so the ids are expected to contain no reserved
        // characters such as & or =.
        StringBuilder buffer = new StringBuilder(128).append(base).append("?s=").append("YOUR_APP_KEY")
                .append("&nc=").append(nc)
                .append("&nid=").append(nid)
                .append("&time=").append(time)
                .append("&key=").append(sign);
        return buffer.toString();
    }

    public String authorArticleUrl(String authorId, String nid) {
        String time = TimeUtils2.getTime(context);
        // Same signing scheme as buildDetailUrl, with authorId in the place of nc.
        String sign = TimeUtils2.md5(authorId + nid + time);

        StringBuilder buffer = new StringBuilder(128).append("https://data.finance.example/")
                .append("oem/1706/news/authorarticledetail.php").append("?s=").append("YOUR_APP_KEY")
                .append("&authorid=").append(authorId)
                .append("&nid=").append(nid)
                .append("&time=").append(time)
                .append("&key=").append(sign);
        return buffer.toString();
    }

    /**
     * Differs from authorArticleUrl only in the page path.
     */
    public String authorCommentUrl(String authorId, String nid) {
        String time = TimeUtils2.getTime(context);
        String sign = TimeUtils2.md5(authorId + nid + time);

        StringBuilder buffer = new StringBuilder(128).append("https://data.finance.example/")
                .append("app/17/pinglun/authorarticledetail.php").append("?s=").append("YOUR_APP_KEY")
                .append("&authorid=").append(authorId)
                .append("&nid=").append(nid)
                .append("&time=").append(time)
                .append("&key=").append(sign);
        return buffer.toString();
    }

    /**
     * Repeats the signing and parameters of buildDetailUrl, but against its own fixed page instead
     * of calling buildDetailUrl.
     */
    public String myDetailUrl(String nc, String nid) {
        String index = "https://my.finance.example/my/1801/news/detail.php";

        String time = TimeUtils2.getTime(context);
        String sign = TimeUtils2.md5(nc + nid + time);
        StringBuilder buffer = new StringBuilder(128).append(index).append("?s=").append("YOUR_APP_KEY")
                .append("&nc=").append(nc)
                .append("&nid=").append(nid)
                .append("&time=").append(time)
                .append("&key=").append(sign);
        return buffer.toString();
    }

    /**
     * True only for a non-empty id that starts with lowercase "mk"; null and "" both give false.
     */
    public static boolean isMockId(String nid) {
        return !TextUtils.isEmpty(nid) && nid.startsWith("mk");
    }

    /**
     * Signs pid + nid + time like the other builders and sends the first id as the pid parameter.
     */
    public String paperDetailUrl(String pid, String nid) {
        String time = TimeUtils2.getTime(context);
        String sign = TimeUtils2.md5(pid + nid + time);

        StringBuilder buffer = new StringBuilder(128).append("https://data.finance.example/")
                .append("app/17/paper/detail.php").append("?s=").append("YOUR_APP_KEY")
                .append("&pid=").append(pid)
                .append("&nid=").append(nid)
                .append("&time=").append(time)
                .append("&key=").append(sign);
        return buffer.toString();
    }
}
