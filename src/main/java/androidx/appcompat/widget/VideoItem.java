package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the quit card's gallery, or a date header row. Handed between the quit screens in an
 * intent, so it is Parcelable.
 */
public class VideoItem implements Parcelable {
    public String name;
    public String path;
    /** DATE_MODIFIED, in seconds. */
    public long dateModified;
    /** The date label the grid groups by. */
    public String date;
    public long id;
    public long size;
    public boolean isHeader;
    public int viewType;
    public boolean selected;

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        dateModified = in.readLong();
        date = in.readString();
        id = in.readLong();
        size = in.readLong();
        isHeader = in.readByte() != 0;
        viewType = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(dateModified);
        dest.writeString(date);
        dest.writeLong(id);
        dest.writeLong(size);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeInt(viewType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
