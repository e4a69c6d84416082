// Stand-in for the Audience Network SDK's full-screen ad activity (the SDK is not served): the app
// only checks whether a resumed activity is this one; nothing starts it.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
