package com.garvoza.client.address.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place the passenger picked: its name, its address text and where it is. Screens hand it back
 * to their caller as the "SITE_DATA" extra.
 */
public class Site implements Parcelable {
    public String name;
    public String address;
    public double lat;
    public double lng;

    /**
     * Empty Site whose public fields are filled directly.
     */
    public Site() {
    }

    /**
     * Reads in the order writeToParcel writes: name, address, lat, lng; changing one order without
     * the other shifts the fields.
     */
    protected Site(Parcel in) {
        name = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so 0.
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
