/*
 * Gson-mapped analyst record, Serializable so a whole instance can be passed as one object. Its
 * helpers read and toggle the coll and cli string flags, keep clickCount in step with cli, and
 * pick a type id or name from two alternative JSON keys.
 */
package com.elvinex.live.finance.m218.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analyst implements Serializable {
    @SerializedName("cli")
    public String cli;
    @SerializedName("anal_id")
    public String analystId;
    /**
     * 名称
     */
    @SerializedName("Username")
    public String nickName;
    @SerializedName("real_name")
    public String analystName;
    @SerializedName("image")
    public String image;
    @SerializedName("typelist")
    public String typeList;
    @SerializedName("typelistID")
    public String typeIdList;
    @SerializedName("types")
    public String typeList2;
    @SerializedName("type_id")
    public String typeIdList2;
    @SerializedName("introduction")
    public String introduce;
    @SerializedName("coll")
    public String coll;
    @SerializedName("click_count")
    public String clickCount;
    @SerializedName("counts")
    public String commentCount;
    @SerializedName("type")
    public String type;
    @SerializedName("visit_count")
    public String visitCount;
    @SerializedName("collect_id")
    public String collectId;

    /**
     * 是否收藏
     */
    public boolean isCollected() {
        // Any non-null, non-empty coll counts as collected; setCollect writes "1" or "" so reading
        // back gives the value just set.
        return coll != null && !coll.equals("");
    }

    public void setCollect(boolean isCollect) {
        if (isCollect) {
            coll = "1";
        } else {
            coll = "";
        }
    }

    public boolean isClicked() {
        return !cli.equals("");
    }

    public void setClicked(boolean isClick) {
        // Returning early when the state already matches keeps clickCount from moving twice; for
        // example cli "" and clickCount "5": setClicked(true) gives cli "1" and clickCount "6",
        // and a repeated call changes nothing.
        if (isClicked() == isClick) {
            return;
        }
        if (isClick) {
            cli = "1";
            if (clickCount != null) {
                clickCount = (Integer.parseInt(clickCount) + 1) + "";
            }
        } else {
            cli = "";
            if (clickCount != null) {
                clickCount = (Integer.parseInt(clickCount) - 1) + "";
            }
        }

    }

    public String getTypeId() {
        // The typelistID value wins over type_id, and "" comes back instead of null when neither
        // key was present; getTypeName applies the same order to typelist and types.
        if (typeIdList != null) {
            return typeIdList;
        }
        if (typeIdList2 != null) {
            return typeIdList2;
        }
        return "";
    }

    public String getTypeName() {
        if (typeList != null) {
            return typeList;
        }
        if (typeList2 != null) {
            return typeList2;
        }
        return "";
    }

}
