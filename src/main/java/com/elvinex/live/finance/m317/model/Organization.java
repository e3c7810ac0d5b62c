/*
 * Gson model of one supervising organization. Each field is filled from the JSON key of the same
 * name; flag supplies a drawable name suffix and website is opened on click.
 */
package com.elvinex.live.finance.m317.model;

import com.google.gson.annotations.SerializedName;

public class Organization {

    @SerializedName("country")
    public String country;

    @SerializedName("organ")
    public String organ;

    @SerializedName("website")
    public String website;
    
    @SerializedName("acronym")
    public String acronym;
    
    @SerializedName("flag")
    public String flag;
}
