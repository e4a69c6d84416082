/*
 * The page number comes from the "index" argument when it is present, and otherwise from
 * setPagerPosition. The pager itself comes only from setPagerPosition, so without that call the
 * button closes the screen.
 */
package lib.browser.feature.ui.fragment;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.downloader.privatebrowser.R;

/**
 * One page of the four-page download guide. The position set by setPagerPosition picks the tip;
 * the button moves to the next page, and on the last page closes the guide.
 */
public class TipsFragment extends Fragment {

    /**
     * Tips in page order: index 0 through 3 picks one, and any other position makes the title
     * lookup fail.
     */
    private static final int[] TIPS = {R.string.tips_open_site, R.string.tips_play_video,
            R.string.tips_tap_download, R.string.tips_find_file};

    private int position;
    private MyViewPager viewPager;

    public static TipsFragment newInstance(int position) {
        TipsFragment f = new TipsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        f.setArguments(bundle);
        return f;
    }

    public void setPagerPosition(int position, MyViewPager viewPager) {
        this.position = position;
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument wins over setPagerPosition; without the key the field's current value
            // is kept.
            position = getArguments().getInt("index", position);
        }
        View root = inflater.inflate(R.layout.fragment_tips, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(TIPS[position]);
        Button next = root.findViewById(R.id.next);
        // True only for position 3, since there are four tips.
        boolean last = position == TIPS.length - 1;
        next.setText(last ? R.string.got_it : R.string.next);
        next.setOnClickListener(v -> {
            // A missing pager makes even a middle page close the activity.
            if (last || viewPager == null) {
                getActivity().finish();
            } else {
                // For example, the page at position 1 scrolls smoothly to page 2.
                viewPager.setCurrentItem(position + 1, true);
            }
        });
        root.findViewById(R.id.close).setOnClickListener(v -> getActivity().finish());
        return root;
    }
}
