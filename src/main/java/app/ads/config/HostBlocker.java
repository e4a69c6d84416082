/*
 * Decides whether a URL's host should be blocked, using two host lists read from raw resources on
 * a background task plus a few hard-coded hosts. isBlocked answers false when disabled, for null
 * or unparsable URLs, and for a fixed host set while the static pause flag from pauseBlocking is
 * on. Otherwise it blocks some hosts when RemoteConfig.isPersonalizedAds is true, logging them via
 * ErrorReporter, then hosts in the main list, then hosts in the second list, which are also
 * recorded through EventLogger. Loading is asynchronous, so checks made before it finishes see
 * empty or partial lists.
 */
package app.ads.config;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import app.config.TaskExecutor;
import app.resources.ResourceIds2;
import app.util.text.StringDecoder;

public class HostBlocker {

    private static final String logTag = StringDecoder.decode("");

    private boolean enabled;
    private final Set<String> blockedHosts = new HashSet<>();
    private final Set<String> hostsToDelete = new HashSet<>();

    /**
     * Static, so one pause applies to every instance; set by pauseBlocking and cleared 3 seconds
     * later.
     */
    public static boolean pausedUntilDelay;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public HostBlocker(Application application, boolean enabled) {
        if(blockedHosts.isEmpty()) {
            // loadHosts only schedules the read and returns at once, so the constructor does not
            // wait for the lists.
            loadHosts(application);
        }
        this.enabled = enabled;
    }

    private static String extractHost(String url) throws URISyntaxException {
        // look for the first '/' after the scheme part
        int end = url.indexOf('/', 8);
        if(end != -1) {
            url = url.substring(0, end);
        }
        URI uri = new URI(url);
        String host = uri.getHost();
        if(host == null) {
            return url;
        }
        return host.startsWith(StringDecoder.decode("")) ? host.substring(4) : host;
    }

    /**
     * Needs a thread with a Looper, since the reset is posted to a Handler created on the calling
     * thread.
     */
    public static void pauseBlocking(){
        pausedUntilDelay = true;
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pausedUntilDelay = false;
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads each resource line by line, skipping empty lines and lines starting with the decoded
     * marker. Both readers are closed in finally, and an IOException leaves the sets holding
     * whatever was read before it.
     */
    private void loadHosts(final Application application) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader hostsReader = null;
                BufferedReader deleteReader = null;
                try {
                    hostsReader = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(ResourceIds2.hosts)));
                    long start = System.currentTimeMillis();
                    String line;
                    while ((line = hostsReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line) && !line.startsWith(StringDecoder.decode(""))) {
                            blockedHosts.add(line);
                        }
                    }

                    deleteReader = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(ResourceIds2.tobedelete)));
                    while ((line = deleteReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line) && !line.startsWith(StringDecoder.decode(""))) {
                            hostsToDelete.add(line);
                        }
                    }

                    // Logs how many milliseconds loading both lists took.
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - start) + StringDecoder.decode(""));
                } catch (IOException e) {
                    Log.wtf(StringDecoder.decode(""), StringDecoder.decode(""), e);
                } finally {
                    UrlUtils.closeQuietly(hostsReader);
                    UrlUtils.closeQuietly(deleteReader);
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBlocked(Context ctx,String url) {
        if (!enabled || url == null) {
            return false;
        }
        String host;
        try {
            host = extractHost(url);
        } catch (URISyntaxException e) {
            Log.d(logTag, StringDecoder.decode("") + url + StringDecoder.decode(""), e);
            return false;
        }


        // Checked before every blocking rule, so these exact hosts always pass while paused, even
        // if a later rule would block them.
        if(pausedUntilDelay &&
                (host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode(""))))
            {
                return false;
            }

        if (RemoteConfig.isPersonalizedAds(ctx) && (host.equals(StringDecoder.decode("")) || host.equals(StringDecoder.decode(""))) )
        {
            ErrorReporter.writeLog(ctx,StringDecoder.decode("") +  url);
            return true;
        }

        if (blockedHosts.contains(host)) {
            Log.d(logTag, StringDecoder.decode("") + url + StringDecoder.decode(""));
            return true;
        }

        // Hosts in the second list are still blocked, and each hit is also sent to EventLogger
        // with the host, subject to its sampling.
        boolean isBlocked = hostsToDelete.contains(host);
        if(isBlocked) {
            Log.d(logTag, StringDecoder.decode("") + url + StringDecoder.decode(""));
            EventLogger.recordWithSampling(ctx,StringDecoder.decode(""),host);
        }
        return isBlocked;
    }
}
