/*
 * Turns one K-line bar into pivot-point levels using five methods. Each method returns a
 * PivotPointData holding formatted resistance levels in postDrags and support levels in
 * postSupports, or null for a null bar. df fixes the number format of every level. ppId is the
 * PivotPointType ordinal, so getTypeEnum can map an id back to its type.
 */
package com.elvinex.live.finance.m122.tools;

import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.PivotPointData;

import java.text.DecimalFormat;
import java.util.Random;

public class PivotPointCal {

    private DecimalFormat df;

    public PivotPointCal(DecimalFormat df){
        this.df = df;
    }

    /**
     * Same classic formula as transformFloor but without setting ppId. P = (H+L+C)/3; e.g. H 110,
     * L 90, C 100 gives P 100, R1 110, R2 120, R3 130, S1 90, S2 80, S3 70.
     */
    public PivotPointData transform(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(3);
        data.ppName = "经典";
        data.poivotPoint = (bean.high + bean.low + bean.close) / 3.0;
        data.poivotPointStr = df.format(data.poivotPoint);
        data.postDrags[0] = df.format(2 * data.poivotPoint - bean.low);
        data.postDrags[1] = df.format(data.poivotPoint + bean.high - bean.low);
        data.postDrags[2] = df.format(2 * (data.poivotPoint - bean.low) + bean.high);
        data.postSupports[0] = df.format(2 * data.poivotPoint - bean.high);
        data.postSupports[1] = df.format(data.poivotPoint - bean.high + bean.low);
        data.postSupports[2] = df.format(2 * (data.poivotPoint - bean.high) + bean.low);
        return data;
    }

    public PivotPointData transformFloor(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(3);
        data.ppId = PivotPointType.FLOOR.ordinal();
        data.ppName = "经典";
        data.poivotPoint = (bean.high + bean.low + bean.close) / 3.0;
        data.poivotPointStr = df.format(data.poivotPoint);
        data.postDrags[0] = df.format(2 * data.poivotPoint - bean.low);
        data.postDrags[1] = df.format(data.poivotPoint + bean.high - bean.low);
        data.postDrags[2] = df.format(2 * (data.poivotPoint - bean.low) + bean.high);
        data.postSupports[0] = df.format(2 * data.poivotPoint - bean.high);
        data.postSupports[1] = df.format(data.poivotPoint - bean.high + bean.low);
        data.postSupports[2] = df.format(2 * (data.poivotPoint - bean.high) + bean.low);
        return data;
    }

    /**
     * Levels are P plus or minus 23.6%, 38.2% and 50% of the high-low range; with H 110, L 90, C
     * 100, R1 = 100 + 20*0.236 = 104.72 and S3 = 90.
     */
    public PivotPointData transformFibonacci(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(3);
        data.ppId = PivotPointType.FIBONACCI.ordinal();
        data.ppName = "斐波纳契";
        data.poivotPoint = (bean.high + bean.low + bean.close) / 3.0;
        data.poivotPointStr = df.format(data.poivotPoint);
        data.postDrags[0] = df.format(data.poivotPoint + (bean.high - bean.low) * 0.236);
        data.postDrags[1] = df.format(data.poivotPoint + (bean.high - bean.low) * 0.382);
        data.postDrags[2] = df.format(data.poivotPoint + (bean.high - bean.low) * 0.5);
        data.postSupports[0] = df.format(data.poivotPoint - (bean.high - bean.low) * 0.236);
        data.postSupports[1] = df.format(data.poivotPoint - (bean.high - bean.low) * 0.382);
        data.postSupports[2] = df.format(data.poivotPoint - (bean.high - bean.low) * 0.5);
        return data;
    }

