/*
 * Plain holder for the common reply envelope, with status, code, message and timestamp all kept as
 * strings.
 */
package com.elvinex.live.finance.m219.data;

public class JsonData {

    public String status;
    public String code;
    public String msg;
    public String timestamp;



}
