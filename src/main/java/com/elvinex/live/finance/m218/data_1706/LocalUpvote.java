/*
 * Holds one upvote's id, status and count as strings, either built empty and filled through the
 * setters or set all at once through the three-argument constructor.
 */
package com.elvinex.live.finance.m218.data_1706;

/**
 * An upvote made in this run (id, status "1" up or "2" not, count), kept until the lists reload.
 */
public class LocalUpvote {

    private String id;
    private String status;
    /**
     * The count is a string, so changing it by one means parsing it, adding, and writing it back.
     */
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public LocalUpvote() {
    }

    public LocalUpvote(String id, String status, String num) {
        this.id = id;
        this.status = status;
        this.num = num;
    }
}
