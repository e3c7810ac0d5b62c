/*
 * A comment entry as the Gson converter fills it. Every field stays text, so publish has to be
 * parsed before it can be used as seconds.
 */
package com.elvinex.live.finance.m229.data;

/** One comment: its id (the paging cursor), who wrote it, the text, and when (seconds). */
public class LiveDetailCommentItem {
    private String id;
    private String nickname;
    private String question;
    private String publish;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQuestion() {
        return question;
    }

    public String getPublish() {
        return publish;
    }
}
