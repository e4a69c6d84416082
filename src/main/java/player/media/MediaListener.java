/*
 * Declares an empty interface used as the listener type that SurfaceTextureHost accepts.
 */
package player.media;

public interface MediaListener {

}
