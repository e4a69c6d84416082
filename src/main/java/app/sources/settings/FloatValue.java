/*
 * Mutable holder for one float value, set at construction through setValue and read via getValue.
 */
package app.sources.settings;

public class FloatValue {

    private float value;

    public FloatValue(float value) {
        this.setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
