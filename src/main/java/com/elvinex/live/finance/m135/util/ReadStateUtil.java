package com.elvinex.live.finance.m135.util;

/**
 * Read marks: the ids read so far are kept as one string ",a,b,c"; an id is read when it stands
 * in that list as a whole entry.
 */
public class ReadStateUtil {

    public static boolean containsId(String ids, String id) {
        if (ids == null || id == null || id.isEmpty()) {
            return false;
        }
        return (ids + ",").contains("," + id + ",");
    }

    public static boolean isRead(String ids, String id) {
        return containsId(ids, id);
    }

    public static boolean isNewsRead(String ids, String id) {
        return containsId(ids, id);
    }
}
