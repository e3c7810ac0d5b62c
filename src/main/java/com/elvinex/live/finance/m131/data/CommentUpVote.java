/*
 * Keeps one up-vote and derives the count to show from the count stored with it.
 */
package com.elvinex.live.finance.m131.data;

/**
 * A comment this user up-voted: the news and comment ids and the vote count the comment had
 * before the vote. While the server still answers that old count, the list shows it plus one.
 */
public class CommentUpVote {

    private String newsId;
    private String commentId;
    private String attitudeNumber;

    public void setCommentUpVote(String newsId, String commentId, String attitudeNumber) {
        this.newsId = newsId;
        this.commentId = commentId;
        this.attitudeNumber = attitudeNumber;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getAttitudeNumber() {
        return attitudeNumber;
    }

    /** The count with this vote added; a count that is not a number stays as it is. */
    public String getAttitudeNumberAdd() {
        // Parses the trimmed count and adds one: " 12 " gives "13". Text that is not a whole
        // number, such as "1.2k", or a null count ends in a RuntimeException and is returned
        // unchanged.
        try {
            return String.valueOf(Integer.parseInt(attitudeNumber.trim()) + 1);
        } catch (RuntimeException e) {
            return attitudeNumber;
        }
    }
}
