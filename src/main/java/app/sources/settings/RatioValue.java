/*
 * Mutable holder for one float ratio, set at construction through setRatio and read via getRatio.
 */
package app.sources.settings;

public class RatioValue {

    private float ratio;

    public RatioValue(float ratio) {
        this.setRatio(ratio);
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
