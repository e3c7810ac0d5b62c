/*
 * Holds one parsed page of comments. Apart from the vote count and the up-vote flag nothing here
 * has a setter, so those two are the only values that can change after the page is built;
 * everything else stays as received.
 */
package com.elvinex.live.finance.m131.data;

import java.util.List;

/**
 * A page of news comments; more is the page size, so a shorter page is the last.
 */
public class CommentResponse {

    private int more;
    private List<CommentItem> data;

    public int getMore() {
        return more;
    }

    public List<CommentItem> getData() {
        return data;
    }

    /**
     * One comment, with the comment it replies to as parent. upVoted is the local up-vote state.
     */
    public static class CommentItem {
        private String id;
        private String parent_id;
        /**
         * Holds the replied-to comment as a whole item, while parent_id holds only its id.
         */
        private CommentItem parent;
        private String username;
        private String user_img;
        private String comment;
        private String create_time;
        private String attitude_number;
        private boolean upVoted;

        public String getId() {
            return id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public CommentItem getParent() {
            return parent;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAttitude_number() {
            return attitude_number;
        }

        /**
         * Lets the shown count change in place, for instance to a count with one up-vote added,
         * without reloading the page.
         */
        public void setAttitude_number(String attitude_number) {
            this.attitude_number = attitude_number;
        }

        public boolean isUpVoted() {
            return upVoted;
        }

        public void setUpVoted(boolean upVoted) {
            this.upVoted = upVoted;
        }
    }
}
