/*
 * Supplies a value of type T on demand through get.
 */
package app.util.function;

public interface Supplier<T> {

  T get();
}
