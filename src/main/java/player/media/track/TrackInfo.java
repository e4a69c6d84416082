package player.media.track;

/**
 * A track of the media being played, as MediaPlayerControl.getTrackInfo lists them.
 */
public interface TrackInfo {
}
