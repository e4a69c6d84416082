/*
 * Checks whether the running package is exempt from the platform's battery optimisation, and opens
 * a system screen that asks the user to grant that exemption. Both methods use one lazily created
 * instance. Any failure they catch goes to ErrorReporter with the context instead of being thrown.
 */
package app.ads.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import app.util.text.StringDecoder;

public class BatteryOptimizationHelper {

    private static BatteryOptimizationHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BatteryOptimizationHelper getInstance() {
        if (instance == null) {
            instance = new BatteryOptimizationHelper();
        }
        return instance;
    }

    private BatteryOptimizationHelper() {
    }

    // Returns true if the app ignores battery optimisations, always true for below API 23.
    public boolean isIgnoringBatteryOptimizations(Context context) {
        // Starts as true, so a null PowerManager or a caught exception also reports the app as
        // exempt.
        boolean isIgnoring = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String packageName = context.getPackageName();
                PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
                if (powerManager != null) {
                    isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(context, e);
            }
        }

        return isIgnoring;
    }

    public void requestIgnoreBatteryOptimization(Context context) {
        try {
            String packageName = context.getPackageName();
            // The intent action and the URI prefix both come from decoded strings, and the package
            // name is appended to that prefix to form the data URI.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }
}
