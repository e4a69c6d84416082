/*
 * Carries one audio track's title, artist and four integer properties between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.downloader.privatebrowser.self.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ExMusicInfo implements Parcelable {
    private String title;
    private String artist;
    private int duration;
    private int size;
    private int bitrate;
    private int channels;

    public ExMusicInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping any two ints would
     * silently mix up duration, size, bitrate and channels.
     */
    public ExMusicInfo(Parcel in) {
        this.title = in.readString();
        this.artist = in.readString();
        this.duration = in.readInt();
        this.size = in.readInt();
        this.bitrate = in.readInt();
        this.channels = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeInt(this.duration);
        dest.writeInt(this.size);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.channels);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor and sizes arrays for bulk reads.
     */
    public static final Creator<ExMusicInfo> CREATOR = new Creator<ExMusicInfo>() {
        @Override
        public ExMusicInfo createFromParcel(Parcel source) {
            return new ExMusicInfo(source);
        }

        @Override
        public ExMusicInfo[] newArray(int size) {
            return new ExMusicInfo[size];
        }
    };
}
