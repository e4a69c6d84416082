/*
 * A Serializable holder of a request tag, retry count and timeout in milliseconds, with static
 * bounds for the timeout.
 */
package app.net.model;

import java.io.Serializable;

public class RequestConfig implements Serializable {
    private String tag;
    private int retryCount;
    private long timeoutMs;

    /**
     * Bounds in milliseconds, 1000 to 10000. setTimeoutMs stores its argument without applying
     * them.
     */
    public static int getMinTimeoutMs() {
        return 1000;
    }

    public static int getMaxTimeoutMs() {
        return 10000;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Goes through the setters, which store each value unchanged, with no bounds applied.
     */
    public RequestConfig(String tag, int retryCount, long timeoutMs) {
        setTag(tag);
        setRetryCount(retryCount);
        setTimeoutMs(timeoutMs);
    }

    /**
     * Leaves tag null and retryCount and timeoutMs at zero.
     */
    public RequestConfig() {
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public String getTag() {
        return tag;
    }
}
