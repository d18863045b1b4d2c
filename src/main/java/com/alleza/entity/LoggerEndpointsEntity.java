/*
 * Holds two lists of address strings, http and https, and moves them through a Parcel. The class
 * itself offers no getters or setters, so within it the lists are filled only by the Parcel
 * constructor.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoggerEndpointsEntity implements Parcelable {
    private ArrayList<String> http;
    private ArrayList<String> https;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.http);
        dest.writeStringList(this.https);
    }

    public LoggerEndpointsEntity() {
    }

    protected LoggerEndpointsEntity(Parcel in) {
        // Reads must follow the write order of writeToParcel: http, then https. A list that was
        // null when written comes back as null here.
        this.http = in.createStringArrayList();
        this.https = in.createStringArrayList();
    }

    @Override
    public String toString() {
        return "LoggerEndpointsEntity{" +
                "http=" + http +
                ", https=" + https +
                '}';
    }

    public static final Parcelable.Creator<LoggerEndpointsEntity> CREATOR = new Parcelable.Creator<LoggerEndpointsEntity>() {
        @Override
        public LoggerEndpointsEntity createFromParcel(Parcel source) {
            return new LoggerEndpointsEntity(source);
        }

        @Override
        public LoggerEndpointsEntity[] newArray(int size) {
            return new LoggerEndpointsEntity[size];
        }
    };
}
