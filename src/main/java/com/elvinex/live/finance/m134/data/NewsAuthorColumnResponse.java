/*
 * Gson-mapped response for one page of an author's column, with status fields, the author's
 * profile under "author" and the page's items under "data".
 */
package com.elvinex.live.finance.m134.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsAuthorColumnResponse implements Serializable {


    public int code;
    /**
     * NewsAuthorColumnA treats refresh as a number of seconds after which the list is reloaded on
     * resume.
     */
    public int refresh;
    /**
     * Compared with the size of data to decide whether more pages follow.
     */
    public int more;
    public String msg;
    public String timestamp;
    @SerializedName("author")
    public NewsAuthorInfoResponse author;
    @SerializedName("data")
    public List<NewsExpertComment> data;

}
