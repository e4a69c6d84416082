package com.downloader.privatebrowser.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The base of the library lists' layout managers; the lists only call its constructor.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
