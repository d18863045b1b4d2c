/*
 * Carries four lists of address strings, one per scheme name (ws, wss, http, https), with getters,
 * setters and Parcelable support. The lists are written and read as string lists in one fixed
 * order, so writeToParcel and the Parcel constructor must name the fields identically.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GingerEndpointsEntity implements Parcelable {
    private ArrayList<String> ws;
    private ArrayList<String> wss;
    private ArrayList<String> http;
    private ArrayList<String> https;

    public ArrayList<String> getWs() {
        return ws;
    }

    /**
     * Each setter stores the caller's list object itself. Any later change the caller makes to
     * that list shows through the matching getter, and the same holds for lists returned by the
     * getters.
     */
    public void setWs(ArrayList<String> ws) {
        this.ws = ws;
    }

    public ArrayList<String> getWss() {
        return wss;
    }

    public void setWss(ArrayList<String> wss) {
        this.wss = wss;
    }

    public ArrayList<String> getHttp() {
        return http;
    }

    public void setHttp(ArrayList<String> http) {
        this.http = http;
    }

    public ArrayList<String> getHttps() {
        return https;
    }

    public void setHttps(ArrayList<String> https) {
        this.https = https;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a length of -1 for a null list, and createStringArrayList turns
        // that back into null. An unset list therefore stays null after a round trip, while an
        // empty list comes back empty.
        dest.writeStringList(this.ws);
        dest.writeStringList(this.wss);
        dest.writeStringList(this.http);
        dest.writeStringList(this.https);
    }

    public GingerEndpointsEntity() {
    }

    protected GingerEndpointsEntity(Parcel in) {
        this.ws = in.createStringArrayList();
        this.wss = in.createStringArrayList();
        this.http = in.createStringArrayList();
        this.https = in.createStringArrayList();
    }

    @Override
    public String toString() {
        return "GingerEndpointsEntity{" +
                "ws=" + ws +
                ", wss=" + wss +
                ", http=" + http +
                ", https=" + https +
                '}';
    }

    public static final Parcelable.Creator<GingerEndpointsEntity> CREATOR = new Parcelable.Creator<GingerEndpointsEntity>() {
        @Override
        public GingerEndpointsEntity createFromParcel(Parcel source) {
            return new GingerEndpointsEntity(source);
        }

        @Override
        public GingerEndpointsEntity[] newArray(int size) {
            return new GingerEndpointsEntity[size];
        }
    };
}
