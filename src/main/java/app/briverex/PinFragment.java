/*
 * Shows a four-digit PIN keypad and, depending on the mode read from its arguments, unlocks the
 * private files (mode 0), unlocks and returns a result to the calling activity (mode 3), sets a
 * new PIN (mode 2) or changes the stored PIN (mode 1). Each key press goes through onClick to
 * buttonClicked, which edits the shared pinInput buffer and repaints the dots with updateDots. The
 * fourth digit triggers submitPin, which checks the input against SettingsStore or moves through
 * the steps of the change flow. Wrong input goes to showErrorAndReset, which shakes the dots,
 * clears the buffer and counts misses. The keypad and title area are laid out side by side or
 * stacked from onResume and onConfigurationChanged.
 */
package app.briverex;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import app.ads.config.UrlUtils;
import app.ads.config.SettingsStore;
import app.ads.config.ToastUtils;
import androidx.fragment.app.FragmentManager;
import app.dialog2.ToastHelper;
import app.res.ids.DimenIds;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutRes;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;

public class PinFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout rootLayout;
	private View topLayout;
	private View keypadLayout;
	private ViewGroup pinLayout;
	private View forgotButton;
	private TextView titleText;
	/**
	 * Digits typed so far, from 0 to 4 characters; it is emptied after every submission, error or
	 * hand-off so the next entry starts fresh.
	 */
	private StringBuilder pinInput;
	private ImageView[] pinDots;
	/**
	 * The values handled are 0, 1, 2 and 3, read from the "mode" argument in onCreate; other
	 * values leave both the title and submitPin without a branch.
	 */
	public int mode;
	/**
	 * Counts misses since the last reset; it is set back to 0 only on the third miss and is not
	 * cleared by a correct PIN, so misses add up across entries.
	 */
	private int wrongAttempts = 0;
	
	/**
	 * In the change flow, the new PIN from step 1, kept until step 2 confirms it.
	 */
	private String firstPin;
	/**
	 * Position in the change flow: 0 checks the current PIN, 1 takes the new one, 2 asks for it
	 * again; only 0 is used by the set mode.
	 */
	private int step;
	
	public static PinFragment newInstance(int mode) {
		PinFragment fragment = new PinFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("mode", mode);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing "mode" key gives 0, the unlock mode.
			mode = args.getInt("mode");
		}
		pinInput = new StringBuilder();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.fragment_password, container, false);
		
		
		// A new view starts as portrait, so applyOrientation does nothing until onResume finds the
		// screen in landscape.
		portrait = true;
		rootLayout = (LinearLayout) view;
		topLayout = view.findViewById(ResourceIds.layout_top);
		keypadLayout = view.findViewById(ResourceIds.layout_bottom);
		forgotButton = view.findViewById(ResourceIds.pin_forgot);
		forgotButton.setOnClickListener(this);;
		pinDots = new ImageView[4];
		pinLayout = (ViewGroup) topLayout.findViewById(ResourceIds.pin_layout);
		// Assumes the first four children of pin_layout are the dot ImageViews, one per digit.
		for (int i = 0; i < 4; i++) {
			pinDots[i] = (ImageView) pinLayout.getChildAt(i);
		}
		// The buffer is empty here, so all four dots take the empty drawable.
		updateDots();
		titleText = (TextView) topLayout.findViewById(ResourceIds.pin_title);
		
		keypadLayout.findViewById(ResourceIds.key_0).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_1).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_2).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_3).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_4).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_5).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_6).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_7).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_8).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_9).setOnClickListener(this);
		keypadLayout.findViewById(ResourceIds.key_back).setOnClickListener(this);
		step = 0;
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle((CharSequence) null);
		// Mode 3 matches no case, so the title view keeps its layout text and the action bar has
		// no title.
		switch (mode) {
		case 1:
			titleText.setText(StringIds.modify_pin_current);
			actionBar.setTitle(StringIds.modify_pin);
			break;
		case 2:
			titleText.setText(StringIds.set_pin);
			actionBar.setTitle(StringIds.set_pin);
			break;
			case 0:
				titleText.setText(StringIds.pin_enter);
				actionBar.setTitle(StringIds.private_files);
				break;
		}
		setHasOptionsMenu(true);
		return view;
	}
	
	private boolean portrait = true;
	
	/**
	 * The early return makes repeated calls with the same orientation cheap, and applying the same
	 * params twice is avoided.
	 */
	private void applyOrientation(boolean portrait) {
		if (this.portrait == portrait) {
			return;
		}
		this.portrait = portrait;
		if (portrait) {
			ViewGroup.LayoutParams params = topLayout.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Zero height along the vertical axis while the keypad gets the fixed password_size
			// height; landscape swaps these onto the width.
			params.height = 0;
			ViewGroup.LayoutParams params1 = keypadLayout.getLayoutParams();
			params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params1.height = getResources().getDimensionPixelSize(DimenIds.password_size);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			ViewGroup.LayoutParams params = topLayout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = 0;
			ViewGroup.LayoutParams params1 = keypadLayout.getLayoutParams();
			params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params1.width = getResources().getDimensionPixelSize(DimenIds.password_size);
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	/**
	 * Returns without acting when isActive() is false; otherwise it is called only when exactly
	 * four digits are in pinInput.
	 */
	private void submitPin() {
		if (!isActive()) {
			return;
		}
		
		switch (mode) {
		case 1:
			if (step == 0) {
				// For example, with a stored PIN of 1234 and input 1243, the miss count goes from
				// 0 to 1 and the shake and error toast follow.
				if (!TextUtils.equals(pinInput, SettingsStore.getInstance(getActivity()).getPin())) {
					wrongAttempts++;
					// On the third miss, a set recovery address clears the entry and opens the
					// same step as the forgot button; otherwise the usual error is shown.
					if (wrongAttempts == 3) {
						wrongAttempts = 0;
						if (!TextUtils.isEmpty(SettingsStore.getInstance(getContext()).getRecoveryAddress())) {
							FragmentManager fm = getActivity().getSupportFragmentManager();
							TwitterPsdActivity.showFragment(fm, BaseSource.create(0, null), true);
							pinInput.delete(0, pinInput.length());
						} else {
							showErrorAndReset(StringIds.pin_error);
						}
						return;
					}
					showErrorAndReset(StringIds.pin_error);
					return;
				}
				// The current PIN matched, so the same screen now collects the new PIN.
				step = 1;
				titleText.setText(StringIds.modify_pin_new);
				pinInput.delete(0, pinInput.length());
				updateDots();
			} else if (step == 1) {
				// With no recovery address, the new PIN is passed to BaseSource.create(2, ...) and
				// the step stays 1 instead of asking for it again.
				if (TextUtils.isEmpty(SettingsStore.getInstance(getContext()).getRecoveryAddress())) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					BaseSource fragment2 = BaseSource.create(2, pinInput.toString());
					TwitterPsdActivity.showFragment(fm, fragment2, true);
					pinInput.delete(0, pinInput.length());
					updateDots();
				} else {
					step = 2;
					firstPin = pinInput.toString();
					titleText.setText(StringIds.modify_pin_again);
					pinInput.delete(0, pinInput.length());
					updateDots();
				}
			} else {
				// A mismatch drops back to step 1, so both entries of the new PIN must be typed
				// again.
				if (!TextUtils.equals(pinInput, firstPin)) {
					step = 1;
					titleText.setText(StringIds.modify_pin_new);
					showErrorAndReset(StringIds.modify_pin_error);
					return;
				}
				SettingsStore.getInstance(getActivity()).setPin(firstPin);
				SettingsStore.getInstance(getActivity()).save(getActivity());
				ToastUtils.showToast(getActivity(), getActivity().getString(StringIds.modify_pin_success), Toast.LENGTH_SHORT);
				// Pending transactions are run first so the private list is shown after any queued
				// fragment changes.
				if (!isLocked()) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
		        	fm.executePendingTransactions();
					TwitterPsdActivity.showFragment(fm, PrivateListFragment.newInstance(0), true);
				}
			}
			return;
		case 2:
			// The set mode takes one entry here and passes it to BaseSource.create(1, ...) for the
			// rest of the flow.
			if (step == 0) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				BaseSource fragment = BaseSource.create(1, pinInput.toString());
				TwitterPsdActivity.showFragment(fm, fragment, true);
				pinInput.delete(0, pinInput.length());
				updateDots();
			}
			return;
		// Unlock: mode 0 opens the private list, mode 3 returns to the caller
		case 0:
		case 3:
			if (TextUtils.equals(pinInput, SettingsStore.getInstance(getContext()).getPin())) {
				if (!isLocked()) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
		        	fm.executePendingTransactions();
		        	if (mode != 0) {
		        		Activity activity = getActivity();
						activity.setResult(Activity.RESULT_OK);
			        	activity.finish();
		        	} else {
		        		TwitterPsdActivity.showFragment(fm, PrivateListFragment.newInstance(0), true);
		        	}
				}
			} else {
				wrongAttempts++;
				// Example: misses one and two show the error; the third also resets the count to 0
				// and, when a recovery address exists, reveals the forgot button.
				if (wrongAttempts == 3) {
					wrongAttempts = 0;
					if (!TextUtils.isEmpty(SettingsStore.getInstance(getContext()).getRecoveryAddress())) {
						showErrorAndReset(StringIds.pin_error);
						forgotButton.setVisibility(View.VISIBLE);
					} else {
						showErrorAndReset(StringIds.pin_error);
					}
					return;
				}
				showErrorAndReset(StringIds.pin_error);
			}
			return;
		}
	}
	
	private void showErrorAndReset(int messageId) {
		// The dot row shakes horizontally between +5 dp and -5 dp.
		int size = UrlUtils.dpToPx(5.0F);
		TranslateAnimation xTranslate = new TranslateAnimation(size, -size, 0, 0);
		xTranslate.setDuration(100);
		// A repeat count of 3 with REVERSE plays four 100 ms passes, about 400 ms in all.
		xTranslate.setRepeatCount(3);
		xTranslate.setRepeatMode(Animation.REVERSE);
		pinLayout.startAnimation(xTranslate);
		if (messageId != 0) {
			ToastHelper.showCentered(getActivity(), messageId);
		}
		pinInput.delete(0, pinInput.length());
		updateDots();
	}
	/**
	 * Fills one dot per typed digit; with two digits entered, dots 0 and 1 get bg_pin_inputed and
	 * dots 2 and 3 get bg_pin.
	 */
	private void updateDots() {
		// Guards calls made before the view or the buffer exists.
		if (pinDots == null || pinInput == null) {
			return;
		}
		int inputLength = pinInput.length();
		for (int i = 0; i < pinDots.length; i++) {
			pinDots[i].setImageResource(i < inputLength ? DrawableIds.bg_pin_inputed : DrawableIds.bg_pin);
		}
	}
	@Override
	public void onClick(View v) {
		if (!isActive()) {
			return;
		}
		if (v.getId() == ResourceIds.key_0) {
			buttonClicked(0);
		} else if (v.getId() == ResourceIds.key_1) {
			buttonClicked(1);
		} else if (v.getId() == ResourceIds.key_2) {
			buttonClicked(2);
		} else if (v.getId() == ResourceIds.key_3) {
			buttonClicked(3);
		} else if (v.getId() == ResourceIds.key_4) {
			buttonClicked(4);
		} else if (v.getId() == ResourceIds.key_5) {
			buttonClicked(5);
		} else if (v.getId() == ResourceIds.key_6) {
			buttonClicked(6);
		} else if (v.getId() == ResourceIds.key_7) {
			buttonClicked(7);
		} else if (v.getId() == ResourceIds.key_8) {
			buttonClicked(8);
		} else if (v.getId() == ResourceIds.key_9) {
			buttonClicked(9);
		} else if (v.getId() == ResourceIds.key_back) {
			buttonClicked(-1);
		} else if (v.getId() == ResourceIds.pin_forgot) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			TwitterPsdActivity.showFragment(fm, BaseSource.create(0, null), true);
			pinInput.delete(0, pinInput.length());
		}
	}
	
	/**
	 * Index -1 is backspace and does nothing on an empty buffer; digits beyond the fourth are
	 * ignored.
	 */
	private void buttonClicked(int index) {
		if (index < 0) {
			if (pinInput.length() > 0) {
				pinInput.deleteCharAt(pinInput.length() - 1);
				updateDots();
			}
		} else {
			if (pinInput.length() < 4) {
				pinInput.append(String.valueOf(index));
				updateDots();
				// Submitting at exactly four digits means the user never presses a confirm key.
				if (pinInput.length() == 4) {
					submitPin();
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation is handled here without rebuilding the view, so the layout params are switched
		// in place.
		applyOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Applies the real orientation on each resume, since a new view always starts as portrait.
		int orientation = getResources().getConfiguration().orientation;
		applyOrientation(orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!isActive()) {
			return false;
		}
		int id = item.getItemId();
		// The up button acts as back unless isLocked() is true; the result of the super call is
		// returned either way.
		if (id == android.R.id.home) {
			if (!isLocked()) {
				getActivity().onBackPressed();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
