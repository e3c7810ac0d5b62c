/*
 * Turns JSON response text into K-line beans. Each entry point parses the outer object and takes
 * one or more array keys, then hands each array to getKLineDatas(JSONArray), which reads o, h, l,
 * c, v and t from each element. The private getters swallow lookup errors and return "", 0 or 0L,
 * so a missing field falls back to a default instead of stopping the parse. A JSONException that
 * does escape is printed, and the partly filled result is returned.
 */
package com.elvinex.live.finance.m122.bean;

import com.elvinex.live.finance.format.NumberFormats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析工具类
 */

public class DataParse {

    /**
     * 解析数据
     *
     * @param json 原始数据
     * @return 带状态信息的K线实体集合
     */
    public static ListDataMsg<KLineBean> getListDataMsg(String json) {
        // Fields are set in order. If parsing stops at the data array, code, msg, timestamp and
        // more stay set while data keeps its default null.
        ListDataMsg<KLineBean> listBean = new ListDataMsg<>();
        List<KLineBean> datas = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            listBean.code = getJsonValueInt(jsonObj, "code");
            listBean.msg = getJsonValue(jsonObj, "msg");
            listBean.timestamp = getJsonValue(jsonObj, "timestamp");
            listBean.more = getJsonValueInt(jsonObj, "more");

            // The data value is read as a string and parsed a second time. A missing key yields
            // "", which the JSONArray constructor rejects with a JSONException.
            JSONArray jsonArray5 = new JSONArray(getJsonValue(jsonObj, "data"));
            listBean.data = getKLineDatas(jsonArray5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBean;
    }

    /**
     * 解析数据
     *
     * @param json 原始数据
     * @return K线实体集合
     */
    public static ArrayList<KLineBean> getKLineDatas(String json) {
        // Returns an empty list, never null, when the text or its data array fails to parse.
        ArrayList<KLineBean> mDatas = new ArrayList<>();
        try {
            mDatas.clear();
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray5 = new JSONArray(getJsonValue(jsonObj, "data"));
            mDatas.addAll(getKLineDatas(jsonArray5));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * 解析数据，依次为data4、data3、data2、data1、data五组
     *
     * @param json 原始数据
     * @return 五组K线实体集合
     */
    public static List<List<KLineBean>> getKLineDatas5(String json) {
        // Groups are added in key order, so the list holds five entries only when every key
        // parses. If data2 is missing, parsing stops after data4 and data3, and the list has two
        // entries.
        List<List<KLineBean>> mDatas = new ArrayList<>();
        try {
            mDatas.clear();
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = new JSONArray(getJsonValue(jsonObj, "data4"));
            mDatas.add(getKLineDatas(jsonArray));
            JSONArray jsonArray3 = new JSONArray(getJsonValue(jsonObj, "data3"));
            mDatas.add(getKLineDatas(jsonArray3));
            JSONArray jsonArray2 = new JSONArray(getJsonValue(jsonObj, "data2"));
            mDatas.add(getKLineDatas(jsonArray2));
            JSONArray jsonArray1 = new JSONArray(getJsonValue(jsonObj, "data1"));
            mDatas.add(getKLineDatas(jsonArray1));
            JSONArray jsonArray5 = new JSONArray(getJsonValue(jsonObj, "data"));
            mDatas.add(getKLineDatas(jsonArray5));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * 解析数据
     *
     * @param jsonArray json数组
     * @return K线实体集合
     */
    public static List<KLineBean> getKLineDatas(JSONArray jsonArray) {
        List<KLineBean> mDatas = new ArrayList<>();
        try {
            // Each element is cast to JSONObject. A missing o, h, l, c or v becomes 0f and a
            // missing t becomes 0L, so such an element still yields a bean.
            for (int i = 0; i < jsonArray.length(); i++) {
                KLineBean bean = new KLineBean();
                JSONObject _array = (JSONObject) jsonArray.get(i);
                bean.open = getValue4Key(_array, "o");
                bean.high = getValue4Key(_array, "h");
                bean.low = getValue4Key(_array, "l");
                bean.close = getValue4Key(_array, "c");
                bean.vol = getValue4Key(_array, "v");
                bean.dateUnix = getJsonValueLong(_array, "t");
                mDatas.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * 解析得到格式化后的浮点Value，失败时为0
     */
    private static float getValue4Key(JSONObject obj, String key) {
        try {
            // The value is read as a string, parsed to float, passed through
            // NumberFormats.fourDecimalFormat and parsed again. Any lookup, number or null failure
            // yields 0f, so "abc" gives 0f.
            return Float.valueOf(NumberFormats.fourDecimalFormat.format(Float.valueOf(obj.getString(key))));
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            return 0.0f;
        }
    }

    /**
     * 解析得到字符串Value，失败时为空串
     */
    private static String getJsonValue(JSONObject obj, String key) {
        String value = "";
        try {
            value = obj.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * 解析得到整数Value，失败时为0
     */
    private static int getJsonValueInt(JSONObject obj, String key) {
        int value = 0;
        try {
            value = obj.getInt(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Returns 0L when the key is absent or its value cannot be read as a long, which is how a bean
     * without t gets dateUnix 0.
     */
    private static long getJsonValueLong(JSONObject obj, String key) {
        long value = 0;
        try {
            value = obj.getLong(key);
        } catch (JSONException e) {
        }
        return value;
    }
}
