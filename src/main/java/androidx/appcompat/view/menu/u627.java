package androidx.appcompat.view.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the video player's play list (also called VideoPlayListBean). Callers fill the
 * fields and hand a list of them to the player in its intent.
 */
public class u627 implements Parcelable {
    /** Title shown in the player and the play list. */
    public String ʹ;
    /** Path or URI of the video. */
    public String ˇ;
    /** Duration in milliseconds. */
    public long ˉ;
    /** File name. */
    public String ՙ;
    /** Saved position in milliseconds, offered again when the entry is played. */
    public long ۦ;
    /** Id of the record the entry comes from. */
    public long ʻ;
    /** A flag from the caller's remote config. */
    public boolean ʼ;

    public u627() {
    }

    protected u627(Parcel in) {
        ʹ = in.readString();
        ˇ = in.readString();
        ˉ = in.readLong();
        ՙ = in.readString();
        ۦ = in.readLong();
        ʻ = in.readLong();
        ʼ = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ʹ);
        dest.writeString(ˇ);
        dest.writeLong(ˉ);
        dest.writeString(ՙ);
        dest.writeLong(ۦ);
        dest.writeLong(ʻ);
        dest.writeByte((byte) (ʼ ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<u627> CREATOR = new Creator<u627>() {
        @Override
        public u627 createFromParcel(Parcel in) {
            return new u627(in);
        }

        @Override
        public u627[] newArray(int size) {
            return new u627[size];
        }
    };
}
