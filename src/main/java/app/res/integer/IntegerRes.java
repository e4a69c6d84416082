/*
 * Holds seven named int compile-time constants whose values rise in declaration order, with gaps
 * between them.
 */
package app.res.integer;

public final class IntegerRes {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    /**
     * Values jump from 2131427329 to 2131427333 here.
     */
    public static final int build_time = 2131427333;
    public static final int cancel_button_image_alpha = 2131427334;
    public static final int config_tooltipAnimTime = 2131427335;
    public static final int google_play_services_version = 2131427340;
    public static final int status_bar_notification_info_maxnum = 2131427347;
}
