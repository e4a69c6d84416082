/*
 * Declares an empty interface with no methods, which StringDecoder implements.
 */
package player.api;

public interface BaseSource {

}
