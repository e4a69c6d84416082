/*
 * Re-exports the app's generated R.styleable array and index constants for two custom views, so
 * their view code can read attributes under these names. Every value is copied directly from R, so
 * the values follow whatever the build generates.
 */
package app.common.base.lib;

import com.downloader.privatebrowser.R;

/**
 * R.styleable entries of the rename row and the compat-drawable text view under the names they use.
 */
public final class Styleables {
    /**
     * Each int[] here is the attribute set that obtainStyledAttributes takes. Each int below it is
     * an index into that array, not a resource id.
     */
    public static final int[] CommonDrawerRenameView = R.styleable.CommonDrawerRenameView;
    public static final int CommonDrawerRenameView_thumbCorner = R.styleable.CommonDrawerRenameView_thumbCorner;
    /**
     * The six indices that follow all belong to this array and must only be used with a TypedArray
     * obtained from it.
     */
    public static final int[] VectorDrawableTextView = R.styleable.VectorDrawableTextView;
    public static final int VectorDrawableTextView_drawableBottomCompat = R.styleable.VectorDrawableTextView_drawableBottomCompat;
    public static final int VectorDrawableTextView_drawableLeftCompat = R.styleable.VectorDrawableTextView_drawableLeftCompat;
    public static final int VectorDrawableTextView_drawableLeftCompatColor = R.styleable.VectorDrawableTextView_drawableLeftCompatColor;
    public static final int VectorDrawableTextView_drawableLeftCompatWhite = R.styleable.VectorDrawableTextView_drawableLeftCompatWhite;
    public static final int VectorDrawableTextView_drawableRightCompat = R.styleable.VectorDrawableTextView_drawableRightCompat;
    public static final int VectorDrawableTextView_drawableTopCompat = R.styleable.VectorDrawableTextView_drawableTopCompat;
}
