package app.videoplayer.base;

/**
 * Posted on the EventBus when the player screen finishes.
 */
public class PlayerClosedEvent {
}
