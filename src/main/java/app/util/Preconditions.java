/*
 * Fails fast with a RuntimeException when given null and does nothing otherwise.
 */
package app.util;

public class Preconditions {

  public static void requireNonNull(Object object) {
    if (object != null) {
      return;
    }

    throw new RuntimeException("Object must not be null");
  }
}
