/*
 * Holds a single string field, baseic, and lets Android pass it between components through a
 * Parcel. writeToParcel writes that one string, and the Parcel constructor reads it back.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigEntity implements Parcelable {

    private String baseic;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseic);
    }

    public AppConfigEntity() {
    }

    protected AppConfigEntity(Parcel in) {
        this.baseic = in.readString();
    }

    @Override
    public String toString() {
        return "AppConfigEntity{" +
                "baseic='" + baseic + '\'' +
                '}';
    }

    /**
     * Android's Parcel machinery looks up CREATOR by name to rebuild instances. It delegates to
     * the protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AppConfigEntity> CREATOR = new Parcelable.Creator<AppConfigEntity>() {
        @Override
        public AppConfigEntity createFromParcel(Parcel source) {
            return new AppConfigEntity(source);
        }

        @Override
        public AppConfigEntity[] newArray(int size) {
            return new AppConfigEntity[size];
        }
    };
}
