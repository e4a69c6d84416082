/*
 * Declares an empty public class with no fields or methods.
 */
package app.model2;

public class Sentinel{}
