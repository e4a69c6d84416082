/*
 * Gives fixed int values to text-entry names so other code can refer to each entry by name rather
 * than by a raw number. The class has no methods and no instance state, and every field is public,
 * static and final. Most fields receive a literal in their declaration. Eleven are blank finals
 * that the static block at the bottom fills in when the class is initialized. Across all 352
 * fields the values rise strictly in declaration order, so no two names share a value.
 */
package app.res.drawable;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static. Code reads
 * the values through the class name, as in StringResources.app_name.
 */
public final class StringResources {
    /**
     * The first 39 fields, from this line through abc_toolbar_collapse_description, take the
     * consecutive values 2131755011 to 2131755049: 2131755049 - 2131755011 = 38, plus one for the
     * first value, gives 39. No number inside this run is free, so a new field placed among these
     * names could not get a unique value that also keeps the ascending order.
     */
    public static final int abc_action_bar_home_description = 2131755011;
    public static final int abc_action_bar_up_description = 2131755012;
    public static final int abc_action_menu_overflow_description = 2131755013;
    public static final int abc_action_mode_done = 2131755014;
    public static final int abc_activity_chooser_view_see_all = 2131755015;
    public static final int abc_activitychooserview_choose_application = 2131755016;
    public static final int abc_capital_off = 2131755017;
    public static final int abc_capital_on = 2131755018;
    public static final int abc_font_family_body_1_material = 2131755019;
    public static final int abc_font_family_body_2_material = 2131755020;
    public static final int abc_font_family_button_material = 2131755021;
    public static final int abc_font_family_caption_material = 2131755022;
    public static final int abc_font_family_display_1_material = 2131755023;
    public static final int abc_font_family_display_2_material = 2131755024;
    public static final int abc_font_family_display_3_material = 2131755025;
    public static final int abc_font_family_display_4_material = 2131755026;
    public static final int abc_font_family_headline_material = 2131755027;
    public static final int abc_font_family_menu_material = 2131755028;
    public static final int abc_font_family_subhead_material = 2131755029;
    public static final int abc_font_family_title_material = 2131755030;
    public static final int abc_menu_alt_shortcut_label = 2131755031;
    public static final int abc_menu_ctrl_shortcut_label = 2131755032;
    public static final int abc_menu_delete_shortcut_label = 2131755033;
    public static final int abc_menu_enter_shortcut_label = 2131755034;
    public static final int abc_menu_function_shortcut_label = 2131755035;
    public static final int abc_menu_meta_shortcut_label = 2131755036;
    public static final int abc_menu_shift_shortcut_label = 2131755037;
    public static final int abc_menu_space_shortcut_label = 2131755038;
    public static final int abc_menu_sym_shortcut_label = 2131755039;
    public static final int abc_prepend_shortcut_label = 2131755040;
    public static final int abc_search_hint = 2131755041;
    public static final int abc_searchview_description_clear = 2131755042;
    public static final int abc_searchview_description_query = 2131755043;
    public static final int abc_searchview_description_search = 2131755044;
    public static final int abc_searchview_description_submit = 2131755045;
    public static final int abc_searchview_description_voice = 2131755046;
    public static final int abc_shareactionprovider_share_with = 2131755047;
    public static final int abc_shareactionprovider_share_with_application = 2131755048;
    public static final int abc_toolbar_collapse_description = 2131755049;
    /**
     * The unbroken run ends here, with 2131755050 skipped. Later gaps are wider, such as the step
     * from 2131755060 to 2131755065 between action_continue and action_download. The unused
     * numbers in such gaps are the only values a new field can take without colliding with an
     * existing one while keeping the values ascending.
     */
    public static final int accept = 2131755051;
    public static final int action_cancel = 2131755059;
    public static final int action_continue = 2131755060;
    public static final int action_download = 2131755065;
    public static final int action_history = 2131755071;
    public static final int action_ok = 2131755077;
    public static final int action_open = 2131755078;
    /**
     * The eight ad_ fields hold 2131755083 through 2131755090 with no gap, and the sorted order of
     * their names matches the order of their numbers.
     */
    public static final int ad_consent_dialog_title = 2131755083;
    public static final int ad_consent_tip = 2131755084;
    public static final int ad_continue = 2131755085;
    public static final int ad_later = 2131755086;
    public static final int ad_privacy_policy = 2131755087;
    public static final int ad_showing_ads = 2131755088;
    public static final int ad_tip = 2131755089;
    public static final int ad_update = 2131755090;
    public static final int add_to_download_queue = 2131755091;
    public static final int album = 2131755098;
    public static final int allow = 2131755100;
    public static final int animals = 2131755106;
    public static final int anime = 2131755107;
    public static final int app_forcibly_stopped = 2131755109;
    public static final int app_name = 2131755110;
    public static final int appbar_scrolling_view_behavior = 2131755112;
    public static final int audio = 2131755113;
    public static final int back_here = 2131755115;
    public static final int blocked_1_ad = 2131755125;
    public static final int blocked_ads = 2131755126;
    public static final int bottom_sheet_behavior = 2131755130;
    public static final int cancel_trial_tip = 2131755137;
    public static final int cannot_download_tip = 2131755139;
    public static final int cant_download_tip = 2131755140;
    public static final int car = 2131755141;
    public static final int character_counter_content_description = 2131755142;
    public static final int character_counter_pattern = 2131755143;
    public static final int clean_up = 2131755144;
    public static final int clean_up_all = 2131755145;
    public static final int click_dot_copy_link = 2131755153;
    public static final int click_share_button = 2131755155;
    public static final int click_share_copy_link = 2131755156;
    public static final int click_the_download_button = 2131755157;
    public static final int click_x = 2131755158;
    public static final int clipbroad_listener = 2131755159;
    public static final int close = 2131755160;
    /**
     * This line and the seventeen after it, all common_ names, hold 2131755166 through 2131755183
     * with no gap: 2131755183 - 2131755166 = 17, plus one, gives 18 fields.
     */
    public static final int common_google_play_services_enable_button = 2131755166;
    public static final int common_google_play_services_enable_text = 2131755167;
    public static final int common_google_play_services_enable_title = 2131755168;
    public static final int common_google_play_services_install_button = 2131755169;
    public static final int common_google_play_services_install_text = 2131755170;
    public static final int common_google_play_services_install_title = 2131755171;
    public static final int common_google_play_services_notification_channel_name = 2131755172;
    public static final int common_google_play_services_notification_ticker = 2131755173;
    public static final int common_google_play_services_unknown_issue = 2131755174;
    public static final int common_google_play_services_unsupported_text = 2131755175;
    public static final int common_google_play_services_update_button = 2131755176;
    public static final int common_google_play_services_update_text = 2131755177;
    public static final int common_google_play_services_update_title = 2131755178;
    public static final int common_google_play_services_updating_text = 2131755179;
    public static final int common_google_play_services_wear_update_text = 2131755180;
    public static final int common_open_on_phone = 2131755181;
    public static final int common_signin_button_text = 2131755182;
    public static final int common_signin_button_text_long = 2131755183;
    public static final int completed = 2131755184;
    public static final int congratulations_successfully_downloaded = 2131755187;
    public static final int continue_open_web_site_tip = 2131755192;
    public static final int copy_video_link = 2131755196;
    public static final int current_speed = 2131755198;
    public static final int days_free_trial = 2131755202;
    public static final int default_filedownloader_notification_content = 2131755205;
    public static final int default_filedownloader_notification_title = 2131755206;
    /**
     * Blank final: it is declared without a value, so Java requires exactly one assignment to it
     * in a static initializer. The block at the end gives it 2131755208. That value sits between
     * default_filedownloader_notification_title at 2131755206 and delete_failed at 2131755209, so
     * the ascending order still holds. Removing that assignment, or adding a second one, stops the
     * class from compiling.
     */
    public static final int delete;
    public static final int delete_failed = 2131755209;
    public static final int delete_hint = 2131755210;
    /**
     * Also blank, and set to 2131755211 in the static block. Its value is not a constant
     * expression, so a switch elsewhere cannot use this field as a case label. It can use a
     * literal-initialized neighbour such as delete_hint.
     */
    public static final int delete_tip;
    /**
     * Blank final set to 2131755223. Other classes read it from this class at run time, so
     * changing that number needs only this class rebuilt. Changing a literal such as disclaimer
     * below also needs every class that uses it recompiled, because Java copies constant values
     * into the code that refers to them.
     */
    public static final int dialog_history;
    public static final int disclaimer = 2131755237;
    public static final int disclaimer_warning = 2131755238;
    public static final int download_complete = 2131755242;
    public static final int download_from_app_below = 2131755244;
    public static final int download_timeout = 2131755251;
    public static final int download_too_slow = 2131755252;
    public static final int downloaded = 2131755255;
    public static final int downloader_open_notification_bar_permission = 2131755256;
    public static final int downloader_share_text = 2131755257;
    public static final int downloading_task = 2131755259;
    public static final int downloading_tasks = 2131755260;
    public static final int downloading_text = 2131755261;
    public static final int downloads = 2131755262;
    public static final int enjoy_6x_speed = 2131755281;
    public static final int enjoy_6x_speed_des = 2131755282;
    public static final int enjoy_6x_speed_red_color = 2131755283;
    public static final int exe_all = 2131755285;
    public static final int exit = 2131755287;
    /**
     * The step from exit at 2131755287 to this value at 2131755330 is 43, the largest jump between
     * neighbouring fields anywhere in the class.
     */
    public static final int expired_link = 2131755330;
    public static final int fab_transformation_scrim_behavior = 2131755332;
    public static final int fab_transformation_sheet_behavior = 2131755333;
    public static final int facebook_login = 2131755334;
    public static final int failed_to_download = 2131755336;
    public static final int failed_to_unlock_tip = 2131755337;
    public static final int family_apps = 2131755338;
    public static final int fast_smart = 2131755343;
    public static final int feedback = 2131755344;
    public static final int feedback_mail_text = 2131755345;
    public static final int feedback_or_questions_report = 2131755346;
    public static final int file_downloaded = 2131755347;
    public static final int file_transfer = 2131755349;
    public static final int files_path_core_ad = 2131755350;
    public static final int flowers = 2131755354;
    public static final int folder_default = 2131755357;
    public static final int for_background_downloading = 2131755359;
    public static final int free = 2131755361;
    /**
     * Blank final assigned 2131755367, which lands between free at 2131755361 and games at
     * 2131755368. The rise in value therefore holds across the mix of inline and static-block
     * initializers.
     */
    public static final int gallery_free_up_space;
    public static final int games = 2131755368;
    public static final int generating_links = 2131755370;
    public static final int good = 2131755377;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755385;
    public static final int history_empty_tip = 2131755390;
    /**
     * The eight how_ fields on this line and the next seven hold 2131755394 through 2131755401
     * without a gap.
     */
    public static final int how_it_works = 2131755394;
    public static final int how_it_works_des = 2131755395;
    public static final int how_to_download = 2131755396;
    public static final int how_to_download_instagram = 2131755397;
    public static final int how_to_download_instagram_color = 2131755398;
    public static final int how_to_download_twitter = 2131755399;
    public static final int how_to_get_link = 2131755400;
    public static final int how_to_use = 2131755401;
    public static final int image = 2131755406;
    public static final int image_size = 2131755407;
    public static final int incognito_hint = 2131755412;
    public static final int incognito_hint_title = 2131755413;
    public static final int incognito_mode = 2131755414;
    public static final int incognito_tab = 2131755415;
    public static final int install = 2131755416;
    public static final int large_video = 2131755428;
    public static final int later = 2131755429;
    /**
     * The twelve lib_rate_ fields hold 2131755432 through 2131755443 consecutively: 2131755443 -
     * 2131755432 = 11, plus one, gives 12.
     */
    public static final int lib_rate_btn_go_market = 2131755432;
    public static final int lib_rate_btn_rate = 2131755433;
    public static final int lib_rate_dialog_tip = 2131755434;
    public static final int lib_rate_five_stars_confirm_tip = 2131755435;
    public static final int lib_rate_five_stars_tip = 2131755436;
    public static final int lib_rate_leave_feedback = 2131755437;
    public static final int lib_rate_like_you = 2131755438;
    public static final int lib_rate_love_it = 2131755439;
    public static final int lib_rate_oh_no = 2131755440;
    public static final int lib_rate_roboto_medium = 2131755441;
    public static final int lib_rate_roboto_regular = 2131755442;
    public static final int lib_rate_thanks_feedback = 2131755443;
    public static final int link_not_supported = 2131755450;
    public static final int link_you_copied = 2131755451;
    public static final int login_btn_desc = 2131755469;
    public static final int login_tip = 2131755470;
    public static final int long_press_download = 2131755471;
    public static final int million_of_use = 2131755496;
    public static final int minimalism = 2131755497;
    public static final int model = 2131755499;
    public static final int money_per_month = 2131755507;
    public static final int money_per_year = 2131755508;
    public static final int more_settings = 2131755509;
    public static final int mtrl_chip_close_icon_content_description = 2131755512;
    public static final int music = 2131755513;
    public static final int my_files = 2131755517;
    public static final int n_videos = 2131755518;
    public static final int network = 2131755525;
    public static final int new_incognito_tab = 2131755527;
    public static final int no_browse_video = 2131755534;
    public static final int no_donwload_detected = 2131755535;
    public static final int no_instagram_video_found = 2131755536;
    public static final int no_thanks = 2131755540;
    public static final int no_twitter_video_found = 2131755541;
    public static final int no_video_resource = 2131755542;
    public static final int no_video_resource_title = 2131755543;
    public static final int normal_tab = 2131755545;
    public static final int not_connected_to_wifi = 2131755546;
    public static final int not_connected_to_wifi_ask = 2131755547;
    public static final int not_connected_to_wifi_title = 2131755548;
    public static final int not_detected_whatsapp = 2131755549;
    public static final int not_enough_space = 2131755550;
    public static final int not_good = 2131755551;
    /**
     * The seven offline_ fields on this line and the next six run unbroken from 2131755553 to
     * 2131755559.
     */
    public static final int offline_notification_text = 2131755553;
    public static final int offline_notification_title = 2131755554;
    public static final int offline_opt_in_confirm = 2131755555;
    public static final int offline_opt_in_confirmation = 2131755556;
    public static final int offline_opt_in_decline = 2131755557;
    public static final int offline_opt_in_message = 2131755558;
    public static final int offline_opt_in_title = 2131755559;
    public static final int one_video = 2131755563;
    public static final int open_instagram = 2131755565;
    public static final int open_instagram_copy_link = 2131755566;
    public static final int open_something = 2131755568;
    public static final int open_whatsapp = 2131755569;
    public static final int password_toggle_content_description = 2131755576;
    public static final int paste_link = 2131755577;
    public static final int paste_share_url = 2131755578;
    public static final int path_password_eye = 2131755580;
    public static final int path_password_eye_mask_strike_through = 2131755581;
    public static final int path_password_eye_mask_visible = 2131755582;
    public static final int path_password_strike_through = 2131755583;
    public static final int permission_dialog_sub_title = 2131755588;
    public static final int pg_permission_dialog_title = 2131755590;
    public static final int phone_memery_low = 2131755592;
    public static final int photo = 2131755593;
    public static final int play = 2131755598;
    public static final int play_now = 2131755599;
    public static final int playlist = 2131755604;
    public static final int please_read = 2131755606;
    public static final int please_try_again_later = 2131755608;
    public static final int please_wait_it_may_take_a_while = 2131755609;
    public static final int previous_page = 2131755616;
    public static final int price_lifetime = 2131755617;
    public static final int privacy_policy_tip = 2131755619;
    public static final int private_account = 2131755620;
    public static final int private_account_dis = 2131755621;
    public static final int private_account_title = 2131755622;
    public static final int pro = 2131755625;
    public static final int property = 2131755630;
    public static final int quick_open = 2131755634;
    public static final int rating = 2131755635;
    public static final int record_now = 2131755641;
    public static final int record_video = 2131755642;
    public static final int recovery_purchase = 2131755644;
    public static final int reinstall_tip = 2131755646;
    /**
     * Blank final set to 2131755648, between reinstall_tip at 2131755646 and remove_ad at
     * 2131755650.
     */
    public static final int remaining_space;
    public static final int remove_ad = 2131755650;
    public static final int rename_failed = 2131755653;
    public static final int rename_success = 2131755654;
    public static final int resolution = 2131755663;
    public static final int retention_desc_0 = 2131755667;
    public static final int retention_desc_1 = 2131755668;
    public static final int retention_title = 2131755669;
    public static final int retry = 2131755671;
    public static final int ringtone = 2131755673;
    public static final int roboto_condensed = 2131755674;
    public static final int roboto_light = 2131755675;
    public static final int roboto_medium = 2131755676;
    public static final int roboto_regular = 2131755677;
    public static final int s1 = 2131755679;
    public static final int s2 = 2131755680;
    public static final int s3 = 2131755681;
    public static final int s4 = 2131755682;
    public static final int s5 = 2131755683;
    public static final int s6 = 2131755684;
    public static final int s7 = 2131755685;
    public static final int satisfied_tips = 2131755686;
    public static final int saved_to_gallery = 2131755688;
    public static final int search_menu_title = 2131755694;
    public static final int see_you_next_time_1 = 2131755698;
    /**
     * Both this field and the next are blank finals, given 2131755700 and 2131755703 in the static
     * block. Both fall between see_you_next_time_1 at 2131755698 and send at 2131755704.
     */
    public static final int select;
    public static final int selected;
    public static final int send = 2131755704;
    public static final int service_started = 2131755705;
    public static final int set_as_home_screen = 2131755706;
    public static final int set_as_lock_screen = 2131755707;
    public static final int set_as_wallpaper = 2131755708;
    public static final int set_home_screen_success = 2131755710;
    public static final int set_lock_screen_success = 2131755711;
    public static final int set_wallpaper_hint = 2131755713;
    public static final int setup = 2131755723;
    /**
     * The six share_ names from here through share_with_friend take 2131755724 to 2131755729 in
     * order.
     */
    public static final int share = 2131755724;
    public static final int share_dialog = 2131755725;
    public static final int share_dialog_title = 2131755726;
    public static final int share_now = 2131755727;
    public static final int share_with_app = 2131755728;
    public static final int share_with_friend = 2131755729;
    public static final int something_else = 2131755738;
    public static final int song = 2131755739;
    public static final int space_cleanup = 2131755740;
    public static final int space_free = 2131755741;
    public static final int special_offer = 2131755742;
    public static final int speed_downloading = 2131755743;
    public static final int start_6x_speed = 2131755745;
    public static final int start_6x_speed_download = 2131755746;
    public static final int start_x_day_free_trial = 2131755751;
    public static final int status_bar_notification_info_overflow = 2131755752;
    public static final int status_saver_app_name = 2131755753;
    public static final int status_saver_permission_des = 2131755754;
    public static final int steps_to_download_twitter_video = 2131755755;
    public static final int system_alert_window_permission = 2131755765;
    public static final int tap_again_to_exit = 2131755769;
    public static final int tap_to_download_video = 2131755771;
    public static final int td_tip = 2131755772;
    public static final int tell_us_your_problem = 2131755773;
    public static final int thx_feedback_tip = 2131755778;
    public static final int thx_feedback_title = 2131755779;
    public static final int time_duration = 2131755780;
    public static final int time_remaining_1 = 2131755781;
    /**
     * Blank final set to 2131755785. That leaves unused numbers on both sides, up from
     * time_remaining_1 at 2131755781 and down from toast_download_post_success at 2131755801.
     */
    public static final int title_clear_history;
    public static final int toast_download_post_success = 2131755801;
    public static final int toast_message = 2131755802;
    /**
     * Blank final set to 2131755803, exactly between toast_message at 2131755802 and too_many_ads
     * at 2131755804, so no unused number remains in that stretch.
     */
    public static final int today;
    public static final int too_many_ads = 2131755804;
    public static final int trending = 2131755805;
    public static final int try_downloading_from_others = 2131755806;
    public static final int tw__login_btn_txt = 2131755808;
    public static final int two_steps_complete_download = 2131755810;
    public static final int two_steps_download_instagram = 2131755811;
    public static final int two_steps_to_download = 2131755812;
    public static final int type = 2131755813;
    public static final int type_your_problem = 2131755814;
    public static final int unlock = 2131755816;
    public static final int unlock_success = 2131755820;
    public static final int unlock_success_tip = 2131755821;
    public static final int unsuccessful_unlocking = 2131755829;
    public static final int use_copy_link_to_download = 2131755835;
    public static final int video_cannot_download = 2131755840;
    public static final int view = 2131755842;
    public static final int view_on_whatsapp = 2131755843;
    public static final int wallpaper = 2131755848;
    public static final int watch_ad = 2131755851;
    public static final int watch_ad_unlock_speed = 2131755852;
    public static final int welcome_to_baby_tracker = 2131755854;
    public static final int welcome_to_xdownloader_des = 2131755855;
    public static final int wrong_folder_selected = 2131755859;
    /**
     * This field and the next are the last two blank finals, assigned 2131755860 and 2131755864.
     * Both lie below youtube_video_not_supported, so that field still holds the highest value.
     */
    public static final int x_records_cleaned;
    public static final int yesterday;
    /**
     * The largest value here, 2131755865, is 854 above the smallest, 2131755011. The 352 fields
     * therefore occupy 352 of the 855 numbers in that span and leave 503 unused. It is also
     * 15,727,782 below Integer.MAX_VALUE, so adding a bigger offset to any of these values
     * overflows int and wraps to a negative number.
     */
    public static final int youtube_video_not_supported = 2131755865;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the class is first initialized, for example on the first read of one of
        // these eleven fields from another class. Reading a literal-initialized field does not
        // start it, because that read is replaced by the constant where it is written.
        delete = 2131755208;
        delete_tip = 2131755211;
        dialog_history = 2131755223;
        gallery_free_up_space = 2131755367;
        remaining_space = 2131755648;
        // Between the two values given to select and selected, 2131755701 and 2131755702 are left
        // unused.
        select = 2131755700;
        selected = 2131755703;
        title_clear_history = 2131755785;
        today = 2131755803;
        x_records_cleaned = 2131755860;
        // The eleven assignments in this block pair one to one with the eleven blank finals
        // declared above. Each new blank final needs its own line here, or the class does not
        // compile.
        yesterday = 2131755864;
    }
}
