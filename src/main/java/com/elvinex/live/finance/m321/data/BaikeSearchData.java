/*
 * Holds an article id and a title and copies both through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, id then title. If the orders differ, the
 * two values come out swapped on the receiving side.
 */
package com.elvinex.live.finance.m321.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot search word or a search hit: the article id and its title. Parcelable, as the academy
 * screen hands the hot words to the search screen in its intent.
 */
public class BaikeSearchData implements Parcelable {
    public String id;
    public String title;

    public BaikeSearchData() {
    }

    protected BaikeSearchData(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild single objects and arrays of them from
     * a Parcel.
     */
    public static final Creator<BaikeSearchData> CREATOR = new Creator<BaikeSearchData>() {
        @Override
        public BaikeSearchData createFromParcel(Parcel in) {
            return new BaikeSearchData(in);
        }

        @Override
        public BaikeSearchData[] newArray(int size) {
            return new BaikeSearchData[size];
        }
    };
}
