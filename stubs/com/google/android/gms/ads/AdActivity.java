// Stand-in for the Google Mobile Ads SDK's ad activity (the SDK is not served): the app only checks
// whether a resumed activity is this one; nothing starts it.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
