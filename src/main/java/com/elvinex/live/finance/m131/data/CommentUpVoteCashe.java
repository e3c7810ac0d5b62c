/*
 * Keeps the up-votes in one process-wide instance, with every method synchronized on it.
 */
package com.elvinex.live.finance.m131.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The up-votes made in this run of the app, one per comment id.
 */
public class CommentUpVoteCashe {

    private static final CommentUpVoteCashe INSTANCE = new CommentUpVoteCashe();

    private final List<CommentUpVote> listData = new ArrayList<CommentUpVote>();

    public static CommentUpVoteCashe getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy, so callers may loop over it while others add or remove.
     */
    public synchronized List<CommentUpVote> getListData() {
        return new ArrayList<CommentUpVote>(listData);
    }

    public synchronized void addItem(CommentUpVote upVote) {
        // Removing first keeps one entry per comment id, and the newest vote ends up last.
        removeItem(upVote);
        listData.add(upVote);
    }

    public synchronized void removeItem(CommentUpVote upVote) {
        // Walks backwards so each removal leaves the indexes still to visit unchanged.
        for (int i = listData.size() - 1; i >= 0; i--) {
            if (listData.get(i).getCommentId().equals(upVote.getCommentId())) {
                listData.remove(i);
            }
        }
    }
}
