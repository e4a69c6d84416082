/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.model;

public class EmptyModelE {
}
