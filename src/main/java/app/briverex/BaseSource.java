/*
 * Takes the vault's recovery address on one screen whose behaviour depends on the mode and PIN
 * given to create. onCreate reads both back from the arguments, and onCreateView picks the prompt
 * by mode. onClick checks the typed address before acting. In mode 0 it compares the address with
 * the one SettingsStore holds and, on a match, opens PinFragment in mode 2. In every other mode it
 * stores the PIN and the address together and calls the host activity's onPinSet.
 */
package app.briverex;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import app.ads.config.SettingsStore;
import app.dialog2.ToastHelper;
import app.res.ids.LayoutRes;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;

/**
 * The vault's recovery address. Mode 0 (forgot): an address equal to the stored one lets the user
 * set a new PIN. Mode 1 (set e-mail, after a new PIN) and mode 2 (change PIN without an address):
 * a valid address is stored with the PIN, then the host goes on.
 */
public class BaseSource extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate. 0 takes the compare path in onClick, and any other
     * value takes the save path.
     */
    private int mode;
    /**
     * The PIN chosen on the screen before. It is ignored in mode 0, and when it is empty the save
     * path stores nothing.
     */
    private String pin;
    private EditText emailText;

    /**
     * Mode and PIN go into the arguments bundle rather than straight into fields, so they survive
     * the framework recreating the fragment.
     */
    public static BaseSource create(int mode, String pin) {
        BaseSource fragment = new BaseSource();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        arguments.putString("pin", pin);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            pin = getArguments().getString("pin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_email, container, false);
        ((TextView) view.findViewById(ResourceIds.email_tips)).setText(mode == 0 ? StringIds.email_input_forget : StringIds.email_input);
        emailText = view.findViewById(ResourceIds.email_text);
        view.findViewById(ResourceIds.get_email).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has detached or the activity has started finishing
        // are dropped, because every step below needs getActivity.
        if (!isActive()) {
            return;
        }
        String address = emailText.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            ToastHelper.showCentered(getActivity(), StringIds.email_format_error);
            return;
        }
        SettingsStore settings = SettingsStore.getInstance(getActivity());
        if (mode == 0) {
            if (!address.equalsIgnoreCase(settings.getRecoveryAddress())) {
                ToastHelper.showCentered(getActivity(), StringIds.email_wrong_email);
                return;
            }
            // isLocked skips the screen change once the activity's fragment state is saved or the
            // activity is gone.
            if (!isLocked()) {
                TwitterPsdActivity.showFragment(getActivity().getSupportFragmentManager(), PinFragment.newInstance(2), false);
            }
            return;
        }
        // With no PIN there is nothing to pair the address with, so neither value is written.
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        // Both values are set first, and then a single save call persists them together.
        settings.setPin(pin);
        settings.setRecoveryAddress(address);
        settings.save(getActivity());
        // onPinSet runs only while fragments can still change. The cast requires the host activity
        // to be a TwitterPsdActivity.
        if (!isLocked()) {
            ((TwitterPsdActivity) getActivity()).onPinSet();
        }
    }
}
