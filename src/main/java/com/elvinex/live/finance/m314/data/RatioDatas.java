/*
 * Turns one InvestSentimentData record into a list of RatioData, one candidate per platform index
 * 0 to 9. Each index is resolved to a raw string through getPlatformSenti, then addDataAll keeps
 * every platform while addData keeps only values that parse into 0..100. The record and the
 * working RatioData are held in fields, so two calls on one instance share them.
 */
package com.elvinex.live.finance.m314.data;

import android.text.TextUtils;

import com.elvinex.live.finance.format.NumberFormats;

import java.util.ArrayList;
import java.util.List;

public class RatioDatas {

    public List<RatioData> list;
    private InvestSentimentData data;
    private RatioData ratioData;

    public RatioDatas() {
    }

    /**
     * Builds the list in all-platform mode, the same as calling setRatioDatas(data).
     */
    public RatioDatas(InvestSentimentData data) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        setRatioDatas(data);
    }

    /**
     * Filtered mode: only platforms whose value parses into 0..100 end up in list.
     */
    public void setRatioDatas0(InvestSentimentData data) {
        setRatioDatas(data, false);
    }

    public void setRatioDatas(InvestSentimentData data) {
        setRatioDatas(data, true);
    }

    /**
     * Each call replaces list with a new ArrayList, so a list obtained earlier keeps its old
     * entries; data must not be null, because getPlatformSenti reads its fields.
     */
    public void setRatioDatas(InvestSentimentData data, boolean isPlatformKey) {
        this.data = data;
        if (isPlatformKey) {
            list = new ArrayList<>();
            for (int i = 0; i < Const314.PLATFORM_KEY_LENGTH; i++) {
                addDataAll(i, getPlatformSenti(i));
            }
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < Const314.PLATFORM_KEY_LENGTH; i++) {
                addData(i, getPlatformSenti(i));
            }
        }
    }

    /**
     * Index order must match Const314.PLATFORM_KEY_S; an index outside 0..9 falls through the
     * switch and yields an empty string.
     */
    private String getPlatformSenti(int sequence) {
        String getValue = "";
        switch (sequence) {
            case 0:
                getValue = data.alpari;
                break;
            case 1:
                getValue = data.dukscopy;
                break;
            case 2:
                getValue = data.fiboforx;
                break;
            case 3:
                getValue = data.forxfact;
                break;
            case 4:
                getValue = data.fxcm;
                break;
            case 5:
                getValue = data.instfor;
                break;
            case 6:
                getValue = data.myfxbook;
                break;
            case 7:
                getValue = data.ftroanda;
                break;
            case 8:
                getValue = data.saxobank;
                break;
            case 9:
                getValue = data.avg;
                break;
        }
        return getValue;
    }

    private void addData(int sequence, String platformValue) {
        // TextUtils.isEmpty also covers null, so absent and "-1" values add nothing.
        if (TextUtils.isEmpty(platformValue) || "-1".equals(platformValue)) {
            return;
        }

        ratioData = new RatioData();
        ratioData.sequence = sequence;
        ratioData.platform = Const314.PLATFORM_KEY_S[sequence];
        ratioData.platformName = Const314.PLATFORM_NAME_S[sequence];
        try {
            float value = Float.valueOf(platformValue);
            ratioData.platformGood = NumberFormats.twoDecimalFormat.format(value);
            // Only values from 0 to 100 are added; for 62.5, platformSentiment is 62.5 and
            // platformBad formats 37.5. Out-of-range or unparsable entries are built but never
            // added.
            if (value >= 0 && value <= 100) {
                ratioData.hasPlatformData = true;
                ratioData.platformSentiment = value;
                ratioData.platformBad = NumberFormats.twoDecimalFormat.format(100.00F - value);
                list.add(ratioData);
            } else {
                ratioData.hasPlatformData = false;
                ratioData.platformSentiment = Const314.PLATFORM_DEFUALT;
            }
        } catch (NumberFormatException e) {
            ratioData.platformGood = platformValue;
            ratioData.hasPlatformData = false;
            ratioData.platformSentiment = Const314.PLATFORM_DEFUALT;
        }
    }

    private void addDataAll(int sequence, String platformValue) {
        //所有平台都放进列表,包括空数据与非float类型数据

        ratioData = new RatioData();
        ratioData.sequence = sequence;
        ratioData.platform = Const314.PLATFORM_KEY_S[sequence];
        ratioData.platformName = Const314.PLATFORM_NAME_S[sequence];
        ratioData.platformGood = platformValue;
        float value = -1.0F;
        if (TextUtils.isEmpty(platformValue) || "-1".equals(platformValue)) {
            ratioData.platformSentiment = Const314.PLATFORM_DEFUALT;
            ratioData.hasPlatformData = false;
        } else {
            try {
                value = Float.valueOf(platformValue);
                ratioData.platformGood = NumberFormats.twoDecimalFormat.format(value);
                ratioData.hasPlatformData = true;

                ratioData.platformSentiment = value;
            } catch (NumberFormatException e) {
                ratioData.platformGood = platformValue;
                ratioData.platformSentiment = Const314.PLATFORM_DEFUALT;
                ratioData.hasPlatformData = false;
            }
        }
        // Runs after both branches, so sentiment always ends as value: the parsed number, or -1
        // for empty, "-1" or unparsable input, giving platformBad from 100 - (-1) = 101. There is
        // no 0..100 check here, so 120 stays with a bad of -20.
        ratioData.platformSentiment = value;
        ratioData.platformBad = NumberFormats.twoDecimalFormat.format(100.00F - value);
        list.add(ratioData);
    }
}
