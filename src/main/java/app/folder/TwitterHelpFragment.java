/*
 * One page of a three-step help pager. newInstance stores the page index under "index", onCreate
 * reads it into position, and onCreateView binds the views, then calls updateStep and updateDots
 * so the text, image and dot row match that index. Its buttons move the shared MyViewPager forward
 * or back, while Next on the last page or Close finishes the activity, and each action is logged
 * under one tracking label. The pager comes from setPagerPosition or, lazily in getViewPager, from
 * the hosting PrivateTwitterActivity, which onAttach and onCreateView both capture when the
 * activity has that type.
 */
package app.folder;

import android.app.Activity;
import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;
import android.supprot.design.widgit.view.ScalingImageView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateTwitterActivity;

import app.ads.config.EventLogger;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

public class TwitterHelpFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero-based page index, 0 to 2 for the three dots; set from the "index" argument or by
     * setPagerPosition.
     */
    private int position;
    /**
     * Sized 3 here and filled in onCreateView; updateDots walks its full length, so the layout
     * must supply dot_0 to dot_2.
     */
    private ImageView[] dots;
    private TextView numberText;
    private TextView titleText;
    private String trackingLabel;
    private TextView twoStepsText;
    private Button nextButton;
    private ScalingImageView helpImage;
    private LinearLayout twitterLayout;
    private MyViewPager viewPager;
    private RelativeLayout previousLayout;

    private PrivateTwitterActivity activity;

    public TwitterHelpFragment() {
        dots = new ImageView[3];
    }

    /**
     * The index travels in the arguments Bundle, which Android restores when it re-creates the
     * fragment, unlike a field set through setPagerPosition.
     */
    public static TwitterHelpFragment newInstance(int position) {
        TwitterHelpFragment f = new TwitterHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Only the dot whose index equals position is checked; position 1 gives unchecked, checked,
     * unchecked, and a position outside 0 to 2 leaves every dot unchecked.
     */
    private void updateDots() {
        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setImageResource(R.drawable.ic_pager_index_checked);
            } else {
                dots[i].setImageResource(R.drawable.ic_pager_index);
            }
        }
    }

    private void updateStep() {
        // getString and Glide.with need a context, so nothing changes while the fragment is
        // detached.
        if (getContext() == null) {
            return;
        }

        // Page 0 is a text-only intro that hides the number, image and Previous control; pages 1
        // and 2 load their help drawable with fitCenter, show Previous and hide twitterLayout, and
        // page 2 relabels Next with got_it. Any other position leaves the views as inflated.
        switch (position) {
            case 0:
                numberText.setVisibility(View.INVISIBLE);
                twoStepsText.setText(Html.fromHtml(getString(R.string.two_steps_complete_download)));
                helpImage.setVisibility(View.INVISIBLE);
                previousLayout.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.next));

                break;
            case 1:
                titleText.setText(Html.fromHtml(getString(R.string.click_share_copy_link)));

                DrawableTypeRequest<Integer> request = Glide.with(getContext())
                        .load(Integer.valueOf(R.drawable.twitter_help_0));
                request.fitCenter();
                request.into(helpImage);

                nextButton.setText(getString(R.string.next));
                previousLayout.setVisibility(View.VISIBLE);
                twitterLayout.setVisibility(View.GONE);

                break;
            case 2:
                titleText.setText(Html.fromHtml(getString(R.string.click_download_button)));

                DrawableTypeRequest<Integer> requestB = Glide.with(getContext())
                        .load(Integer.valueOf(R.drawable.twitter_help_1));
                requestB.fitCenter();
                requestB.into(helpImage);

                previousLayout.setVisibility(View.VISIBLE);
                nextButton.setText(getString(R.string.got_it));
                twitterLayout.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.next:
                // The last page is the adapter count minus one; with three pages, Next on item 2
                // finishes the activity, otherwise the pager scrolls smoothly to the next item.
                if (getViewPager().getCurrentItem() == getViewPager().getAdapter().getCount() - 1) {
                    getActivity().finish();

                    EventLogger.logEvent(getContext(), trackingLabel, "最后一个");
                } else {
                    getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1, true);

                    EventLogger.logEvent(getContext(), trackingLabel, "点击下一个");
                }


                break;

            case R.id.previous_layout:
                // updateStep hides Previous on page 0, so this runs from pages 1 and 2 and steps
                // the pager back by one.
                getViewPager().setCurrentItem(getViewPager().getCurrentItem() - 1, true);

                EventLogger.logEvent(getContext(), trackingLabel, "点击向前");

                break;

            case R.id.close:
                getActivity().finish();

                EventLogger.logEvent(getContext(), trackingLabel, "直接关闭");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without an "index" argument, position keeps any value set earlier through
        // setPagerPosition, or 0.
        if (args != null && args.containsKey("index")) {
            position = args.getInt("index");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        View root = inflater.inflate(R.layout.fragment_twitter_help, null);

        if (getActivity() != null) {
            if (getActivity() instanceof PrivateTwitterActivity) {
                activity = (PrivateTwitterActivity) getActivity();
            }
        }

        root.setBackgroundColor(getResources().getColor(R.color.drawer_background_dark));

        trackingLabel = "twitter guide";

        numberText = (TextView) root.findViewById(R.id.number);
        titleText = (TextView) root.findViewById(R.id.title);
        helpImage = (ScalingImageView) root.findViewById(R.id.help_image);

        dots[0] = (ImageView) root.findViewById(R.id.dot_0);
        dots[1] = (ImageView) root.findViewById(R.id.dot_1);
        dots[2] = (ImageView) root.findViewById(R.id.dot_2);

        twitterLayout = (LinearLayout) root.findViewById(R.id.twitter_layout);
        previousLayout = (RelativeLayout) root.findViewById(R.id.previous_layout);

        twoStepsText = (TextView) root.findViewById(R.id.tv_two_steps);
        nextButton = (Button) root.findViewById(R.id.next);

        root.findViewById(R.id.close).setOnClickListener(this);
        previousLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Shows the raw zero-based index, though updateStep hides this view on page 0.
        numberText.setText("" + position);
        updateStep();
        updateDots();

        return root;
    }

    /**
     * Lets the pager owner supply the index and pager directly; whichever of this call and
     * onCreate's argument read runs last before onCreateView decides which step is drawn.
     */
    public void setPagerPosition(int position, MyViewPager viewPager) {
        this.position = position;
        this.viewPager = viewPager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            if (activity instanceof PrivateTwitterActivity) {
                this.activity = (PrivateTwitterActivity) activity;
            }
        }
    }

    /**
     * Prefers the pager given to setPagerPosition, otherwise caches the activity's viewPager field
     * on first use; returns null if neither is available.
     */
    public MyViewPager getViewPager() {
        if (viewPager == null && activity != null) {
            viewPager = activity.viewPager;
        }

        return viewPager;
    }
}
