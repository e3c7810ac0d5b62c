/*
 * Reads ad_url.json from the app's assets and turns its "advert" array into data. The array
 * becomes either a list of AdItem objects (loadAds calls readAsset, then parseAds) or flat
 * SharedPreferences entries (storeAds). readAsset returns an empty string when the asset cannot be
 * read, and the parsing step then fails quietly. JSON errors are swallowed in both paths. parseAds
 * returns the items it built before the failure, and storeAds still applies whatever it had
 * already put.
 */
package com.elvinex.live.finance.m001.x5tencent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {

    //加载并解析json配置文件
    public static List<AdItem> loadAds(Context context) {
        // 读取 assets 中的配置文件
        String str = readAsset(context, "ad_url.json");
        // 解析json文档
        return parseAds(context,str);
    }

    /**
     * Stores each entry of ad_url.json in "com.fx678.finance.ad" as its field names followed by its
     * key ("key" + key, "title" + key, "url" + key, ...), where the ad slots read them.
     */
    public static void storeAds(Context context) {
        // Every value goes into one editor, so nothing is written until apply runs at the end.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit();
        try {
            // A missing "advert" array or invalid text throws here, which skips the whole loop;
            // apply still runs with no changes.
            JSONArray ads = new JSONObject(readAsset(context, "ad_url.json")).getJSONArray("advert");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                String key = ad.getString("key");
                // Every field of the entry is stored, "key" included, with the entry's key
                // appended to the field name. For example, {"key":"a","title":"T"} becomes
                // "keya"="a" and "titlea"="T". Two entries with the same key overwrite each
                // other's values.
                for (Iterator<String> names = ad.keys(); names.hasNext(); ) {
                    String name = names.next();
                    editor.putString(name + key, ad.getString(name));
                }
            }
        } catch (JSONException e) {
        }
        // apply is asynchronous, so a read made straight after this call may still see the old
        // values.
        editor.apply();
    }

    /**
     * Returns the asset's lines joined together; an IOException at any point leaves the text read
     * so far, or an empty string.
     */
    public static String readAsset(Context context, String fileName) {
        String str = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assets = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assets.open(fileName)));
            // readLine strips line terminators and none are added back, so a line break inside a
            // JSON string is lost.
            while ((str = bf.readLine()) != null) {
                stringBuilder.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //解析json文档的方法
    public static List<AdItem> parseAds(Context context,String str){
        List<AdItem> list =new ArrayList<>();
        try {

            JSONObject	jsonObject  = new JSONObject(str);
            String	version = getJsonString(jsonObject  , "version");
            String	timestamp = getJsonString(jsonObject  , "timestamp");

            JSONArray jsonArray = jsonObject.getJSONArray("advert");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length()  ; i++) {

                    AdItem ad = new AdItem() ;

                    // A non-object element throws ClassCastException here, which ends parsing and
                    // keeps only the earlier items.
                    JSONObject json = (JSONObject)jsonArray.get(i);
                    ad.setKey(getJsonString(json  , "key"));
                    ad.setTitle(getJsonString(json  , "title"));
                    ad.setImageUrl(getJsonString(json  , "image_url"));
                    ad.setUrl(getJsonString(json  , "url"));
                    ad.setTime(getJsonString(json  , "time"));
                    // The JSON field "v" maps to startAdV and "flag" maps to identify.
                    ad.setStartAdV(getJsonString(json  , "v"));
                    ad.setIdentify(getJsonString(json  , "flag"));

                    list.add(ad);
                }
            }

        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Returns the named value, or an empty string when the field is absent.
     */
    private static String getJsonString(JSONObject json, String name) {
        String dst;
        dst = "";
        try {
            dst = json.getString(name);
        } catch (JSONException e) {
        }
        return dst;
    }

}
