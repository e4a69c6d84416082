/*
 * Builds a focusable drop-down popup of white labels stacked vertically, one TextView per label; a
 * tap closes the popup and then tells the listener.
 */
package app.videoplayer.base.util.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.videoplayer.base.util.DimenUtils;

/**
 * A drop-down menu of labels in one group; a tap reports the label's index and closes it.
 */
public class MenuPopup extends PopupWindow {
    public interface OnItemSelectedListener {
        void onItemSelected(int groupPosition, int adapterPosition, int itemPosition);
    }

    private OnItemSelectedListener listener;

    public MenuPopup(Activity activity, String[] labels, int groups) {
        // Passing true as focusable lets a touch outside or the back key close the popup.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xf0202020);
        int padding = DimenUtils.dpToPx(activity, 12);
        for (int i = 0; i < labels.length; i++) {
            // The index is copied into a final local so that each click listener keeps its own
            // label position.
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setTextColor(Color.WHITE);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The label's index fills all three arguments, so groupPosition,
                    // adapterPosition and itemPosition always arrive equal.
                    if (listener != null) listener.onItemSelected(index, index, index);
                }
            });
            list.addView(item);
        }
        // An empty ColorDrawable background keeps the popup transparent around the list and lets
        // outside touches dismiss it.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int yOffset) {
        showAsDropDown(anchor, 0, yOffset);
    }
}
