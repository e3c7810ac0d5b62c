/*
 * One platform's entry as built by RatioDatas: platformGood holds the formatted raw value,
 * platformBad the formatted complement to 100, and toString lists every field.
 */
package com.elvinex.live.finance.m314.data;

public class RatioData {

    public int sequence;
    public String platform;
    public String platformName;
    public String platformGood;
    public float platformSentiment;
    public String platformBad;
    public boolean hasPlatformData;
    /**
     * Defaults to -1, unlike platformNext, which keeps Java's default of 0.
     */
    public int platformPrevious = -1;
    public int platformNext;

    @Override
    public String toString() {
        return "RatioData{" +
                "sequence=" + sequence +
                ", platform='" + platform + '\'' +
                ", platformName='" + platformName + '\'' +
                ", platformGood='" + platformGood + '\'' +
                ", platformSentiment=" + platformSentiment +
                ", platformBad='" + platformBad + '\'' +
                ", hasPlatformData=" + hasPlatformData +
                ", platformPrevious=" + platformPrevious +
                ", platformNext=" + platformNext +
                '}';
    }
}
