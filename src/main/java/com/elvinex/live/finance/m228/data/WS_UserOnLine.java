/*
 * Describes one online chat user and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the seven strings in the same order.
 * socketId is written and read last, even though it is declared first.
 */
package com.elvinex.live.finance.m228.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WS_UserOnLine implements Parcelable {
    public String socketId;
    public String nick;
    public String uImg;
    public String chnl;
    public String time;
    public String vip;
    public String anal;


    public WS_UserOnLine() {
    }

    protected WS_UserOnLine(Parcel in) {
        nick = in.readString();
        uImg = in.readString();
        chnl = in.readString();
        time = in.readString();
        vip = in.readString();
        anal = in.readString();
        socketId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this order must match the constructor exactly; a
        // new field has to be added at the same position in both.
        dest.writeString(nick);
        dest.writeString(uImg);
        dest.writeString(chnl);
        dest.writeString(time);
        dest.writeString(vip);
        dest.writeString(anal);
        dest.writeString(socketId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<WS_UserOnLine> CREATOR = new Parcelable.Creator<WS_UserOnLine>() {
        @Override
        public WS_UserOnLine createFromParcel(Parcel in) {
            return new WS_UserOnLine(in);
        }

        @Override
        public WS_UserOnLine[] newArray(int size) {
            return new WS_UserOnLine[size];
        }
    };
}
