/*
 * Plain public-field holder for a room record: name, image, identifiers, ware name, money and live
 * time.
 */
package com.elvinex.live.finance.m228.data;

public class WS_RoomInfo
{
    public String real_name;
    public String image;



    public String id;
    public String commodity_id;
    public String ware_name;
    public String money;
    public String live_time;
}
