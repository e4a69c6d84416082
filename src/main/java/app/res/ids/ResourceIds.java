/*
 * Maps view names to fixed int ids in one final class with no methods and no mutable state. Its
 * fields form two groups. Fields with an initializer are compile-time constants, so javac copies
 * their literal values into every class that reads them. The other fields are blank finals, set
 * once by the static initializer when ResourceIds is first initialized, so callers read them at
 * run time. Changing a constant's value means recompiling every class that uses it, because
 * compiled callers keep the old literal. Changing a static-block value only needs this class
 * rebuilt.
 */
package app.res.ids;

/**
 * View resource ids.
 **/
public final class ResourceIds {
    /**
     * Uppercase names come first, and their values are the lowest here. ALT through SYM run
     * 2131361792 to 2131361797, and the first lowercase name continues at 2131361798. In this
     * table, values rise as the names go up in character order, with uppercase before lowercase
     * and digits and capitals before underscore. Keep that order when inserting a name so the
     * table stays searchable by eye.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    /**
     * Each int here is a constant expression, so it can be used as a switch case label or an
     * annotation element. The blank-final fields further down cannot be used that way.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The suffixes sort as text, not as numbers: _0, _1, _10 … _19, _2, _20 and so on. A suffix
     * therefore does not give an offset from _0. For example, _0 + 2 = 2131361799 + 2 =
     * 2131361801, which is _10, not _2 (2131361811).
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
     * Here _19 is 2131361810 and _2 is 2131361811, which shows that text ordering puts _2 after
     * all the _1x names.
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
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * The gap between neighbouring values is not always one: _9 is 2131361830 and action0 is
     * 2131361832. No id should be computed from another by adding a fixed step.
     */
    public static final int action0 = 2131361832;
    public static final int action_bar = 2131361835;
    public static final int action_bar_activity_content = 2131361836;
    public static final int action_bar_container = 2131361837;
    public static final int action_bar_root = 2131361838;
    public static final int action_bar_spinner = 2131361839;
    public static final int action_bar_subtitle = 2131361840;
    public static final int action_bar_title = 2131361841;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361849;
    public static final int action_image = 2131361854;
    public static final int action_layout = 2131361855;
    public static final int action_menu_divider = 2131361856;
    public static final int action_menu_presenter = 2131361857;
    public static final int action_mode_bar = 2131361858;
    public static final int action_mode_bar_stub = 2131361859;
    public static final int action_mode_close_button = 2131361860;
    /**
     * This is a blank final, declared without a value and assigned once in the static block
     * (2131361861). That keeps the value out of callers' compiled code. The trade-off is that it
     * is not a constant expression, so a switch case label cannot use it, and a caller comparing
     * against it must read the field at run time.
     */
    public static final int action_more;
    /**
     * action_text is a compile-time constant, while action_more just above is not, so the two
     * groups sit mixed together in name order.
     */
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    public static final int ad_action_button = 2131361870;
    public static final int ad_admob_splash_frame = 2131361871;
    public static final int ad_admob_splash_icon = 2131361872;
    public static final int ad_admob_splash_name = 2131361873;
    public static final int ad_btn = 2131361874;
    public static final int ad_button_layout = 2131361875;
    public static final int ad_choices_imageview = 2131361876;
    public static final int ad_choices_linearLayout = 2131361877;
    public static final int ad_close = 2131361878;
    public static final int ad_consent_continue_btn = 2131361879;
    public static final int ad_consent_tip = 2131361880;
    public static final int ad_consent_title = 2131361881;
    public static final int ad_consent_webview = 2131361882;
    public static final int ad_cover = 2131361883;
    public static final int ad_cover_imageview = 2131361884;
    public static final int ad_cover_layout = 2131361885;
    public static final int ad_cover_mediaview = 2131361886;
    public static final int ad_des_layout = 2131361887;
    public static final int ad_desc = 2131361888;
    public static final int ad_describe_textview = 2131361889;
    public static final int ad_full_loading_view = 2131361893;
    public static final int ad_icon = 2131361894;
    public static final int ad_icon_container = 2131361895;
    public static final int ad_icon_imageview = 2131361896;
    public static final int ad_icon_layout = 2131361897;
    /**
     * Blank final, set to 2131361898 at class initialization. That value falls between
     * ad_icon_layout (2131361897) and ad_lottie_view (2131361901), so it follows the same name
     * order as the inlined constants.
     */
    public static final int ad_layout;
    public static final int ad_lottie_view = 2131361901;
    public static final int ad_native_banner_root_linearLayout = 2131361902;
    public static final int ad_native_layout = 2131361903;
    public static final int ad_title = 2131361904;
    public static final int ad_title_textview = 2131361905;
    public static final int ad_view_stub = 2131361906;
    public static final int add = 2131361907;
    public static final int adjust_height = 2131361908;
    public static final int adjust_width = 2131361909;
    public static final int alertTitle = 2131361911;
    public static final int always = 2131361913;
    public static final int app_video_box = 2131361918;
    public static final int app_video_brightness = 2131361919;
    public static final int app_video_brightness_box = 2131361920;
    public static final int app_video_currentTime = 2131361921;
    public static final int app_video_endTime = 2131361922;
    public static final int app_video_fastForward = 2131361923;
    public static final int app_video_fastForward_all = 2131361924;
    public static final int app_video_fastForward_box = 2131361925;
    public static final int app_video_finish = 2131361926;
    public static final int app_video_list = 2131361927;
    public static final int app_video_loading = 2131361928;
    public static final int app_video_lock = 2131361929;
    public static final int app_video_locked = 2131361930;
    public static final int app_video_menu = 2131361931;
    public static final int app_video_play = 2131361932;
    public static final int app_video_process_panl = 2131361933;
    public static final int app_video_replay = 2131361934;
    public static final int app_video_replay_icon = 2131361935;
    public static final int app_video_seekBar = 2131361936;
    public static final int app_video_speed = 2131361937;
    public static final int app_video_status_text = 2131361938;
    public static final int app_video_title = 2131361939;
    public static final int app_video_top_box = 2131361940;
    public static final int app_video_volume = 2131361941;
    public static final int app_video_volume_boost = 2131361942;
    public static final int app_video_volume_box = 2131361943;
    public static final int app_video_volume_icon = 2131361944;
    public static final int app_video_volume_text = 2131361945;
    public static final int arrow_down = 2131361946;
    public static final int arrow_up = 2131361947;
    public static final int async = 2131361948;
    public static final int auto = 2131361952;
    public static final int automatic = 2131361953;
    public static final int beginning = 2131361960;
    public static final int blocking = 2131361961;
    /**
     * Blank final whose value, 2131361962, comes from the static block. It falls between blocking
     * (2131361961) and bottom (2131361965).
     */
    public static final int body;
    public static final int bottom = 2131361965;
    public static final int bottom_bar = 2131361967;
    public static final int bottom_layout = 2131361968;
    public static final int bottom_sheet = 2131361970;
    public static final int bottom_ui_allow = 2131361971;
    public static final int bottom_ui_close = 2131361972;
    public static final int bottom_ui_desc = 2131361973;
    public static final int bottom_ui_icon = 2131361974;
    public static final int bottom_ui_title = 2131361975;
    public static final int brightness_progress = 2131361976;
    public static final int brightness_progress_layout = 2131361977;
    public static final int browser_actions_header_text = 2131361978;
    public static final int browser_actions_menu_item_icon = 2131361979;
    public static final int browser_actions_menu_item_text = 2131361980;
    public static final int browser_actions_menu_items = 2131361981;
    public static final int browser_actions_menu_view = 2131361982;
    public static final int btn = 2131361983;
    public static final int btn_good = 2131361985;
    public static final int btn_not_really = 2131361986;
    public static final int buttonPanel = 2131361988;
    public static final int cancel_action = 2131361989;
    public static final int center = 2131361991;
    public static final int center_toast = 2131361993;
    public static final int center_vertical = 2131361994;
    public static final int check = 2131361995;
    /**
     * Blank final set to 2131361997. It sits between check (2131361995) and chronometer
     * (2131361998), so it keeps the name order even though its value is assigned later.
     */
    public static final int checkbox;
    public static final int chronometer = 2131361998;
    public static final int collapseActionView = 2131362003;
    public static final int common_iv_close = 2131362004;
    public static final int common_iv_icon = 2131362005;
    public static final int common_tv_name = 2131362006;
    public static final int common_website_list = 2131362007;
    public static final int common_yt_tips = 2131362008;
    public static final int contact_us;
    public static final int container = 2131362010;
    public static final int content = 2131362011;
    public static final int contentPanel = 2131362012;
    public static final int coordinator = 2131362014;
    public static final int coordinatorLayout = 2131362015;
    public static final int current_pin;
    public static final int custom = 2131362020;
    public static final int customPanel = 2131362021;
    public static final int dark = 2131362022;
    public static final int decor_content_parent = 2131362023;
    public static final int default_activity_button = 2131362024;
    public static final int delete_all_action;
    public static final int design_bottom_sheet = 2131362029;
    public static final int design_menu_item_action_area = 2131362030;
    public static final int design_menu_item_action_area_stub = 2131362031;
    public static final int design_menu_item_text = 2131362032;
    public static final int design_navigation_view = 2131362033;
    public static final int dialog_button = 2131362036;
    public static final int disableHome = 2131362041;
    /**
     * Blank final, assigned 2131362043 in the static block. Because it is not a constant
     * expression, code in another class that reads done always gets the value this class holds at
     * run time.
     */
    public static final int done;
    public static final int down_btn = 2131362048;
    public static final int duration;
    public static final int edit_query = 2131362059;
    /**
     * email_text, email_text_layout, email_tips and the three empty_ names below are all blank
     * finals. In the static block they take consecutive values from 2131362061 to 2131362066, and
     * empty_view (2131362067) continues the run as an inlined constant.
     */
    public static final int email_text;
    public static final int email_text_layout;
    public static final int email_tips;
    public static final int empty_hint;
    public static final int empty_layout;
    public static final int empty_video;
    public static final int empty_view = 2131362067;
    public static final int empty_view_bottom = 2131362068;
    public static final int empty_view_end = 2131362069;
    public static final int end = 2131362070;
    public static final int end_padder = 2131362071;
    public static final int error_tip = 2131362074;
    public static final int expand_activities_button = 2131362100;
    public static final int expanded_menu = 2131362101;
    public static final int file_name;
    public static final int file_transfer_close = 2131362108;
    public static final int file_transfer_download = 2131362109;
    public static final int file_transfer_image = 2131362110;
    public static final int fill = 2131362111;
    public static final int filled = 2131362114;
    public static final int fixed = 2131362117;
    public static final int flag;
    public static final int forever = 2131362123;
    public static final int get_email;
    public static final int ghost_view = 2131362126;
    public static final int group_divider = 2131362129;
    public static final int group_normal;
    public static final int group_select_mode;
    public static final int hardware = 2131362134;
    public static final int have_view;
    public static final int home = 2131362140;
    public static final int homeAsUp = 2131362141;
    public static final int ic_help_brightness = 2131362143;
    public static final int ic_help_progress = 2131362144;
    public static final int ic_help_sound = 2131362145;
    public static final int icon = 2131362147;
    public static final int icon_group = 2131362148;
    public static final int icon_layout;
    public static final int icon_only = 2131362150;
    public static final int ifRoom = 2131362151;
    public static final int image = 2131362152;
    public static final int info = 2131362160;
    public static final int italic = 2131362162;
    public static final int item_layout;
    public static final int item_touch_helper_previous_elevation = 2131362164;
    public static final int iv_add_video;
    public static final int iv_zoom = 2131362206;
    /**
     * key_0 through key_9 are blank finals that the static block sets to consecutive values,
     * 2131362207 to 2131362216. So key_0 + 3 gives 2131362210, which is key_3. That relation lasts
     * only while the static block keeps the ten assignments in an unbroken run.
     */
    public static final int key_0;
    public static final int key_1;
    public static final int key_2;
    public static final int key_3;
    public static final int key_4;
    public static final int key_5;
    public static final int key_6;
    public static final int key_7;
    public static final int key_8;
    public static final int key_9;
    /**
     * Blank final set to 2131362217, one above key_9. It sorts after the digits because underscore
     * follows digits in character order.
     */
    public static final int key_back;
    public static final int label;
    /**
     * labeled (2131362219) is inlined, while label just above (2131362218) is set in the static
     * block. Two neighbouring names can sit in different groups, so check the group before using
     * either in a switch.
     */
    public static final int labeled = 2131362219;
    public static final int largeLabel = 2131362220;
    public static final int layout_bottom;
    public static final int layout_error_tips = 2131362223;
    public static final int layout_error_tips_layout = 2131362224;
    public static final int layout_right = 2131362225;
    public static final int layout_top;
    public static final int left = 2131362227;
    public static final int lib_rate_button = 2131362228;
    public static final int lib_rate_button_bg = 2131362229;
    public static final int lib_rate_shining_view = 2131362230;
    public static final int light = 2131362231;
    public static final int line1 = 2131362232;
    public static final int line3 = 2131362233;
    public static final int listMode = 2131362234;
    public static final int list_item = 2131362235;
    public static final int list_view;
    public static final int ll_bottom_bar = 2131362237;
    public static final int ll_private_image;
    public static final int ll_private_video;
    public static final int ll_send = 2131362252;
    public static final int lottie_layer_name = 2131362258;
    public static final int main_layout = 2131362263;
    public static final int masked = 2131362264;
    public static final int media_actions = 2131362265;
    public static final int message = 2131362274;
    public static final int middle = 2131362275;
    public static final int mini = 2131362276;
    public static final int modify_pin;
    public static final int mtrl_child_content_container = 2131362282;
    public static final int mtrl_internal_children_alpha_tag = 2131362283;
    public static final int multiply = 2131362284;
    public static final int mute = 2131362285;
    public static final int native_layout = 2131362288;
    public static final int navigation_header_container = 2131362290;
    public static final int never = 2131362291;
    public static final int next;
    public static final int none = 2131362298;
    public static final int normal = 2131362299;
    public static final int notification_background = 2131362300;
    public static final int notification_main_column = 2131362301;
    public static final int notification_main_column_container = 2131362302;
    public static final int open_copied_link_cancel = 2131362305;
    public static final int open_copied_link_open = 2131362306;
    public static final int open_copied_link_title = 2131362307;
    public static final int open_copied_link_url = 2131362308;
    public static final int outline = 2131362309;
    public static final int parallax = 2131362310;
    public static final int parentPanel = 2131362311;
    public static final int parent_matrix = 2131362312;
    public static final int pin = 2131362314;
    public static final int pin_forgot;
    public static final int pin_layout;
    public static final int pin_title;
    public static final int play_icon = 2131362319;
    public static final int play_list_container = 2131362320;
    public static final int play_list_count = 2131362321;
    public static final int play_list_name = 2131362322;
    public static final int play_list_title = 2131362323;
    public static final int play_list_view = 2131362324;
    public static final int popup_item = 2131362326;
    public static final int progress_bar = 2131362329;
    public static final int progress_circular = 2131362330;
    public static final int progress_horizontal = 2131362331;
    public static final int radio = 2131362368;
    public static final int rate_emoji = 2131362369;
    public static final int rate_hand = 2131362370;
    public static final int rate_hand_layout = 2131362371;
    public static final int rate_result_tip = 2131362373;
    public static final int rate_result_title = 2131362374;
    /**
     * The five rate_star_ constants run 2131362375 to 2131362379 with step one, in the same order
     * as their digit suffixes. Their single-digit suffixes sort the same way as text and as
     * numbers.
     */
    public static final int rate_star_1 = 2131362375;
    public static final int rate_star_2 = 2131362376;
    public static final int rate_star_3 = 2131362377;
    public static final int rate_star_4 = 2131362378;
    public static final int rate_star_5 = 2131362379;
    public static final int rate_tip = 2131362380;
    public static final int rate_tip_layout = 2131362381;
    public static final int recycle_view = 2131362385;
    public static final int recycler_view = 2131362386;
    public static final int repeat_mode = 2131362391;
    public static final int repeat_mode_text = 2131362392;
    public static final int restart = 2131362394;
    public static final int retrieve;
    public static final int retry_refresh = 2131362396;
    public static final int reverse = 2131362397;
    public static final int right = 2131362398;
    public static final int right_icon = 2131362399;
    public static final int right_side = 2131362400;
    public static final int rotation = 2131362426;
    public static final int rotation_text = 2131362427;
    public static final int save_image_matrix = 2131362431;
    public static final int save_non_transition_alpha = 2131362432;
    public static final int save_scale_type = 2131362433;
    public static final int screen = 2131362437;
    public static final int scrollIndicatorDown = 2131362439;
    public static final int scrollIndicatorUp = 2131362440;
    public static final int scrollView = 2131362441;
    public static final int scrollable = 2131362442;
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
    public static final int select;
    public static final int select_all;
    public static final int select_dialog_listview = 2131362458;
    public static final int select_private_image;
    public static final int select_private_video;
    public static final int selected = 2131362465;
    public static final int send = 2131362470;
    public static final int setting_layout = 2131362472;
    public static final int share_later = 2131362474;
    public static final int share_layout = 2131362475;
    public static final int share_now = 2131362476;
    public static final int share_sub_title = 2131362477;
    public static final int share_title = 2131362478;
    public static final int sheet_title;
    public static final int shortcut = 2131362481;
    public static final int showCustom = 2131362482;
    public static final int showHome = 2131362483;
    public static final int showTitle = 2131362484;
    public static final int size;
    public static final int smallLabel = 2131362487;
    public static final int snackbar_action = 2131362488;
    public static final int snackbar_text = 2131362489;
    public static final int software = 2131362492;
    public static final int sound_progress = 2131362493;
    public static final int sound_progress_layout = 2131362494;
    public static final int space;
    public static final int space_layout;
    public static final int spacer = 2131362497;
    public static final int split_action_bar = 2131362508;
    public static final int src_atop = 2131362509;
    public static final int src_in = 2131362510;
    public static final int src_over = 2131362511;
    public static final int standard = 2131362512;
    public static final int star_layout = 2131362513;
    public static final int start = 2131362514;
    public static final int status_bar_latest_event_content = 2131362515;
    public static final int stretch = 2131362525;
    public static final int submenuarrow = 2131362528;
    public static final int submit_area = 2131362529;
    public static final int subtitle_text = 2131362530;
    public static final int swipeRefreshLayout = 2131362535;
    public static final int tabMode = 2131362536;
    public static final int tagID_int = 2131362540;
    public static final int tag_accessibility_actions = 2131362541;
    public static final int tag_accessibility_clickable_spans = 2131362542;
    public static final int tag_accessibility_heading = 2131362543;
    public static final int tag_accessibility_pane_title = 2131362544;
    public static final int tag_screen_reader_focusable = 2131362548;
    public static final int tag_transition_group = 2131362550;
    public static final int tag_unhandled_key_event_manager = 2131362551;
    public static final int tag_unhandled_key_listeners = 2131362552;
    public static final int text = 2131362555;
    /**
     * text2 (2131362556) sorts before textInputLayout (2131362558) and text_input_password_toggle
     * (2131362564) because the digit 2 comes before capital I, which comes before underscore.
     */
    public static final int text2 = 2131362556;
    public static final int textInputLayout = 2131362558;
    public static final int textSpacerNoButtons = 2131362559;
    public static final int textSpacerNoTitle = 2131362560;
    public static final int text_input_password_toggle = 2131362564;
    public static final int text_layout = 2131362565;
    public static final int text_progress = 2131362566;
    public static final int textinput_counter = 2131362568;
    public static final int textinput_error = 2131362569;
    public static final int textinput_helper_text = 2131362570;
    public static final int thumb;
    public static final int thumb_layout = 2131362573;
    public static final int time = 2131362574;
    public static final int title = 2131362575;
    public static final int titleDividerNoCustom = 2131362576;
    public static final int title_template = 2131362578;
    public static final int toast_icon = 2131362579;
    public static final int toast_root = 2131362580;
    public static final int toast_text = 2131362581;
    /**
     * Blank final, assigned 2131362582 in the static block. That value lies between toast_text
     * (2131362581) and top (2131362585).
     */
    public static final int toolbar;
    public static final int top = 2131362585;
    public static final int topPanel = 2131362586;
    public static final int touch_outside = 2131362588;
    public static final int transition_current_scene = 2131362589;
    public static final int transition_layout_save = 2131362590;
    public static final int transition_position = 2131362591;
    public static final int transition_scene_layoutid_cache = 2131362592;
    public static final int transition_transform = 2131362593;
    /**
     * The blank tv_ finals in this stretch get their values in the static block, running
     * 2131362604 to 2131362663. They are mixed with the inlined tv_empty and tv_error.
     */
    public static final int tv_delete;
    public static final int tv_empty = 2131362609;
    public static final int tv_error = 2131362610;
    public static final int tv_message;
    public static final int tv_negative;
    public static final int tv_positive;
    public static final int tv_private_image;
    public static final int tv_private_video;
    public static final int tv_title;
    public static final int tv_to_website;
    public static final int tv_unlock;
    /**
     * These two names begin with a double underscore after tw. They are used exactly as spelled,
     * with values 2131362673 and 2131362674.
     */
    public static final int tw__spinner = 2131362673;
    public static final int tw__web_view = 2131362674;
    public static final int uniform = 2131362682;
    public static final int unlabeled = 2131362683;
    public static final int unlock_folder_action;
    public static final int up = 2131362685;
    public static final int useLogo = 2131362687;
    public static final int video_fb10 = 2131362690;
    public static final int video_ff10 = 2131362691;
    public static final int video_next = 2131362693;
    public static final int video_previous = 2131362694;
    public static final int video_view = 2131362695;
    public static final int view_offset_helper = 2131362700;
    /**
     * Blank final set to 2131362701, one below the inlined visible (2131362702). It is the last
     * assignment in the static block.
     */
    public static final int viewpager;
    public static final int visible = 2131362702;
    public static final int watermark_icon = 2131362712;
    public static final int watermark_title = 2131362713;
    public static final int watermark_view = 2131362714;
    public static final int wide = 2131362718;
    public static final int wifi_tips_cancel = 2131362721;
    public static final int wifi_tips_continue = 2131362722;
    public static final int wifi_tips_icon = 2131362723;
    public static final int wifi_tips_subtitle = 2131362724;
    public static final int wifi_tips_title = 2131362725;
    public static final int withText = 2131362726;
    public static final int wrap_content = 2131362727;
    public static final int xcast_ad = 2131362728;
    public static final int yt_tips_record_now = 2131362729;
    public static final int yt_tips_recorder = 2131362730;
    /**
     * This is the highest value in the table, 2131362731. Every static-block value is lower, the
     * largest being viewpager at 2131362701. All values stay well below Integer.MAX_VALUE
     * (2147483647), so none of these literals overflows int.
     */
    public static final int yt_tips_subtitle = 2131362731;

