/*
 * Declares one holder of named int constants that other code reads as fixed identifiers; it has no
 * methods, no state and no call order. Values rise strictly in declaration order, and declaration
 * order follows a case-sensitive character-by-character sort of the names, with upper-case names
 * first, so a field's position says nothing about any number in its name. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it at compile time,
 * and a changed value reaches that code only after it is recompiled.
 */
package app.res.id;

/**
 * Final with no declared constructor, so it cannot be subclassed, but the implicit public
 * constructor still allows instances; those carry no data, because every member is static.
 */
public final class IdRes {
    /**
     * The six upper-case names sort ahead of every lower-case name and take the six lowest values,
     * 2131361792 through 2131361797, each one more than the last.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    /**
     * Values keep stepping by one from SYM, so the run from ALT down to
     * accessibility_custom_action_9 has no gaps.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The 32 numbered actions are ordered by their names as text, not by their numbers: _0, _1,
     * then _10 to _19, then _2. So _2 holds 2131361811, one past _19 at 2131361810, and a value
     * can never be computed as _0 plus the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * Worked case: _0 is 2131361799 and this is 2131361799 plus 12, not plus 2, because eleven
     * names (_1 and _10 to _19) sort between _0 and _2.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    /**
     * _4 at 2131361825 follows _31 at 2131361824 for the same text-ordering reason, and _9 at
     * 2131361830 closes the run.
     */
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * Values jump from 2131361830 to 2131361835 here, so neighbouring names do not imply
     * neighbouring values; compare against the named constant, not a neighbour plus an offset.
     */
    public static final int action_bar = 2131361835;
    public static final int action_bar_activity_content = 2131361836;
    public static final int action_bar_container = 2131361837;
    public static final int action_bar_root = 2131361838;
    public static final int action_bar_spinner = 2131361839;
    public static final int action_bar_subtitle = 2131361840;
    public static final int action_bar_title = 2131361841;
    /**
     * Gaps occur inside a name group as well: action_bar_title is 2131361841 and action_container
     * is 2131361843. A range test built over a name prefix would therefore also match values that
     * no field here declares.
     */
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361849;
    public static final int action_image = 2131361854;
    public static final int action_menu_divider = 2131361856;
    public static final int action_menu_presenter = 2131361857;
    public static final int action_mode_bar = 2131361858;
    public static final int action_mode_bar_stub = 2131361859;
    public static final int action_mode_close_button = 2131361860;
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    /**
     * The ad_ names run from 2131361870 to 2131361905 with gaps, and ad_title_textview holds the
     * highest value of the group.
     */
    public static final int ad_action_button = 2131361870;
    public static final int ad_button_layout = 2131361875;
    public static final int ad_choices_imageview = 2131361876;
    public static final int ad_choices_linearLayout = 2131361877;
    public static final int ad_consent_continue_btn = 2131361879;
    public static final int ad_consent_tip = 2131361880;
    public static final int ad_consent_title = 2131361881;
    public static final int ad_consent_webview = 2131361882;
    public static final int ad_cover_imageview = 2131361884;
    public static final int ad_cover_layout = 2131361885;
    public static final int ad_cover_mediaview = 2131361886;
    public static final int ad_des_layout = 2131361887;
    public static final int ad_describe_textview = 2131361889;
    public static final int ad_exit_card_ly = 2131361890;
    public static final int ad_exit_card_view = 2131361891;
    public static final int ad_exit_tv = 2131361892;
    public static final int ad_full_loading_view = 2131361893;
    public static final int ad_icon = 2131361894;
    public static final int ad_icon_container = 2131361895;
    public static final int ad_icon_imageview = 2131361896;
    public static final int ad_icon_layout = 2131361897;
    public static final int ad_loading_layout = 2131361899;
    public static final int ad_loading_view = 2131361900;
    public static final int ad_lottie_view = 2131361901;
    public static final int ad_native_banner_root_linearLayout = 2131361902;
    public static final int ad_native_layout = 2131361903;
    public static final int ad_title_textview = 2131361905;
    /**
     * Add follows the ad_ group because the underscore in ad_ sorts before the letter d; values
     * keep rising, with add at 2131361907 and adjust_height at 2131361908.
     */
    public static final int add = 2131361907;
    public static final int adjust_height = 2131361908;
    public static final int adjust_width = 2131361909;
    public static final int alertTitle = 2131361911;
    public static final int always = 2131361913;
    public static final int async = 2131361948;
    public static final int auto = 2131361952;
    public static final int automatic = 2131361953;
    public static final int beginning = 2131361960;
    public static final int blocking = 2131361961;
    public static final int bottom = 2131361965;
    public static final int buttonPanel = 2131361988;
    public static final int center_vertical = 2131361994;
    public static final int checkbox = 2131361997;
    public static final int chronometer = 2131361998;
    public static final int close_button = 2131362002;
    public static final int collapseActionView = 2131362003;
    public static final int content = 2131362011;
    public static final int contentPanel = 2131362012;
    public static final int custom = 2131362020;
    public static final int customPanel = 2131362021;
    public static final int dark = 2131362022;
    public static final int decor_content_parent = 2131362023;
    public static final int default_activity_button = 2131362024;
    public static final int dialog_button = 2131362036;
    public static final int disableHome = 2131362041;
    public static final int edit_query = 2131362059;
    public static final int effects_view = 2131362060;
    public static final int end = 2131362070;
    public static final int expand_activities_button = 2131362100;
    public static final int expanded_menu = 2131362101;
    public static final int forever = 2131362123;
    public static final int group_divider = 2131362129;
    public static final int hardware = 2131362134;
    public static final int home = 2131362140;
    public static final int homeAsUp = 2131362141;
    public static final int icon = 2131362147;
    public static final int icon_group = 2131362148;
    public static final int icon_only = 2131362150;
    public static final int ifRoom = 2131362151;
    public static final int image = 2131362152;
    public static final int info = 2131362160;
    public static final int italic = 2131362162;
    public static final int left = 2131362227;
    public static final int light = 2131362231;
    /**
     * line1 and line3 hold adjacent values, 2131362232 and 2131362233, and no line2 field is
     * declared, so a number in a name does not predict the spacing of values.
     */
    public static final int line1 = 2131362232;
    public static final int line3 = 2131362233;
    public static final int listMode = 2131362234;
    /**
     * listMode sorts before list_item because the upper-case M comes before the underscore in
     * character order.
     */
    public static final int list_item = 2131362235;
    public static final int lottie_layer_name = 2131362258;
    public static final int message = 2131362274;
    public static final int middle = 2131362275;
    public static final int multiply = 2131362284;
    public static final int native_ad_layout = 2131362287;
    public static final int native_layout = 2131362288;
    public static final int never = 2131362291;
    public static final int none = 2131362298;
    public static final int normal = 2131362299;
    public static final int notification_background = 2131362300;
    public static final int notification_main_column = 2131362301;
    public static final int notification_main_column_container = 2131362302;
    public static final int parentPanel = 2131362311;
    public static final int progress_bar = 2131362329;
    public static final int progress_circular = 2131362330;
    public static final int progress_horizontal = 2131362331;
    public static final int radio = 2131362368;
    public static final int refresh_btn = 2131362388;
    public static final int restart = 2131362394;
    public static final int reverse = 2131362397;
    public static final int right = 2131362398;
    public static final int right_icon = 2131362399;
    public static final int right_side = 2131362400;
    /**
     * Values jump by 37 here, from right_side at 2131362400 to screen at 2131362437.
     */
    public static final int screen = 2131362437;
    public static final int scrollIndicatorDown = 2131362439;
    public static final int scrollIndicatorUp = 2131362440;
    public static final int scrollView = 2131362441;
    /**
     * The search_ names span 2131362444 to 2131362455 and skip 2131362448 and 2131362454.
     */
    public static final int search_badge = 2131362444;
    public static final int search_bar = 2131362445;
    public static final int search_button = 2131362446;
    public static final int search_close_btn = 2131362447;
    public static final int search_edit_frame = 2131362449;
    public static final int search_go_btn = 2131362450;
    public static final int search_mag_icon = 2131362451;
    public static final int search_plate = 2131362452;
    public static final int search_src_text = 2131362453;
    public static final int search_voice_btn = 2131362455;
    public static final int select_dialog_listview = 2131362458;
    public static final int shortcut = 2131362481;
    public static final int showCustom = 2131362482;
    public static final int showHome = 2131362483;
    public static final int showTitle = 2131362484;
    public static final int software = 2131362492;
    public static final int spacer = 2131362497;
    public static final int split_action_bar = 2131362508;
    /**
     * The three src_ names hold consecutive values, 2131362509 to 2131362511.
     */
    public static final int src_atop = 2131362509;
    public static final int src_in = 2131362510;
    public static final int src_over = 2131362511;
    public static final int standard = 2131362512;
    public static final int start = 2131362514;
    public static final int submenuarrow = 2131362528;
    public static final int submit_area = 2131362529;
    public static final int tabMode = 2131362536;
    /**
     * The tag_ values skip from 2131362544 to 2131362548 and again from 2131362548 to 2131362550.
     */
    public static final int tag_accessibility_actions = 2131362541;
    public static final int tag_accessibility_clickable_spans = 2131362542;
    public static final int tag_accessibility_heading = 2131362543;
    public static final int tag_accessibility_pane_title = 2131362544;
    public static final int tag_screen_reader_focusable = 2131362548;
    public static final int tag_transition_group = 2131362550;
    public static final int tag_unhandled_key_event_manager = 2131362551;
    public static final int tag_unhandled_key_listeners = 2131362552;
    public static final int text = 2131362555;
    public static final int text2 = 2131362556;
    public static final int textSpacerNoButtons = 2131362559;
    public static final int textSpacerNoTitle = 2131362560;
    /**
     * text_layout comes after textSpacerNoTitle because the upper-case S sorts before the
     * underscore; likewise text2 precedes both, since the digit 2 sorts before S.
     */
    public static final int text_layout = 2131362565;
    public static final int time = 2131362574;
    /**
     * The same rule places titleDividerNoCustom (D before the underscore) ahead of title_template.
     */
    public static final int title = 2131362575;
    public static final int titleDividerNoCustom = 2131362576;
    public static final int title_template = 2131362578;
    public static final int top = 2131362585;
    public static final int topPanel = 2131362586;
    /**
     * This is the widest gap in the class: topPanel is 2131362586 and uniform is 2131362682, 96
     * apart.
     */
    public static final int uniform = 2131362682;
    public static final int up = 2131362685;
    public static final int useLogo = 2131362687;
    public static final int wide = 2131362718;
    public static final int withText = 2131362726;
    /**
     * Holds the highest value declared in this class, 2131362727, one past withText.
     */
    public static final int wrap_content = 2131362727;
}
