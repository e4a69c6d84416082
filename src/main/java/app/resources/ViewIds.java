/*
 * Defines one holder of named integer identifiers, each a public static final int. Names appear in
 * ASCII string order (uppercase before lowercase, uppercase and underscore before later lowercase
 * letters), and the values rise strictly in that same order, from 2131361792 to 2131362731, with
 * gaps between some neighbours. Most fields get their value in the declaration itself, making them
 * constant variables whose values are copied into any class that uses them when that class is
 * compiled. The remaining fields are declared without a value and set in the static block at the
 * end, so every use reads them from this class at run time. Because two ways of assigning sit side
 * by side, a group of related names can mix both forms.
 */
package app.resources;

/**
 * Every member is static and there is no instance state; final stops subclassing, while the
 * implicit default constructor remains since none is declared.
 */
public final class ViewIds {

    /**
     * The six all-uppercase names lead the class because uppercase letters sort before lowercase
     * ones; their values are consecutive, 2131361792 through 2131361797.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    /**
     * Values here are unique across the whole class, including those set in the static block; two
     * equal values would make the two names indistinguishable to any code that compares an
     * identifier against them.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The numbered custom actions follow string order, not numeric order: _1 is 2131361800, _10 is
     * 2131361801, and _2 is 2131361811. Code must therefore not compute an action's identifier as
     * accessibility_custom_action_0 plus n; for n = 2 that gives 2131361801, which is _10, not _2.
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
     * _2 appears only after _1 and _10 through _19, which is why its value, 2131361811, is eleven
     * above _1 rather than one.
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
    /**
     * _9, at 2131361830, is the last of the 32 custom actions, 0 through 31; those 32 values run
     * from 2131361799 to 2131361830 without a gap.
     */
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * 2131361831 is skipped, so no field holds it. Gaps like this occur throughout, and
     * consecutive names cannot be assumed to have consecutive values.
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
    /**
     * Left blank here and set to 2131361855 in the static block, which keeps it between
     * action_image at 2131361854 and action_menu_divider at 2131361856. Since it is not a constant
     * variable, it cannot serve as a switch case label.
     */
    public static final int action_layout;
    public static final int action_menu_divider = 2131361856;
    public static final int action_menu_presenter = 2131361857;
    public static final int action_mode_bar = 2131361858;
    public static final int action_mode_bar_stub = 2131361859;
    public static final int action_mode_close_button = 2131361860;
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    /**
     * The ad_ names run from 2131361870 to 2131361905 with several gaps, for example 2131361874
     * and 2131361878, so the group spans more values than it has fields.
     */
    public static final int ad_action_button = 2131361870;
    public static final int ad_admob_splash_frame = 2131361871;
    public static final int ad_admob_splash_icon = 2131361872;
    public static final int ad_admob_splash_name = 2131361873;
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
    public static final int ad_full_loading_view = 2131361893;
    public static final int ad_icon = 2131361894;
    public static final int ad_icon_container = 2131361895;
    public static final int ad_icon_imageview = 2131361896;
    public static final int ad_icon_layout = 2131361897;
    public static final int ad_lottie_view = 2131361901;
    public static final int ad_native_banner_root_linearLayout = 2131361902;
    public static final int ad_native_layout = 2131361903;
    public static final int ad_title_textview = 2131361905;
    /**
     * add, at 2131361907, sorts after every ad_ name because underscore (0x5F) precedes lowercase
     * d (0x64) in ASCII.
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
    /**
     * bottom_layout takes 2131361968 in the static block, and the five bottom_ui_ fields take the
     * consecutive values 2131361971 to 2131361975; all six stay below browser_actions_header_text
     * at 2131361978.
     */
    public static final int bottom_layout;
    public static final int bottom_ui_allow;
    public static final int bottom_ui_close;
    public static final int bottom_ui_desc;
    public static final int bottom_ui_icon;
    public static final int bottom_ui_title;
    public static final int browser_actions_header_text = 2131361978;
    public static final int browser_actions_menu_item_icon = 2131361979;
    public static final int browser_actions_menu_item_text = 2131361980;
    public static final int browser_actions_menu_items = 2131361981;
    public static final int browser_actions_menu_view = 2131361982;
    /**
     * btn_good and btn_not_really are set to 2131361985 and 2131361986, just before buttonPanel at
     * 2131361988. Because these are blank finals, a class compiled against them picks up a changed
     * value without being recompiled.
     */
    public static final int btn_good;
    public static final int btn_not_really;
    public static final int buttonPanel = 2131361988;
    public static final int cancel_action = 2131361989;
    public static final int center = 2131361991;
    public static final int center_vertical = 2131361994;
    /**
     * check gets 2131361995 in the static block, two below checkbox at 2131361997.
     */
    public static final int check;
    public static final int checkbox = 2131361997;
    public static final int chronometer = 2131361998;
    public static final int collapseActionView = 2131362003;
    /**
     * The five common_ fields take 2131362004 through 2131362008 in the static block, ending just
     * below container at 2131362010.
     */
    public static final int common_iv_close;
    public static final int common_iv_icon;
    public static final int common_tv_name;
    public static final int common_website_list;
    public static final int common_yt_tips;
    public static final int container = 2131362010;
    public static final int content = 2131362011;
    public static final int contentPanel = 2131362012;
    public static final int coordinator = 2131362014;
    public static final int custom = 2131362020;
    public static final int customPanel = 2131362021;
    public static final int dark = 2131362022;
    public static final int decor_content_parent = 2131362023;
    public static final int default_activity_button = 2131362024;
    public static final int design_bottom_sheet = 2131362029;
    public static final int design_menu_item_action_area = 2131362030;
    public static final int design_menu_item_action_area_stub = 2131362031;
    public static final int design_menu_item_text = 2131362032;
    public static final int design_navigation_view = 2131362033;
    public static final int dialog_button = 2131362036;
    public static final int disableHome = 2131362041;
    public static final int edit_query = 2131362059;
    /**
     * empty_view is assigned 2131362067, one below empty_view_bottom at 2131362068. The two are
     * read differently: a use of empty_view_bottom elsewhere is compiled to the number itself,
     * while a use of empty_view is a field read that needs this class initialized first.
     */
    public static final int empty_view;
    public static final int empty_view_bottom = 2131362068;
    public static final int empty_view_end = 2131362069;
    public static final int end = 2131362070;
    public static final int end_padder = 2131362071;
    public static final int error_tip = 2131362074;
    public static final int expand_activities_button = 2131362100;
    public static final int expanded_menu = 2131362101;
    public static final int file_name = 2131362106;
    /**
     * The file_transfer_ fields are 2131362108 to 2131362110, directly followed by fill at
     * 2131362111.
     */
    public static final int file_transfer_close;
    public static final int file_transfer_download;
    public static final int file_transfer_image;
    public static final int fill = 2131362111;
    public static final int filled = 2131362114;
    public static final int fixed = 2131362117;
    public static final int forever = 2131362123;
    public static final int ghost_view = 2131362126;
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
    /**
     * item_layout, at 2131362163, sits right before item_touch_helper_previous_elevation at
     * 2131362164, and iv_zoom is 2131362206. The next declared name, labeled, is 2131362219, so 12
     * values between them are unused.
     */
    public static final int item_layout;
    public static final int item_touch_helper_previous_elevation = 2131362164;
    public static final int iv_zoom;
    public static final int labeled = 2131362219;
    public static final int largeLabel = 2131362220;
    public static final int left = 2131362227;
    public static final int lib_rate_button = 2131362228;
    public static final int lib_rate_button_bg = 2131362229;
    public static final int lib_rate_shining_view = 2131362230;
    public static final int light = 2131362231;
    public static final int line1 = 2131362232;
    public static final int line3 = 2131362233;
    public static final int listMode = 2131362234;
    public static final int list_item = 2131362235;
    public static final int ll_send = 2131362252;
    public static final int lottie_layer_name = 2131362258;
    public static final int main_layout = 2131362263;
    public static final int masked = 2131362264;
    public static final int media_actions = 2131362265;
    /**
     * message gets 2131362274 in the static block, one below middle at 2131362275.
     */
    public static final int message;
    public static final int middle = 2131362275;
    public static final int mini = 2131362276;
    public static final int mtrl_child_content_container = 2131362282;
    public static final int mtrl_internal_children_alpha_tag = 2131362283;
    public static final int multiply = 2131362284;
    public static final int native_layout = 2131362288;
    public static final int navigation_header_container = 2131362290;
    public static final int never = 2131362291;
    public static final int none = 2131362298;
    public static final int normal = 2131362299;
    public static final int notification_background = 2131362300;
    public static final int notification_main_column = 2131362301;
    public static final int notification_main_column_container = 2131362302;
    /**
     * The open_copied_link group mixes both forms: cancel (2131362305), open (2131362306) and url
     * (2131362308) are set in the static block, while title (2131362307) is a constant. A switch
     * over these four could label only the title case; the other three would need if-else
     * comparisons.
     */
    public static final int open_copied_link_cancel;
    public static final int open_copied_link_open;
    public static final int open_copied_link_title = 2131362307;
    public static final int open_copied_link_url;
    public static final int outline = 2131362309;
    public static final int parallax = 2131362310;
    public static final int parentPanel = 2131362311;
    public static final int parent_matrix = 2131362312;
    public static final int pin = 2131362314;
    public static final int progress_bar = 2131362329;
    public static final int progress_circular = 2131362330;
    public static final int progress_horizontal = 2131362331;
    public static final int radio = 2131362368;
    public static final int rate_emoji = 2131362369;
    public static final int rate_hand = 2131362370;
    public static final int rate_hand_layout = 2131362371;
    public static final int rate_result_tip = 2131362373;
    public static final int rate_result_title = 2131362374;
    public static final int rate_star_1 = 2131362375;
    public static final int rate_star_2 = 2131362376;
    public static final int rate_star_3 = 2131362377;
    public static final int rate_star_4 = 2131362378;
    public static final int rate_star_5 = 2131362379;
    public static final int rate_tip = 2131362380;
    public static final int rate_tip_layout = 2131362381;
    /**
     * recycle_view and recycler_view are separate fields with adjacent values, 2131362385 and
     * 2131362386, so one cannot be used in place of the other.
     */
    public static final int recycle_view;
    public static final int recycler_view;
    public static final int restart = 2131362394;
    public static final int retry_refresh;
    public static final int reverse = 2131362397;
    public static final int right = 2131362398;
    public static final int right_icon = 2131362399;
    public static final int right_side = 2131362400;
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
    public static final int select_dialog_listview = 2131362458;
    public static final int selected = 2131362465;
    /**
     * send is 2131362470, and the share group that follows takes share_later 2131362474,
     * share_layout 2131362475, share_now 2131362476, share_sub_title 2131362477 and share_title
     * 2131362478. Of these, only share_sub_title is a constant.
     */
    public static final int send;
    public static final int setting_layout;
    public static final int share_later;
    public static final int share_layout;
    public static final int share_now;
    public static final int share_sub_title = 2131362477;
    public static final int share_title;
    public static final int shortcut = 2131362481;
    public static final int showCustom = 2131362482;
    public static final int showHome = 2131362483;
    public static final int showTitle = 2131362484;
    public static final int smallLabel = 2131362487;
    /**
     * The snackbar_ pair is 2131362488 and 2131362489; software follows at 2131362492.
     */
    public static final int snackbar_action;
    public static final int snackbar_text;
    public static final int software = 2131362492;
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
    /**
     * The uppercase R does not affect its place here, because the names already differ at su
     * versus sw. Its value, 2131362535, sits between submit_area at 2131362529 and tabMode at
     * 2131362536.
     */
    public static final int swipeRefreshLayout;
    public static final int tabMode = 2131362536;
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
    public static final int textInputLayout = 2131362558;
    public static final int textSpacerNoButtons = 2131362559;
    public static final int textSpacerNoTitle = 2131362560;
    public static final int text_input_password_toggle = 2131362564;
    public static final int text_layout = 2131362565;
    public static final int textinput_counter = 2131362568;
    public static final int textinput_error = 2131362569;
    public static final int textinput_helper_text = 2131362570;
    public static final int time = 2131362574;
    /**
     * title is 2131362575 and toolbar is 2131362582, both set in the static block; their constant
     * neighbours are titleDividerNoCustom at 2131362576 and top at 2131362585.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131362576;
    public static final int title_template = 2131362578;
    public static final int toast_icon = 2131362579;
    public static final int toast_root = 2131362580;
    public static final int toast_text = 2131362581;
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
     * There is a jump of 80 from transition_transform, at 2131362593, to tw__spinner, at
     * 2131362673. This is the widest stretch of unused values between neighbouring fields in this
     * part of the class.
     */
    public static final int tw__spinner = 2131362673;
    public static final int tw__web_view = 2131362674;
    public static final int uniform = 2131362682;
    public static final int unlabeled = 2131362683;
    public static final int up = 2131362685;
    public static final int useLogo = 2131362687;
    public static final int view_offset_helper = 2131362700;
    public static final int visible = 2131362702;
    /**
     * The three watermark_ fields take 2131362712 to 2131362714, after visible at 2131362702 and
     * before wide at 2131362718.
     */
    public static final int watermark_icon;
    public static final int watermark_title;
    public static final int watermark_view;
    public static final int wide = 2131362718;
    /**
     * The five wifi_tips_ fields run consecutively from 2131362721 to 2131362725 and are followed
     * by withText at 2131362726.
     */
    public static final int wifi_tips_cancel;
    public static final int wifi_tips_continue;
    public static final int wifi_tips_icon;
    public static final int wifi_tips_subtitle;
    public static final int wifi_tips_title;
    public static final int withText = 2131362726;
    public static final int wrap_content = 2131362727;
    public static final int yt_tips_record_now;
    public static final int yt_tips_recorder;
    /**
     * This is the highest value in the class at 2131362731, so values span 2131361792 to
     * 2131362731. All of them are below Integer.MAX_VALUE, 2147483647, so each one stays positive
     * as an int.
     */
    public static final int yt_tips_subtitle = 2131362731;

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // The block runs once, when the class is initialized. Reading a constant field such as ALT
        // from another class does not trigger that, because the value is already compiled into the
        // caller, but the first read of any field assigned here does. Each blank final must be
        // assigned exactly once in this block, or compilation fails.
        action_layout = 2131361855;
        bottom_layout = 2131361968;
        bottom_ui_allow = 2131361971;
        bottom_ui_close = 2131361972;
        bottom_ui_desc = 2131361973;
        bottom_ui_icon = 2131361974;
        bottom_ui_title = 2131361975;
        btn_good = 2131361985;
        btn_not_really = 2131361986;
        check = 2131361995;
        common_iv_close = 2131362004;
        common_iv_icon = 2131362005;
        common_tv_name = 2131362006;
        common_website_list = 2131362007;
        common_yt_tips = 2131362008;
        empty_view = 2131362067;
        file_transfer_close = 2131362108;
        file_transfer_download = 2131362109;
        file_transfer_image = 2131362110;
        item_layout = 2131362163;
        iv_zoom = 2131362206;
        // The assignments do not depend on one another; they only follow the same name order as
        // the declarations, so reordering them changes no value.
        message = 2131362274;
        open_copied_link_cancel = 2131362305;
        open_copied_link_open = 2131362306;
        open_copied_link_url = 2131362308;
        recycle_view = 2131362385;
        recycler_view = 2131362386;
        retry_refresh = 2131362396;
        send = 2131362470;
        setting_layout = 2131362472;
        share_later = 2131362474;
        share_layout = 2131362475;
        share_now = 2131362476;
        share_title = 2131362478;
        snackbar_action = 2131362488;
        snackbar_text = 2131362489;
        swipeRefreshLayout = 2131362535;
        // title's value, 2131362575, has no link to the constant fields around it; moving a field
        // between this block and an inline initializer keeps its number but changes whether
        // callers copy it at compile time.
        title = 2131362575;
        toolbar = 2131362582;
        watermark_icon = 2131362712;
        watermark_title = 2131362713;
        watermark_view = 2131362714;
        wifi_tips_cancel = 2131362721;
        wifi_tips_continue = 2131362722;
        wifi_tips_icon = 2131362723;
        wifi_tips_subtitle = 2131362724;
        wifi_tips_title = 2131362725;
        // The last two assignments, 2131362729 and 2131362730, sit just below the constant
        // yt_tips_subtitle at 2131362731, so the yt_tips_ group also mixes both forms.
        yt_tips_record_now = 2131362729;
        yt_tips_recorder = 2131362730;
    }
}
