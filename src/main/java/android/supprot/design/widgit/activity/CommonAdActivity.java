/*
 * Supplies an Activity for ad calls. The first call to getActivity starts this activity and hands
 * back the caller's own activity. onCreate then stores the new instance in a static field and
 * finishes it, so later calls return that stored instance.
 */
package android.supprot.design.widgit.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.text.StringDecoder;

public class CommonAdActivity extends AppCompatActivity {
    private static CommonAdActivity sInstance;


    public static Activity getActivity(Activity activity) {
        if (null == sInstance) {
            // Start this activity once so that later calls can reuse its instance.
            launch(activity);
            return activity;
        }
        return sInstance;
    }

    private static void launch(Context context) {
        Intent start = new Intent();
        // The key of this extra comes from StringDecoder and its value is always true; onCreate
        // here never reads it.
        start.putExtra(StringDecoder.decode(""), true);
        start.setComponent(new ComponentName(context.getApplicationContext(), CommonAdActivity.class));
        context.startActivity(start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        finish();
    }
}
