/*
 * Holds a flat table of named int values and nothing else: there are no methods and no instance
 * state, only public static final fields that other code reads by name. The values are distinct
 * positive ints that rise in step with the names' string order, uppercase names first. Most fields
 * are compile-time constants. Seven ad_ fields are blank finals filled by the static initializer
 * at the end, which changes how callers may use them.
 */
package ads.request;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java gives it a
 * default public one, but every member is static, so an instance adds nothing.
 */
public final class ViewIds {
  /**
   * Each field initialised in place from here down to wrap_content is a constant variable. The
   * compiler copies its value into any class that reads it, so changing a number here does not
   * reach those readers until they are recompiled as well.
   */
  public static final int ALT = 2131361792;

  public static final int CTRL = 2131361793;

  public static final int FUNCTION = 2131361794;

  public static final int META = 2131361795;

  public static final int SHIFT = 2131361796;

  /**
   * The six uppercase names take the lowest values, from ALT at 2131361792 to SYM five higher,
   * because uppercase letters sort before lowercase ones in the string order that the numbering
   * follows.
   */
  public static final int SYM = 2131361797;

  public static final int accessibility_action_clickable_span = 2131361798;

  public static final int accessibility_custom_action_0 = 2131361799;

  public static final int accessibility_custom_action_1 = 2131361800;

  /**
   * Numbering follows string order, not the numeric suffix. custom_action_0 is 2131361799 and _1
   * is 2131361800. Then _10 through _19 take 2131361801 to 2131361810 before _2 gets 2131361811,
   * and _9 closes the run at 2131361830.
   */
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
   * The sequence has gaps. action_bar starts at 2131361835, five above
   * accessibility_custom_action_9, and later steps also skip values, such as 2131361842 between
   * action_bar_title and action_container. No field holds the skipped numbers, so a search by
   * value can find nothing.
   */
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

  public static final int action_menu_divider = 2131361856;

  public static final int action_menu_presenter = 2131361857;

  public static final int action_mode_bar = 2131361858;

  public static final int action_mode_bar_stub = 2131361859;

  public static final int action_mode_close_button = 2131361860;

  public static final int action_text = 2131361867;

  public static final int actions = 2131361868;

  public static final int activity_chooser_view_content = 2131361869;

  /**
   * The value between activity_chooser_view_content at 2131361869 and this one, 2131361870,
   * belongs to ad_action_button, which is assigned in the static block rather than here.
   */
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

  /**
   * ad_cover_layout at 2131361885 sits between ad_cover_imageview at 2131361884 and
   * ad_cover_mediaview at 2131361886, both assigned in the static block. The ad_ sequence is
   * therefore only complete when both parts of the class are read together.
   */
  public static final int ad_cover_layout = 2131361885;

  public static final int ad_des_layout = 2131361887;

  public static final int ad_full_loading_view = 2131361893;

  public static final int ad_icon = 2131361894;

  public static final int ad_icon_container = 2131361895;

  public static final int ad_icon_layout = 2131361897;

  public static final int ad_lottie_view = 2131361901;

  public static final int ad_native_layout = 2131361903;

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

  public static final int browser_actions_header_text = 2131361978;

  public static final int browser_actions_menu_item_icon = 2131361979;

  public static final int browser_actions_menu_item_text = 2131361980;

  public static final int browser_actions_menu_items = 2131361981;

  public static final int browser_actions_menu_view = 2131361982;

  public static final int buttonPanel = 2131361988;

  public static final int center_vertical = 2131361994;

  public static final int checkbox = 2131361997;

  public static final int chronometer = 2131361998;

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

  /**
   * left jumps to 2131362227 from italic at 2131362162, a gap of 65 values with no field in this
   * table. The difference between two values is therefore not a count of the fields between them.
   */
  public static final int left = 2131362227;

  public static final int light = 2131362231;

  public static final int line1 = 2131362232;

  public static final int line3 = 2131362233;

  public static final int listMode = 2131362234;

  public static final int list_item = 2131362235;

  public static final int lottie_layer_name = 2131362258;

