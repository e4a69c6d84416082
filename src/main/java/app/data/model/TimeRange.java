/*
 * Holds a start and end value as longs, set through the constructor or the setters; nothing here
 * checks that start comes before end.
 */
package app.data.model;

public class TimeRange {
    private long start;
    private long end;

    public TimeRange(final long start, final long end) {
        setStart(start);
        setEnd(end);
    }

    public void setStart(final long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(final long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setOffset(long offset) {
    }
}
