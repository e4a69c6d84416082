package browserlib.ui.core.common.event;

/**
 * Posted when the browsing history has been cleared.
 */
public class HistoryClearedEvent {
}
