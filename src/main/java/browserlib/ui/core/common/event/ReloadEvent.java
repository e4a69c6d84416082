package browserlib.ui.core.common.event;

/**
 * Posted when a setting changed that makes the open screens reload.
 */
public class ReloadEvent {
}
