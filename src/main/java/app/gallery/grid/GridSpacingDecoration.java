/*
 * Spaces cells of a GridLayoutManager RecyclerView with separate outer margins and a fixed gap
 * between cells, giving every cell the same total horizontal and vertical inset so all cells stay
 * the same size. Other layout managers get no offsets.
 */
package app.gallery.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeStart;
    private int edgeEnd;
    private int edgeTop;
    private int edgeBottom;
    private int spacing;

    public GridSpacingDecoration(int edgeStart, int edgeEnd, int edgeTop, int edgeBottom, int spacing) {
        this.edgeStart = edgeStart;
        this.edgeEnd = edgeEnd;
        this.edgeTop = edgeTop;
        this.edgeBottom = edgeBottom;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Share the edges and inner spacing evenly so every cell ends up the same size.
            float width = edgeStart + edgeEnd + spacing * (spanCount - 1);
            float spaceWidth = width / spanCount;

            int position = parent.getChildAdapterPosition(view);
            // With edges 16 and 16, spacing 8 and 3 spans, spaceWidth is 16: column 0 gets left 16
            // right 0, column 1 left 8 right 8, column 2 left 0 right 16, so neighbouring cells
            // are 8 apart.
            int left = (int) (position % spanCount * (spacing - spaceWidth) + edgeStart);
            int right = (int) (spaceWidth - left);

            int itemCount = layoutManager.getItemCount();
            // Rows round up, so 7 items in 3 spans make 3 rows; the vertical offsets then follow
            // the same scheme with edgeTop, edgeBottom and the row index.
            int amount = itemCount % spanCount;
            int rows = itemCount / spanCount;
            if (amount != 0) {
                rows += 1;
            }

            int currentRow = position / spanCount;
            float height = edgeTop + edgeBottom + spacing * (rows - 1);
            float spaceHeight = height / rows;

            int top = (int) (currentRow * (spacing - spaceHeight) + edgeTop);
            int buttom = (int) (spaceHeight - top);

            outRect.set(left, top, right, buttom);
        }
    }
}
