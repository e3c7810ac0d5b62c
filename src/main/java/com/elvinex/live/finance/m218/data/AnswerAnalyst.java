/*
 * Analyst subtype adding question and answer counts, two rates, a note count and an online flag,
 * all kept as Gson-mapped strings.
 */
package com.elvinex.live.finance.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerAnalyst extends Analyst {
    @SerializedName("questions")
    public String questionCount;
    @SerializedName("question")
    public String answerCount;
    @SerializedName("month")
    public String todayAnswerCount;
    @SerializedName("reat")
    public String replyRate;
    @SerializedName("js")
    public String instanceRate;
    @SerializedName("noteunt")
    public String noteCount;
    @SerializedName("online")
    public String online;

    /**
     * A literal-first equals makes both checks null-safe: only the exact string "1" returns true,
     * and null or any other value gives false.
     */
    public boolean isOnline() {
       return "1".equals(online);
    }
    public boolean isStrategyAnalyst(){
        return "1".equals(type);

    }

}
