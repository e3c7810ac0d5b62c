/*
 * Gson-mapped question-and-answer record carrying the question, the answer, their times, the
 * asker's name and the analyst's id and name, plus collect and online flags held as strings.
 */
package com.elvinex.live.finance.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestion {
    @SerializedName("id")
    public String id;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("Username")
    public String userName;
    /**
     * The image, coll and online fields lack SerializedName, so Gson's default naming reads them
     * under their own field names.
     */
    public String image;
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("real_name")
    public String analystName;
    public String coll;//收藏
    public String online;

    public boolean isOnline() {
        return "1".equals(online);
    }
    public boolean isCollected() {
        // Both null and the empty string count as not collected; setCollect writes "1" or "" so
        // the flag reads back as set.
        if(coll == null)
            return false;

        return !coll.equals("");
    }

    public void setCollect(boolean isCollect) {
        if (isCollect) {
            coll = "1";
        } else {
            coll = "";
        }
    }
}