  public static final int message = 2131362274;

  public static final int middle = 2131362275;

  public static final int multiply = 2131362284;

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

  public static final int restart = 2131362394;

  public static final int reverse = 2131362397;

  public static final int right = 2131362398;

  public static final int right_icon = 2131362399;

  public static final int right_side = 2131362400;

  public static final int screen = 2131362437;

  public static final int scrollIndicatorDown = 2131362439;

  public static final int scrollIndicatorUp = 2131362440;

  public static final int scrollView = 2131362441;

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

  public static final int src_atop = 2131362509;

  public static final int src_in = 2131362510;

  public static final int src_over = 2131362511;

  public static final int standard = 2131362512;

  public static final int start = 2131362514;

  public static final int submenuarrow = 2131362528;

  public static final int submit_area = 2131362529;

  public static final int tabMode = 2131362536;

  /**
   * The thirteen tag_ fields fill 2131362541 through 2131362553 with no gaps. Fitting a new name
   * between them in string order would mean renumbering the ones after it to keep the values
   * ascending and distinct.
   */
  public static final int tag_accessibility_actions = 2131362541;

  public static final int tag_accessibility_clickable_spans = 2131362542;

  public static final int tag_accessibility_heading = 2131362543;

  public static final int tag_accessibility_pane_title = 2131362544;

  public static final int tag_on_apply_window_listener = 2131362545;

  public static final int tag_on_receive_content_listener = 2131362546;

  public static final int tag_on_receive_content_mime_types = 2131362547;

  public static final int tag_screen_reader_focusable = 2131362548;

  public static final int tag_state_description = 2131362549;

  public static final int tag_transition_group = 2131362550;

  public static final int tag_unhandled_key_event_manager = 2131362551;

  public static final int tag_unhandled_key_listeners = 2131362552;

  public static final int tag_window_insets_animation_callback = 2131362553;

  public static final int text = 2131362555;

  public static final int text2 = 2131362556;

  public static final int textSpacerNoButtons = 2131362559;

  public static final int textSpacerNoTitle = 2131362560;

  public static final int text_layout = 2131362565;

  public static final int time = 2131362574;

  public static final int title = 2131362575;

  public static final int titleDividerNoCustom = 2131362576;

  public static final int title_template = 2131362578;

  public static final int top = 2131362585;

  public static final int topPanel = 2131362586;

  public static final int uniform = 2131362682;

  public static final int up = 2131362685;

  public static final int useLogo = 2131362687;

  public static final int wide = 2131362718;

  public static final int withText = 2131362726;

  /**
   * wrap_content holds the largest value here, 2131362727, which is below Integer.MAX_VALUE
   * (2147483647). Every value is positive, so subtracting one from another always fits in an int.
   */
  public static final int wrap_content = 2131362727;

  /**
   * These seven fields are blank finals. Java requires the static block to assign each of them
   * exactly once, so removing or repeating an assignment there is a compile error. Their
   * declaration order differs from the assignment order, which has no effect, since only the block
   * runs code.
   */
  public static final int ad_cover_imageview;

  public static final int ad_describe_textview;

  public static final int ad_title_textview;

  public static final int ad_action_button;

  public static final int ad_icon_imageview;

  public static final int ad_native_banner_root_linearLayout;

  public static final int ad_cover_mediaview;

  // Set at class initialization, so these are not compile-time constants.
  static {
    // These values come from this block rather than from constant expressions. They therefore
    // cannot be case labels in a switch, and reading one from another class happens at run time
    // and starts this class's initialisation if it has not already run. Each value fills a hole in
    // the ad_ sequence above, for example ad_title_textview at 2131361905 between ad_native_layout
    // and add.
    ad_action_button = 2131361870;
    ad_cover_imageview = 2131361884;
    ad_cover_mediaview = 2131361886;
    ad_describe_textview = 2131361889;
    ad_icon_imageview = 2131361896;
    ad_native_banner_root_linearLayout = 2131361902;
    ad_title_textview = 2131361905;
  }

}