    /**
     * No pivot value is shown; the four levels sit around the close at range*1.1 divided by 12, 6,
     * 4 and 2. With range 20 and C 100, R1 is about 101.83 and R4 is 111.
     */
    public PivotPointData transformCamarilla(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(4);
        data.ppId = PivotPointType.CAMARILLA.ordinal();
        data.ppName = "卡玛利拉";
        data.poivotPointStr = "--";
        data.postDrags[0] = df.format((bean.high - bean.low) * 1.1 / 12 + bean.close);
        data.postDrags[1] = df.format((bean.high - bean.low) * 1.1 / 6 + bean.close);
        data.postDrags[2] = df.format((bean.high - bean.low) * 1.1 / 4 + bean.close);
        data.postDrags[3] = df.format((bean.high - bean.low) * 1.1 / 2 + bean.close);
        data.postSupports[0] = df.format(-(bean.high - bean.low) * 1.1 / 12 + bean.close);
        data.postSupports[1] = df.format(-(bean.high - bean.low) * 1.1 / 6 + bean.close);
        data.postSupports[2] = df.format(-(bean.high - bean.low) * 1.1 / 4 + bean.close);
        data.postSupports[3] = df.format(-(bean.high - bean.low) * 1.1 / 2 + bean.close);
        return data;
    }

    /**
     * Weights the close twice, P = (H+L+2C)/4, and keeps only the first two classic levels; H 110,
     * L 90, C 102 gives P 101, R1 112, S1 92.
     */
    public PivotPointData transformWoodie(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(2);
        data.ppId = PivotPointType.WOODI.ordinal();
        data.ppName = "伍迪";
        data.poivotPoint = (bean.high + bean.low + bean.close*2) / 4.0;
        data.poivotPointStr = df.format(data.poivotPoint);
        data.postDrags[0] = df.format(2 * data.poivotPoint - bean.low);
        data.postDrags[1] = df.format(data.poivotPoint + bean.high - bean.low);
        data.postSupports[0] = df.format(2 * data.poivotPoint - bean.high);
        data.postSupports[1] = df.format(data.poivotPoint - bean.high + bean.low);
        return data;
    }

    /**
     * Gives one level on each side; x adds extra weight to the low, the high or the close
     * depending on whether the bar fell, rose or was flat. E.g. O 95, C 100, H 110, L 90 rose, so
     * x = 220+90+100 = 410, R1 = 205-90 = 115 and S1 = 205-110 = 95.
     */
    public PivotPointData transformDeMark(KLineBean bean){
        if(bean==null){
            return null;
        }
        PivotPointData data = new PivotPointData(1);
        data.ppId = PivotPointType.DEMARI.ordinal();
        data.ppName = "德马克";
        data.poivotPointStr = "--";
        double x = 0.00;
        if (bean.close < bean.open)
            x = (bean.high + bean.low * 2 + bean.close);
        else if (bean.close > bean.open)
            x = (bean.high * 2 + bean.low + bean.close);
        else
            x = (bean.high + bean.low + bean.close * 2);
        data.postDrags[0] = df.format((x / 2) - bean.low);
        data.postSupports[0] = df.format((x / 2) - bean.high);
        return data;
    }

    public enum PivotPointType {
        FLOOR, FIBONACCI, CAMARILLA, WOODI, DEMARI
    }

    /**
     * An index outside the constants falls back to the first one; with the five PivotPointType
     * values, 7 or -1 gives FLOOR.
     */
    public <T extends java.lang.Enum<T>>T getTypeEnum(Class<T> value, int index) {
        T[] arrays = value.getEnumConstants();
        int len = arrays.length;
        int actual = index < 0 || index >= len ? 0 : index;
        return arrays[actual];
    }

    /**
     * Picks a constant uniformly, using a new Random on each call; an enum with no constants makes
     * nextInt throw IllegalArgumentException.
     */
    public <T extends Enum<T>> T randomEnum(Class<T> value) {
        Random random = new Random();
        T[] arrays = value.getEnumConstants();
        T result = arrays[random.nextInt(arrays.length)];
        return result;
    }

}
