package androidx.appcompat.view.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the video player's play list. Callers fill the
 * fields and hand a list of them to the player in its intent.
 */
public class VideoPlayListBean implements Parcelable {
    /** Title shown in the player and the play list. */
    public String title;
    /** Path or URI of the video. */
    public String path;
    /** Duration in milliseconds. */
    public long duration;
    /** File name. */
    public String name;
    /** Saved position in milliseconds, offered again when the entry is played. */
    public long position;
    /** Id of the record the entry comes from. */
    public long recordId;
    /** A flag from the caller's remote config. */
    public boolean flagM;

    public VideoPlayListBean() {
    }

    protected VideoPlayListBean(Parcel in) {
        title = in.readString();
        path = in.readString();
        duration = in.readLong();
        name = in.readString();
        position = in.readLong();
        recordId = in.readLong();
        flagM = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(name);
        dest.writeLong(position);
        dest.writeLong(recordId);
        dest.writeByte((byte) (flagM ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoPlayListBean> CREATOR = new Creator<VideoPlayListBean>() {
        @Override
        public VideoPlayListBean createFromParcel(Parcel in) {
            return new VideoPlayListBean(in);
        }

        @Override
        public VideoPlayListBean[] newArray(int size) {
            return new VideoPlayListBean[size];
        }
    };
}
