/*
 * Keeps the followed author ids as one comma-separated string in private SharedPreferences, under
 * a single key that every method here reads and rewrites. Following puts the id at the front and
 * drops any earlier copy, unfollowing cuts it out, and both pass the result through normalizeIds
 * to remove stray commas. Lookups wrap the list and the id in commas so only whole ids match.
 * Writes use apply, so the in-memory value changes at once while the disk write happens later.
 */
package com.elvinex.live.finance.m134.follow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvinex.live.finance.MyApplication;

public class AuthorFollowUtil {
    public static String getFollowIds(Context context) {
        String result = readFollowIds(context);
        return result;
    }

    /**
     * Normalises the stored string and writes it back only if cleaning changed it; an empty result
     * is returned as "0", never as an empty string.
     */
    public static String readFollowIds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_sp_author_follow",
                Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("config_sp_author_id", "");
        if (!TextUtils.isEmpty(result)) {
            String cleaned = normalizeIds(result);
            if (!TextUtils.equals(cleaned, result)) {
                sharedPreferences.edit().putString("config_sp_author_id", cleaned).apply();
            }
            result = cleaned;
        }
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * Flips the state by asking isFollowing first, so a followed id is removed and any other is
     * added.
     */
    public static void toggleFollow(Context context, String articleId) {
        if (isFollowing(context, articleId)) {
            unfollowAuthor(context, articleId);
        } else {
            followAuthor(context, articleId);
        }
    }

    public static void followAuthor(Context context, String articleId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_sp_author_follow",
                Context.MODE_PRIVATE);
        String storedIds = sharedPreferences.getString("config_sp_author_id", "");
        // The first id is stored as given, without normalising or the 50 limit check.
        if (TextUtils.isEmpty(storedIds)) {
//            存储第一跳
            sharedPreferences.edit().putString("config_sp_author_id", articleId).apply();
        } else {
            storedIds = normalizeIds(storedIds);
            // The limit is counted after normalising; with 50 ids stored the toast is shown and
            // nothing is written.
            if (!TextUtils.isEmpty(storedIds) && storedIds.split(",").length >= 50) {
                MyApplication.setToast("关注人数不能超过50");
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(articleId + ",");
            String idsStr = ("," + storedIds + ",");//预处理 方便一次性完整替换
            // Example: stored "31,52,78" and following 52 builds "52," plus ",31,78," from the
            // replace, which normalizes to "52,31,78", so the id moves to the front instead of
            // being stored twice.
            sb.append(idsStr.replace("," + articleId + ",", ","));//如果是已存储过的 去除重复id
            String newstr = normalizeIds(sb.toString());

            sharedPreferences.edit().putString("config_sp_author_id", newstr).apply();

        }


    }

    /**
     * Example: stored "31,52,78" and unfollowing 52 gives ",31,78," and then "31,78"; unfollowing
     * the only id "52" leaves ",," which normalizes to an empty string.
     */
    public static void unfollowAuthor(Context context, String articleId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_sp_author_follow",
                Context.MODE_PRIVATE);
        String storedIds = sharedPreferences.getString("config_sp_author_id", "");
        if (TextUtils.isEmpty(storedIds)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String idsStr = ("," + storedIds + ",");//预处理 方便一次性完整替换
        sb.append(idsStr.replace("," + articleId + ",", ","));//取消关注，去除这一项
        String newstr = normalizeIds(sb.toString());

        sharedPreferences.edit().putString("config_sp_author_id", newstr).apply();
    }

    /**
     * True when anything other than commas and surrounding spaces remains in the stored string.
     */
    public static boolean hasFollowed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_sp_author_follow",
                Context.MODE_PRIVATE);
        String storedIds = sharedPreferences.getString("config_sp_author_id", "");

        String ids = storedIds.replace(",", "").trim();
        if (TextUtils.isEmpty(ids)) {
            return false;
        }
        return true;
    }

    public static boolean isFollowing(Context context, String articleId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_sp_author_follow",
                Context.MODE_PRIVATE);
        String storedIds = sharedPreferences.getString("config_sp_author_id", "");
        if (TextUtils.isEmpty(storedIds)) {
            return false;
        }
        // Wrapping both sides in commas keeps "52" from matching inside "152" or "520".
        String wrapperIds = "," + storedIds + ",";
        String targetKey = "," + articleId + ",";
        return wrapperIds.contains(targetKey);
    }

    /**
     * Collapses doubled commas and strips one leading and one trailing comma; null or empty input
     * comes back unchanged.
     */
    private static String normalizeIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            if (ids.length() > 1) {
                ids = ids.replace(",,", ",");
                if (ids.startsWith(",")) {
                    ids = ids.substring(1, ids.length());
                }
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
            } else {
                ids = "";
            }
        }
        return ids;
    }
}
