/*
 * Mutable holder for one interval value that reads 8 until setInterval changes it.
 */
package app.data.model;

public class BaseConfig {
    private long interval = 8;
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
