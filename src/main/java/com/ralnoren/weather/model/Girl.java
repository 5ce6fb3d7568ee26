/*
 * A Girl is made with only a url, gets its size later through setSize, and moves between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same order
 * (url, width, height), or the values come back in the wrong fields.
 */
package com.ralnoren.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture url and, once GirlService has loaded it, its size in pixels.
 */
public class Girl implements Parcelable {
    private String url;
    private int width;
    /**
     * width and height stay 0 until setSize.
     */
    private int height;

    public Girl(String url) {
        this.url = url;
    }

    /**
     * Reads in the order writeToParcel writes; only CREATOR calls it.
     */
    protected Girl(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports no special contents.
        return 0;
    }

    /**
     * Android's Parcel code looks up this static field by name to rebuild Girl objects, and uses
     * newArray to rebuild arrays of them.
     */
    public static final Creator<Girl> CREATOR = new Creator<Girl>() {
        @Override
        public Girl createFromParcel(Parcel in) {
            return new Girl(in);
        }

        @Override
        public Girl[] newArray(int size) {
            return new Girl[size];
        }
    };
}