    // These ids are assigned at class initialization rather than inlined as constants.
    static {
        // The assignments run in textual order during class initialization. They do not depend on
        // one another, so their order does not change the result. Java's definite-assignment rules
        // make each blank final declared above take exactly one assignment here. Dropping one, or
        // assigning one twice, stops the class from compiling.
        action_more = 2131361861;
        ad_layout = 2131361898;
        body = 2131361962;
        checkbox = 2131361997;
        contact_us = 2131362009;
        current_pin = 2131362019;
        delete_all_action = 2131362027;
        done = 2131362043;
        duration = 2131362058;
        email_text = 2131362061;
        email_text_layout = 2131362062;
        email_tips = 2131362063;
        empty_hint = 2131362064;
        empty_layout = 2131362065;
        empty_video = 2131362066;
        file_name = 2131362106;
        flag = 2131362121;
        get_email = 2131362125;
        group_normal = 2131362130;
        group_select_mode = 2131362131;
        have_view = 2131362135;
        icon_layout = 2131362149;
        item_layout = 2131362163;
        iv_add_video = 2131362169;
        // The digit keys are assigned one after another, so their values climb by one from key_0
        // to key_9. The offset relation between them depends on this block keeping that sequence.
        key_0 = 2131362207;
        key_1 = 2131362208;
        key_2 = 2131362209;
        key_3 = 2131362210;
        key_4 = 2131362211;
        key_5 = 2131362212;
        key_6 = 2131362213;
        key_7 = 2131362214;
        key_8 = 2131362215;
        key_9 = 2131362216;
        // Assigned 2131362217, one past key_9. label then continues at 2131362218.
        key_back = 2131362217;
        label = 2131362218;
        layout_bottom = 2131362222;
        layout_top = 2131362226;
        list_view = 2131362236;
        ll_private_image = 2131362247;
        ll_private_video = 2131362248;
        modify_pin = 2131362277;
        next = 2131362295;
        pin_forgot = 2131362315;
        pin_layout = 2131362316;
        pin_title = 2131362317;
        retrieve = 2131362395;
        // select (2131362456) and select_all (2131362457) are adjacent because select is a prefix
        // of select_all, so it sorts first.
        select = 2131362456;
        select_all = 2131362457;
        select_private_image = 2131362462;
        select_private_video = 2131362463;
        sheet_title = 2131362480;
        size = 2131362486;
        space = 2131362495;
        space_layout = 2131362496;
        thumb = 2131362572;
        toolbar = 2131362582;
        tv_delete = 2131362604;
        tv_message = 2131362627;
        tv_negative = 2131362630;
        tv_positive = 2131362639;
        tv_private_image = 2131362641;
        tv_private_video = 2131362642;
        tv_title = 2131362659;
        tv_to_website = 2131362660;
        tv_unlock = 2131362663;
        unlock_folder_action = 2131362684;
        // After this line every blank final in the class has its value. Any read of these fields
        // from another class first triggers this initialization, so callers never see the default
        // zero.
        viewpager = 2131362701;
    }
}
