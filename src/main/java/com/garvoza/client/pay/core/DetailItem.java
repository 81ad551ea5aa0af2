/*
 * A title/value pair with a colour and text size for each part that can travel in a Parcel;
 * writeToParcel and the private Parcel constructor must handle the six fields in the same order.
 */
package com.garvoza.client.pay.core;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailItem implements Parcelable{

    public String title;
    public String value;
    public int titleColor;
    public int valueColor;
    public float titleSize;
    public float valueSize;

    /**
     * Leaves both strings null and the colours and sizes at 0.
     */
    public DetailItem(){

    }

    public DetailItem(String title,String value){
        this.title = title;
        this.value = value;
    }

    /**
     * Reads title, value, the two colours and then the two sizes, matching writeToParcel;
     * reordering either side shifts every later field.
     */
    private DetailItem(Parcel parcel) {
        this.title = parcel.readString();
        this.value = parcel.readString();
        this.titleColor = parcel.readInt();
        this.valueColor = parcel.readInt();
        this.titleSize = parcel.readFloat();
        this.valueSize = parcel.readFloat();
    }

    public static final Creator<DetailItem> CREATOR = new Creator<DetailItem>() {
        @Override
        public DetailItem createFromParcel(Parcel in) {
            return new DetailItem(in);
        }

        @Override
        public DetailItem[] newArray(int size) {
            return new DetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeInt(this.titleColor);
        dest.writeInt(this.valueColor);
        dest.writeFloat(this.titleSize);
        dest.writeFloat(this.valueSize);
    }
}
