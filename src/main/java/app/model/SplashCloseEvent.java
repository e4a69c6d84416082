package app.model;

/** Posted on the EventBus to close the native splash screen. */
public class SplashCloseEvent {
}
