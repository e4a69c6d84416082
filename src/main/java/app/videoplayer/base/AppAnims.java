package app.videoplayer.base;

import com.downloader.privatebrowser.R;

/**
 * The play list's slide animations, mirroring R.anim under the same names.
 */
public final class AppAnims {
    public static final int bottom_in = R.anim.bottom_in;
    public static final int bottom_out = R.anim.bottom_out;
    public static final int right_in = R.anim.right_in;
    public static final int right_out = R.anim.right_out;
}
