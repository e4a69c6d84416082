/*
 * Holds two mutable public static policy page addresses and builds an explicit Intent for
 * PolicyActivity; nothing here attaches either address to that Intent.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import dev.in.common.core.activity.PolicyActivity;

public class PrivacyPolicy {

    public static String privacyPolicyUrl = "https://policy-host.example/privacypolicy.html";
    public static String euPrivacyPolicyUrl = "https://policy-host.example/eu_privacypolicy.html";

    public static Intent createIntent(Context context) {
        return new Intent(context, PolicyActivity.class);
    }
}
