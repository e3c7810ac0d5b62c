/*
 * Per-platform state seeded from Const314 by sequence index: it starts checked, with position -1,
 * zero counts and an empty value.
 */
package com.elvinex.live.finance.m314.data;

public class PlatformData {
    public int sequence;
    public String key;
    public String name;
    public boolean isCheck;
    public int position;
    public int dataCount;
    public int dataCountNull;
    public String platformValue;

    /**
     * sequence must be 0 to 9, otherwise the array lookups throw ArrayIndexOutOfBoundsException.
     */
    public PlatformData(int sequence) {
        this.sequence = sequence;

        this.key = Const314.PLATFORM_KEY_S[sequence];
        this.name = Const314.PLATFORM_NAME_S[sequence];
        this.isCheck = true;
        this.position = -1;

        this.dataCount = 0;
        this.dataCountNull = 0;
        this.platformValue = "";
    }

}
