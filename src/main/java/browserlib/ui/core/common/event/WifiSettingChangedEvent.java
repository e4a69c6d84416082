package browserlib.ui.core.common.event;

/**
 * Posted when the Wi-Fi-only download setting changed.
 */
public class WifiSettingChangedEvent {
}
