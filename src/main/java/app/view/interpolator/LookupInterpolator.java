/*
 * Interpolates linearly between evenly spaced samples in the table, and clamps input outside 0 to
 * 1 to the end values; the table needs at least two values.
 */
package app.view.interpolator;

import android.view.animation.Interpolator;

/**
 * This implementation of an {@link Interpolator} looks up values from a table of predefined values
 */
abstract class LookupInterpolator implements Interpolator {

  private final float[] values;
  private final float stepSize;

  protected LookupInterpolator(float[] values) {
    this.values = values;
    stepSize = 1f / (this.values.length - 1);
  }

  @Override
  public float getInterpolation(float v) {
    if (v >= 1f) {
      return 1f;
    }
    if (v <= 0f) {
      return 0f;
    }
    // With 5 values, stepSize is 0.25. For v=0.6, posInStep is 2 and factor is 0.4, so the result
    // is values[2]+0.4*(values[3]-values[2]). The min keeps posInStep+1 inside the array.
    int posInStep = Math.min((int) (v * (this.values.length - 1)),
        this.values.length - 2);
    float factor = (v - posInStep * stepSize) / stepSize;
    return this.values[posInStep] + factor * (this.values[posInStep + 1]
        - this.values[posInStep]);
  }
}
