/*
 * Gives fixed int values names through a flat set of public static final fields, so other code can
 * use a name instead of the bare literal. Each field is a compile-time constant, so the compiler
 * copies its value into every class that reads it, and reading one does not initialize this class.
 * No method reads or changes anything here and no state is mutable, so callers need no call order.
 * An unordered block of fields comes first, then a block sorted by ascending value.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so the compiler
 * supplies a public no-argument one. Every field is static, so an instance would hold no state of
 * its own.
 */
public final class DrawableIds {
   /**
    * Since the value is a constant expression, a change here reaches only classes compiled after
    * it; already-compiled callers keep the old number. The same holds for every field in the
    * class. Being constant is also what lets these fields serve as case labels in a switch.
    */
   public static final int common_help_24dp = 2131230912;
   /**
    * The matching bg_alertdialog_black field further down holds 2131230842, one below this
    * 2131230843. The pair sits apart in the source, so search by name when editing either.
    */
   public static final int bg_alertdialog_white = 2131230843;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
   public static final int abc_dialog_material_background = 2131230744;
   public static final int common_inshare = 2131230919;
   public static final int abc_btn_borderless_material = 2131230729;
   /**
    * This field holds 2131230836, and avd_hide_password, declared later, holds 2131230835.
    * Declaration order says nothing about value order.
    */
   public static final int avd_show_password = 2131230836;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
   public static final int ic_error_outline_white_48dp = 2131231050;
   public static final int recorder_ad = 2131231299;
   public static final int ic_settings_black_24dp = 2131231161;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
   public static final int common_ic_triangle_up = 2131230917;
   public static final int abc_edit_text_material = 2131230745;
   public static final int ad_bg_full_loading_dialog = 2131230812;
   public static final int ad_btn_private = 2131230815;
   public static final int abc_control_background_material = 2131230743;
   public static final int common_got_it_backg = 2131230911;
   public static final int abc_spinner_mtrl_am_alpha = 2131230792;
   public static final int ic_check_white_48dp = 2131231031;
   public static final int ad_consent_dialog_btn_background = 2131230820;
   public static final int games_ad = 2131230975;
   public static final int ic_website_feedback = 2131231181;
   public static final int common_description_24dp = 2131230891;
   public static final int ic_info_outline_white_48dp = 2131231090;
   public static final int bg_open_copied_link = 2131230854;
   public static final int ic_baseline_check_circle_24 = 2131231022;
   public static final int icon_instagram = 2131231191;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
   public static final int ad_mark = 2131230824;
   public static final int icon_ringtone = 2131231193;
   public static final int abc_list_pressed_holo_dark = 2131230771;
   public static final int avd_hide_password = 2131230835;
   /**
    * This field holds 2131230821, one above ad_consent_dialog_btn_background (2131230820).
    * ad_consent_dialog_background and its _dark partner likewise hold 2131230818 and 2131230819.
    */
   public static final int ad_consent_dialog_btn_background_dark = 2131230821;
   public static final int abc_list_pressed_holo_light = 2131230772;
   public static final int ic_warning_white_48dp = 2131231179;
   public static final int abc_ic_go_search_api_material = 2131230750;
   public static final int common_full_open_on_phone = 2131230892;
   public static final int abc_btn_radio_material = 2131230735;
   /**
    * The _light partner declared in the sorted block holds 2131230884, one above this 2131230883.
    */
   public static final int common_bg_bottom_sheet_dark = 2131230883;
   public static final int abc_item_background_holo_light = 2131230766;
   public static final int abc_ratingbar_material = 2131230782;
   public static final int ic_mtrl_chip_close_circle = 2131231107;
   /**
    * lib_rate_five_star_arrow, this field, lib_rate_star and lib_rate_star_on hold the consecutive
    * values 2131231214 to 2131231217. They are declared apart and out of that order.
    */
   public static final int lib_rate_shining_right = 2131231215;
   public static final int abc_list_selector_background_transition_holo_light = 2131230774;
   public static final int googleg_disabled_color_18 = 2131230992;
   public static final int abc_list_selector_holo_light = 2131230778;
   public static final int common_android_24dp = 2131230880;
   public static final int abc_spinner_textfield_background_material = 2131230793;
   public static final int icon_facebook = 2131231186;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
   public static final int notification_template_icon_low_bg = 2131231237;
   public static final int common_bg_inshare_download = 2131230886;
   public static final int ad_browser_progressbar = 2131230813;
   public static final int navigation_empty_icon = 2131231223;
   /**
    * At 2131231359 this is the largest value in the class; the smallest is 2131230727. All values
    * are positive and far below Integer.MAX_VALUE (2147483647), so adding a small offset to any of
    * them cannot overflow. The _help_0 field declared lower holds 2131231358.
    */
   public static final int twitter_help_1 = 2131231359;
   public static final int abc_seekbar_track_material = 2131230791;
   public static final int abc_ic_star_black_48dp = 2131230760;
   /**
    * This field is declared before ic_notification_tips_bell but holds the higher value,
    * 2131231121 against 2131231120.
    */
   public static final int ic_notification_tips_warn = 2131231121;
   public static final int ic_notification_tips_bell = 2131231120;
   public static final int tw__ic_logo_default = 2131231352;
   public static final int ad_consent_dialog_background = 2131230818;
   public static final int ic_clear_white_48dp = 2131231035;
   public static final int site_facebook = 2131231316;
   public static final int design_password_eye = 2131230926;
   public static final int tooltip_frame_light = 2131231349;
   public static final int abc_list_divider_mtrl_alpha = 2131230768;
   public static final int lib_rate_star_on = 2131231217;
   public static final int abc_ic_voice_search_api_material = 2131230764;
   public static final int lib_rate_five_star_arrow = 2131231214;
   public static final int tw__login_btn_pressed = 2131231356;
   public static final int abc_text_cursor_material = 2131230798;
   public static final int icon_remove_ad = 2131231192;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
   public static final int common_bg_continue = 2131230885;
   public static final int ic_no_wifi = 2131231115;
   public static final int ic_family_app = 2131231051;
   public static final int abc_btn_default_mtrl_shape = 2131230734;
   public static final int twitter = 2131231357;
   public static final int abc_seekbar_thumb_material = 2131230789;
   /**
    * The _015 partner in the sorted block holds 2131230737, one above this 2131230736.
    */
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
   public static final int site_vimeo = 2131231319;
   /**
    * The four tw__login_btn fields take consecutive values: the base 2131231353, _default
    * 2131231354, _disabled 2131231355 (the last field of the class) and _pressed 2131231356. They
    * are spread across the class, not kept together.
    */
   public static final int tw__login_btn = 2131231353;
   public static final int ic_satisfied = 2131231152;
   public static final int abc_textfield_default_mtrl_alpha = 2131230806;
   public static final int tooltip_frame_dark = 2131231348;
   public static final int lib_rate_button_bg = 2131231205;
   public static final int common_bg_remove_ad = 2131230888;
   public static final int site_tubidy = 2131231318;
   public static final int ic_twitter = 2131231174;
   public static final int bg_open_copied_link_dark = 2131230855;
   public static final int googleg_standard_color_18 = 2131230993;
   public static final int ad_consent_dialog_background_dark = 2131230819;
   public static final int twitter_help_0 = 2131231358;
   public static final int ic_no_wifi_dark = 2131231116;
   public static final int tw__login_btn_default = 2131231354;
   /**
    * The _015 partner holds 2131230732, one above this 2131230731.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
   public static final int common_ic_close = 2131230914;
   public static final int icon_tubidy = 2131231197;
   public static final int ic_share_black_24dp = 2131231162;
   public static final int no_res_emoj = 2131231226;
   public static final int remove_ad_top_backg = 2131231302;
   public static final int lib_rate_emoji_star_4 = 2131231212;
   public static final int icon_sad_emoji = 2131231194;
   public static final int lib_rate_star = 2131231216;
   public static final int abc_ic_ab_back_material = 2131230746;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
   public static final int site_dailymotion = 2131231314;
   public static final int abc_vector_test = 2131230810;
   public static final int icon_twitter = 2131231198;
   public static final int ic_download_tip = 2131231046;
   public static final int notification_icon_background = 2131231235;
   public static final int icon_wallpaper = 2131231200;
   /**
    * The six lib_rate_emoji_star fields are consecutive. For n from 0 to 5, the value equals this
    * one plus n; for example, _3 is 2131231208 + 3 = 2131231211. That holds only for the values as
    * written here.
    */
   public static final int lib_rate_emoji_star_0 = 2131231208;
   public static final int abc_ratingbar_indicator_material = 2131230781;
   public static final int ic_rocket = 2131231148;
   public static final int abc_tab_indicator_material = 2131230796;
   public static final int common_archive_24dp = 2131230881;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
   public static final int icon_dailymotion = 2131231185;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
   public static final int notification_template_icon_bg = 2131231236;
   public static final int icon_vimeo = 2131231199;
   public static final int toast_frame = 2131231343;
   public static final int mtrl_tabs_default_indicator = 2131231222;
   /**
    * From this field to the end of the class, each value is greater than the one before, from
    * 2131230727 up to 2131231355. The fields above follow no value order. The language itself does
    * not rely on this sorting.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
   public static final int abc_action_bar_item_background_material = 2131230728;
   public static final int abc_btn_check_material = 2131230730;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
   public static final int abc_btn_colored_material = 2131230733;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
   public static final int abc_cab_background_internal_bg = 2131230740;
   public static final int abc_cab_background_top_material = 2131230741;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
   public static final int abc_ic_clear_material = 2131230748;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
   public static final int abc_ic_menu_overflow_material = 2131230753;
   public static final int abc_ic_search_api_material = 2131230757;
   public static final int abc_ic_star_black_16dp = 2131230758;
   public static final int abc_ic_star_black_36dp = 2131230759;
   public static final int abc_ic_star_half_black_16dp = 2131230761;
   public static final int abc_ic_star_half_black_36dp = 2131230762;
   public static final int abc_ic_star_half_black_48dp = 2131230763;
   public static final int abc_item_background_holo_dark = 2131230765;
   public static final int abc_list_divider_material = 2131230767;
   public static final int abc_list_focused_holo = 2131230769;
   public static final int abc_list_longpressed_holo = 2131230770;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
   public static final int abc_list_selector_disabled_holo_dark = 2131230775;
   public static final int abc_list_selector_disabled_holo_light = 2131230776;
   public static final int abc_list_selector_holo_dark = 2131230777;
   public static final int abc_popup_background_mtrl_mult = 2131230780;
   public static final int abc_ratingbar_small_material = 2131230783;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
   public static final int abc_seekbar_tick_mark_material = 2131230790;
   public static final int abc_switch_thumb_material = 2131230794;
   public static final int abc_switch_track_mtrl_alpha = 2131230795;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
   public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
   public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
   public static final int abc_textfield_search_material = 2131230809;
   public static final int ad_native_banner_background = 2131230826;
   public static final int ad_native_bunner_btn_background = 2131230827;
   public static final int ad_native_card_btn_background = 2131230828;
   public static final int bg_alertdialog_black = 2131230842;
   public static final int common_audiotrack_24dp = 2131230882;
   public static final int common_bg_bottom_sheet_light = 2131230884;
   public static final int common_bg_record = 2131230887;
   public static final int common_bg_special_offer = 2131230889;
   public static final int common_bg_tap_download = 2131230890;
   /**
    * This field and the seventeen that follow hold eighteen consecutive values, 2131230893 through
    * 2131230910, in declaration order.
    */
   public static final int common_google_signin_btn_icon_dark = 2131230893;
   public static final int common_google_signin_btn_icon_dark_focused = 2131230894;
   public static final int common_google_signin_btn_icon_dark_normal = 2131230895;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131230896;
   public static final int common_google_signin_btn_icon_disabled = 2131230897;
   public static final int common_google_signin_btn_icon_light = 2131230898;
   public static final int common_google_signin_btn_icon_light_focused = 2131230899;
   public static final int common_google_signin_btn_icon_light_normal = 2131230900;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131230901;
   public static final int common_google_signin_btn_text_dark = 2131230902;
   public static final int common_google_signin_btn_text_dark_focused = 2131230903;
   public static final int common_google_signin_btn_text_dark_normal = 2131230904;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131230905;
   public static final int common_google_signin_btn_text_disabled = 2131230906;
   public static final int common_google_signin_btn_text_light = 2131230907;
   public static final int common_google_signin_btn_text_light_focused = 2131230908;
   public static final int common_google_signin_btn_text_light_normal = 2131230909;
   public static final int common_google_signin_btn_text_light_normal_background = 2131230910;
   public static final int common_ic_anim_download = 2131230913;
   public static final int common_ic_guide_hand = 2131230915;
   public static final int common_ic_howto = 2131230916;
   public static final int common_image_24dp = 2131230918;
   public static final int common_movie_24dp = 2131230920;
   public static final int common_satisfied_backg = 2131230921;
   public static final int design_bottom_navigation_item_background = 2131230922;
   public static final int design_fab_background = 2131230923;
   /**
    * This field and _off hold 2131230924 and 2131230925. design_password_eye, declared near the
    * top, holds 2131230926.
    */
   public static final int design_ic_visibility = 2131230924;
   public static final int design_ic_visibility_off = 2131230925;
   public static final int design_snackbar_background = 2131230927;
   /**
    * The previous field holds 2131230927 and this one 2131231021, so the sorted run skips 93
    * values here. A value cannot be worked out from a field's position in the run.
    */
   public static final int ic_baseline_check_24 = 2131231021;
   public static final int ic_baseline_feedback_24 = 2131231023;
   public static final int ic_baseline_star_24 = 2131231024;
   public static final int ic_circle = 2131231034;
   public static final int ic_cry = 2131231038;
   public static final int ic_fast = 2131231052;
   public static final int ic_fast_circle_red = 2131231053;
   public static final int ic_fast_circle_white = 2131231054;
   public static final int ic_file_download_white_24dp_noti = 2131231059;
   /**
    * These two hold 2131231105 and 2131231106. ic_mtrl_chip_close_circle, declared near the top,
    * holds 2131231107.
    */
   public static final int ic_mtrl_chip_checked_black = 2131231105;
   public static final int ic_mtrl_chip_checked_circle = 2131231106;
   public static final int ic_warning_outline_white = 2131231178;
   public static final int icon_familyapps = 2131231187;
   public static final int icon_gift = 2131231188;
   public static final int icon_ted = 2131231196;
   public static final int icon_whatsapp = 2131231201;
   public static final int lib_rate_dialog_bg = 2131231206;
   public static final int lib_rate_dialog_bg_dark = 2131231207;
   public static final int lib_rate_emoji_star_1 = 2131231209;
   public static final int lib_rate_emoji_star_2 = 2131231210;
   public static final int lib_rate_emoji_star_3 = 2131231211;
   public static final int lib_rate_emoji_star_5 = 2131231213;
   public static final int mtrl_snackbar_background = 2131231221;
   /**
    * Together with notification_icon_background, notification_template_icon_bg and
    * notification_template_icon_low_bg, declared earlier, this field and the eight after it cover
    * every value from 2131231228 to 2131231239.
    */
   public static final int notification_action_background = 2131231228;
   public static final int notification_bg = 2131231229;
   public static final int notification_bg_low = 2131231230;
   public static final int notification_bg_low_normal = 2131231231;
   public static final int notification_bg_low_pressed = 2131231232;
   public static final int notification_bg_normal = 2131231233;
   public static final int notification_bg_normal_pressed = 2131231234;
   public static final int notification_tile_bg = 2131231238;
   public static final int notify_panel_notification_icon_bg = 2131231239;
   public static final int pro_backg = 2131231246;
   public static final int remove_ad_btn_backg = 2131231301;
   public static final int site_default = 2131231315;
   public static final int site_instagram = 2131231317;
   /**
    * This is the last and largest value of the sorted run, but not of the class. A field appended
    * here that keeps the run sorted needs a value above 2131231355.
    */
   public static final int tw__login_btn_disabled = 2131231355;
}
