/*
 * Item decoration that sets per-item offsets for a GridLayoutManager grid. Full-span items get no
 * offsets. Other items get bottom spacing, plus top spacing when their row follows a full-span
 * item. Left and right offsets are spread across the columns so every cell in a row gives up about
 * the same width. Under any other layout manager, no offsets are set.
 */
package app.gallery.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalPadding;
    private int innerPadding;
    private int spacing;

    public GridSpacingItemDecoration(int horizontalPadding, int innerPadding, int spacing) {
        this.horizontalPadding = horizontalPadding;
        this.innerPadding = innerPadding;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager;
        if ((layoutManager = parent.getLayoutManager()) instanceof GridLayoutManager) {
            final GridLayoutManager lm = (GridLayoutManager) layoutManager;
            final int spanCount = lm.getSpanCount();
            int targetPos = parent.getChildAdapterPosition(view);
            final GridLayoutManager.SpanSizeLookup lookup = lm.getSpanSizeLookup();
            int targetSpanSize = lookup.getSpanSize(targetPos);
            int targetSpanIndex = lookup.getSpanIndex(targetPos, spanCount);
            lookup.getSpanGroupIndex(targetPos, spanCount);
            // Position of the first item in this row; this is exact when each earlier item in the
            // row takes one span.
            int targetFirstPos = targetPos - targetSpanIndex;
            if (targetSpanSize == spanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int top = 0, bottom = spacing;
            // items in the row right after a full-span item also get top spacing
            if (lookup.getSpanSize(targetFirstPos - 1) == spanCount) {
                top = bottom;
            }
            int startPadding = innerPadding + horizontalPadding;
            // itemWidth is the total horizontal offset each cell absorbs. For example, with
            // horizontalPadding 16, innerPadding 0, spacing 8 and 3 spans, itemWidth is 32/3 ≈
            // 10.67. That gives left and right offsets of 16 and -5 for span 0, 13 and -2 for span
            // 1, and 10 and 0 for span 2, so each cell absorbs about 10 or 11 pixels.
            float itemWidth = (startPadding + (spanCount - 1) * bottom) / (float) spanCount;
            int left = (int) (targetSpanIndex * (bottom - itemWidth) + horizontalPadding);
            int right = (int) (itemWidth - left);
            outRect.set(left, top, right, bottom);
        }
    }

}
