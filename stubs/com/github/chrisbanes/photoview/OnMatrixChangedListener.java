// Stand-in for PhotoView's listener type (the PhotoView library is not served): called members only.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
