package com.elvinex.live.finance.m218.callback;

/**
 * 问答提问与回带回调
 */

public interface QuestionCallback {

    /**
     * 提问回带方法
     */
    void ask(String gid, String text);

    /**
     * 回复回调
     */
    void answer(String uid, String gid, int qid);
}
