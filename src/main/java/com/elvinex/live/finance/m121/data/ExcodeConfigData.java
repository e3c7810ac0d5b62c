/*
 * Holds a version string and two ExcodeData lists, home and abroad, either of which stays null
 * until set.
 */
package com.elvinex.live.finance.m121.data;

import java.util.List;

public class ExcodeConfigData {
    /**版本号 version*/
    public String version;
    /**国内*/
    public List<ExcodeData> home;
    /**国外*/
    public List<ExcodeData> abroad;

}
