/*
 * Wraps a PivotPointCal and selects which of its pivot-point formulas to run for a KLineBean,
 * either a single formula chosen by enum or index, or every formula at once. The list-based
 * overloads always compute from the second-to-last bean. They return null when the list is null or
 * holds fewer than two beans. All arithmetic is delegated to the held PivotPointCal, which the
 * constructors build from a number format when one is not passed in.
 */
package com.elvinex.live.finance.m122.tools;

import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.PivotPointData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransPivotPoint {

    private PivotPointCal pointCal;
    private DecimalFormat df;

    /**
     * digit selects the number of decimal places from 0 to 4; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public TransPivotPoint(int digit) {
        this(new DecimalFormat[]{
                NumberFormats.wholeNumberFormat,
                NumberFormats.oneDecimalFormat,
                NumberFormats.twoDecimalFormat,
                NumberFormats.threeDecimalFormat,
                NumberFormats.fourDecimalFormat
        }[digit]);
    }

    public TransPivotPoint(DecimalFormat df) {
        this(new PivotPointCal(df));
    }

    public TransPivotPoint(PivotPointCal pointCal) {
        this.pointCal = pointCal;
    }

    public List<PivotPointData> transform(List<KLineBean> data) {
        if (data == null || data.size() <= 1)
            return null;
        // 使用倒数第二个
        KLineBean bean = data.get(data.size() - 2);
        return transform(bean);
    }

    public List<PivotPointData> transform(KLineBean bean) {
        if (bean == null)
            return null;
        // Produces one result per PivotPointType constant, in the enum's declared order.
        List<PivotPointData> result = new ArrayList<PivotPointData>();
        PivotPointCal.PivotPointType[] types = PivotPointCal.PivotPointType.values();
        for (PivotPointCal.PivotPointType type : types)
            result.add(transform(bean, type));
        return result;
    }

    public PivotPointData transform(List<KLineBean> data, PivotPointCal.PivotPointType type) {
        if (data == null || data.size() <= 1)
            return null;
        // 使用倒数第二个
        KLineBean bean = data.get(data.size() - 2);
        return transform(bean, type);
    }

    public PivotPointData transform(List<KLineBean> data, int index) {
        if (data == null || data.size() <= 1)
            return null;
        // 使用倒数第二个
        KLineBean bean = data.get(data.size() - 2);
        return transform(bean, index);
    }

    public PivotPointData transform(KLineBean bean, int index) {
        return transform(bean, getType(index));
    }

    public PivotPointData transform(KLineBean bean, PivotPointCal.PivotPointType type) {
        PivotPointData result;
        // Four types map to their own formula and any other constant falls through to the floor
        // formula; a null type throws NullPointerException at the switch.
        switch (type) {
            case CAMARILLA:
                result = pointCal.transformCamarilla(bean);
                break;
            case DEMARI:
                result = pointCal.transformDeMark(bean);
                break;
            case FIBONACCI:
                result = pointCal.transformFibonacci(bean);
                break;
            case WOODI:
                result = pointCal.transformWoodie(bean);
                break;
            default:
                result = pointCal.transformFloor(bean);
                break;
        }
        return result;
    }

    /**
     * The index-to-type lookup is left to PivotPointCal.getTypeEnum.
     */
    public PivotPointCal.PivotPointType getType(int index) {
        return pointCal.getTypeEnum(PivotPointCal.PivotPointType.class, index);
    }
}
