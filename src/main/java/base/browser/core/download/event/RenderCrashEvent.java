package base.browser.core.download.event;

/**
 * Posted on the event bus when a page's renderer process crashed.
 */
public class RenderCrashEvent {
}
