package lib.stats.log.remote;

import android.content.Context;
import android.util.Log;

/** Stand-in for the remote log service, which isn't served: lines go to the local log only. */
public class RemoteLogReporter {

    private static final RemoteLogReporter instance = new RemoteLogReporter();

    public static RemoteLogReporter getInstance() {
        return instance;
    }

    public void writeLog(Context context, String line) {
        Log.d("RemoteLog", String.valueOf(line));
    }
}
