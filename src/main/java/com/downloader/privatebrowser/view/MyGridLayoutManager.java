package com.downloader.privatebrowser.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The base of the image grids' layout managers; the grids only call its constructor.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
