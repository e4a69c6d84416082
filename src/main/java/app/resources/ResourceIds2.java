/*
 * Holds three int constants that the compiler inlines into every reading class.
 */
package app.resources;

public final class ResourceIds2 {
   public static final int hosts = 2131689473;
   public static final int keep = 2131689474;
   public static final int tobedelete = 2131689477;
}
