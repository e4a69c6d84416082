/*
 * Pairs a text label with an integer count in public fields.
 */
package app.model;

public class LabelCount {
    public String label;
    public int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
