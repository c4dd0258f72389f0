/*
 * Gives each view id name used by the app's layouts a fixed int value, so Java code can refer to a
 * view as R$id.name instead of a bare number. Every field is a public static final int with a
 * literal value, the values are distinct and climb one step at a time from 2131296256 to
 * 2131297643, and their order follows the ASCII order of the names: uppercase letters, then
 * underscore, then lowercase. The class holds no state and needs no call order; its numbers are
 * passed to view lookups such as findViewById, or compared with a clicked view's getId() in
 * listeners.
 */
package com.solnevik.mooda;

/**
 * Holds only constant expressions, so the Java compiler copies each value into every class that
 * reads it, and the fields can serve as case labels in a switch over a view id. A changed value
 * reaches only code compiled again against it; an older compiled class keeps the old number, and
 * its lookups then find another view or none. The class is final, so no subclass can add or shadow
 * ids.
 */
public final class R$id {
  /**
   * The uppercase-initial names sort before every lowercase one in ASCII, so this group takes the
   * lowest values: ALT is 2131296256, Translate is 2131296275, and the first lowercase name,
   * accelerate, follows at 2131296276.
   */
  public static final int ALT = 2131296256;
  
  public static final int Backward = 2131296257;
  
  /**
   * Java names are case-sensitive, so CENTER (2131296258) and center (2131296397) are two separate
   * ids. Passing one where a layout declared the other makes the lookup miss, even though the
   * names read alike.
   */
  public static final int CENTER = 2131296258;
  
  public static final int CTRL = 2131296259;
  
  public static final int FUNCTION = 2131296260;
  
  public static final int FixedBehind = 2131296261;
  
  public static final int FixedFront = 2131296262;
  
  public static final int Forward = 2131296263;
  
  /**
   * LEFT (2131296264) is a different id from lowercase left (2131296780); each matches only the
   * view declared with exactly that spelling.
   */
  public static final int LEFT = 2131296264;
  
  public static final int META = 2131296265;
  
  public static final int MatchLayout = 2131296266;
  
  public static final int NO_DEBUG = 2131296267;
  
  /**
   * RIGHT (2131296268) and right (2131296915) differ only in case and are separate ids, like the
   * CENTER and LEFT pairs.
   */
  public static final int RIGHT = 2131296268;
  
  public static final int SHIFT = 2131296269;
  
  public static final int SHOW_ALL = 2131296270;
  
  public static final int SHOW_PATH = 2131296271;
  
  public static final int SHOW_PROGRESS = 2131296272;
  
  public static final int SYM = 2131296273;
  
  /**
   * Scale follows SYM because 'Y' (89) sorts before 'c' (99) in ASCII, so SYM is 2131296273 and
   * Scale 2131296274.
   */
  public static final int Scale = 2131296274;
  
  public static final int Translate = 2131296275;
  
  public static final int accelerate = 2131296276;
  
  public static final int accessibility_action_clickable_span = 2131296277;
  
  /**
   * The 32 numbered actions, 0 to 31, are ordered by their text, not by number: 0, 1, 10 to 19, 2,
   * 20 to 29, 3, 30, 31, then 4 to 9. Adding n to action_0 therefore does not give action_n.
   * Example: action_2 is 2131296290, which is action_0 (2131296278) plus 12, not plus 2. Code that
   * maps an index to one of these ids needs an explicit array or switch.
   */
  public static final int accessibility_custom_action_0 = 2131296278;
  
  public static final int accessibility_custom_action_1 = 2131296279;
  
  /**
   * Comes right after _1 (2131296279) at 2131296280, because the text "10" sorts before "2".
   */
  public static final int accessibility_custom_action_10 = 2131296280;
  
  public static final int accessibility_custom_action_11 = 2131296281;
  
  public static final int accessibility_custom_action_12 = 2131296282;
  
  public static final int accessibility_custom_action_13 = 2131296283;
  
  public static final int accessibility_custom_action_14 = 2131296284;
  
  public static final int accessibility_custom_action_15 = 2131296285;
  
  public static final int accessibility_custom_action_16 = 2131296286;
  
  public static final int accessibility_custom_action_17 = 2131296287;
  
  public static final int accessibility_custom_action_18 = 2131296288;
  
  public static final int accessibility_custom_action_19 = 2131296289;
  
  /**
   * Comes after _19 (2131296289) and before _20 (2131296291), at 2131296290.
   */
  public static final int accessibility_custom_action_2 = 2131296290;
  
  public static final int accessibility_custom_action_20 = 2131296291;
  
  public static final int accessibility_custom_action_21 = 2131296292;
  
  public static final int accessibility_custom_action_22 = 2131296293;
  
  public static final int accessibility_custom_action_23 = 2131296294;
  
  public static final int accessibility_custom_action_24 = 2131296295;
  
  public static final int accessibility_custom_action_25 = 2131296296;
  
  public static final int accessibility_custom_action_26 = 2131296297;
  
  public static final int accessibility_custom_action_27 = 2131296298;
  
  public static final int accessibility_custom_action_28 = 2131296299;
  
  public static final int accessibility_custom_action_29 = 2131296300;
  
  public static final int accessibility_custom_action_3 = 2131296301;
  
  public static final int accessibility_custom_action_30 = 2131296302;
  
  /**
   * The highest suffix, 31, is 2131296303. It is not the last field of the group: _4 to _9 follow
   * at 2131296304 to 2131296309.
   */
  public static final int accessibility_custom_action_31 = 2131296303;
  
  public static final int accessibility_custom_action_4 = 2131296304;
  
  public static final int accessibility_custom_action_5 = 2131296305;
  
  public static final int accessibility_custom_action_6 = 2131296306;
  
  public static final int accessibility_custom_action_7 = 2131296307;
  
  public static final int accessibility_custom_action_8 = 2131296308;
  
  /**
   * Last of the numbered group at 2131296309; action follows at 2131296310, since the shorter
   * prefix "action" sorts after the longer "accessibility_..." names.
   */
  public static final int accessibility_custom_action_9 = 2131296309;
  
  /**
   * "action" is a prefix of the next names, so it sorts first at 2131296310 and its underscore
   * forms follow. The plural actions only comes after action_text (2131296327), at 2131296328,
   * because '_' (95) sorts before 's' (115).
   */
  public static final int action = 2131296310;
  
  public static final int action_bar = 2131296311;
  
  public static final int action_bar_activity_content = 2131296312;
  
  public static final int action_bar_container = 2131296313;
  
  public static final int action_bar_root = 2131296314;
  
  public static final int action_bar_spinner = 2131296315;
  
  public static final int action_bar_subtitle = 2131296316;
  
  public static final int action_bar_title = 2131296317;
  
  public static final int action_container = 2131296318;
  
  public static final int action_context_bar = 2131296319;
  
  public static final int action_divider = 2131296320;
  
  public static final int action_image = 2131296321;
  
  public static final int action_menu_divider = 2131296322;
  
  public static final int action_menu_presenter = 2131296323;
  
  public static final int action_mode_bar = 2131296324;
  
  public static final int action_mode_bar_stub = 2131296325;
  
  public static final int action_mode_close_button = 2131296326;
  
  public static final int action_text = 2131296327;
  
  /**
   * Separate from action (2131296310). One letter away, but a lookup with the wrong one misses the
   * view.
   */
  public static final int actions = 2131296328;
  
  public static final int activity_chooser_view_content = 2131296329;
  
  public static final int activity_union_pay_assist = 2131296330;
  
  /**
   * adWrapper (2131296331) comes before add (2131296332) because uppercase 'W' sorts before
   * lowercase 'd' in ASCII, even though "add" is shorter.
   */
  public static final int adWrapper = 2131296331;
  
  public static final int add = 2131296332;
  
  public static final int addImageView = 2131296333;
  
  public static final int addNoteContent = 2131296334;
  
  public static final int alertTitle = 2131296335;
  
  public static final int aligned = 2131296336;
  
  public static final int all = 2131296337;
  
  public static final int allsize_textview = 2131296338;
  
  public static final int always = 2131296339;
  
  public static final int animateToEnd = 2131296340;
  
  public static final int animateToStart = 2131296341;
  
  public static final int appBarLayout = 2131296342;
  
  public static final int appsize_textview = 2131296343;
  
  public static final int asConfigured = 2131296344;
  
  public static final int async = 2131296345;
  
  public static final int auto = 2131296346;
  
  public static final int autoComplete = 2131296347;
  
  public static final int autoCompleteToEnd = 2131296348;
  
  public static final int autoCompleteToStart = 2131296349;
  
  public static final int automatic = 2131296350;
  
  public static final int avatarView = 2131296351;
  
  public static final int backgroundView = 2131296352;
  
  public static final int badgeView = 2131296353;
  
  public static final int bar_chart = 2131296354;
  
  public static final int barrier = 2131296355;
  
  public static final int base_popup_content_root = 2131296356;
  
  public static final int baseline = 2131296357;
  
  public static final int beginOnFirstDraw = 2131296358;
  
  public static final int beginning = 2131296359;
  
  public static final int blocking = 2131296360;
  
  public static final int bottom = 2131296361;
  
  public static final int bottomBar = 2131296362;
  
  public static final int bottomLine = 2131296363;
  
  public static final int bottomViewPager = 2131296364;
  
  public static final int bounce = 2131296365;
  
  public static final int brv = 2131296366;
  
  /**
   * Names of the form btnX sort before btn_x because uppercase letters come before '_' in ASCII.
   * So btnBottom (2131296367) through btnWatchAdVideo (2131296383) come first, then btn_qqLogin
   * (2131296384) onward.
   */
  public static final int btnBottom = 2131296367;
  
  public static final int btnCancel = 2131296368;
  
  public static final int btnComplete = 2131296369;
  
  public static final int btnFocus = 2131296370;
  
  public static final int btnGetAward = 2131296371;
  
  public static final int btnOpenStar = 2131296372;
  
  public static final int btnOpenVip = 2131296373;
  
  public static final int btnPay = 2131296374;
  
  public static final int btnReLogin = 2131296375;
  
  public static final int btnRecord = 2131296376;
  
  public static final int btnReport = 2131296377;
  
  public static final int btnSetting = 2131296378;
  
  public static final int btnSign = 2131296379;
  
  public static final int btnStatus = 2131296380;
  
  public static final int btnSubmit = 2131296381;
  
  public static final int btnToMain = 2131296382;
  
  public static final int btnWatchAdVideo = 2131296383;
  
  /**
   * First of the btn_ names at 2131296384, right after the last camel-case btn name.
   */
  public static final int btn_qqLogin = 2131296384;
  
  public static final int btn_state_retry = 2131296385;
  
  public static final int btn_update = 2131296386;
  
  public static final int btn_wxLogin = 2131296387;
  
  public static final int buttonPanel = 2131296388;
  
  public static final int cache_measures = 2131296389;
  
  public static final int calendarScrollView = 2131296390;
  
  public static final int cancel_bg = 2131296391;
  
  public static final int cancel_imageview = 2131296392;
  
  public static final int cancel_tv = 2131296393;
  
  public static final int cardView = 2131296394;
  
  public static final int cbFinished = 2131296395;
  
  public static final int cb_checked = 2131296396;
  
  /**
   * Lowercase center (2131296397) is a separate id from uppercase CENTER (2131296258).
   */
  public static final int center = 2131296397;
  
  public static final int centerBottom = 2131296398;
  
  public static final int centerBottomCrop = 2131296399;
  
  public static final int centerCrop = 2131296400;
  
  public static final int centerInside = 2131296401;
  
  public static final int centerTop = 2131296402;
  
  public static final int centerTopCrop = 2131296403;
  
  public static final int center_horizontal = 2131296404;
  
  public static final int center_vertical = 2131296405;
  
  public static final int chain = 2131296406;
  
  public static final int chains = 2131296407;
  
  public static final int checkbox = 2131296408;
  
  public static final int checked = 2131296409;
  
  public static final int chronometer = 2131296410;
  
  public static final int cipherTextWrapper = 2131296411;
  
  public static final int circular = 2131296412;
  
  public static final int clamp = 2131296413;
  
  public static final int clip_horizontal = 2131296414;
  
  public static final int clip_vertical = 2131296415;
  
  public static final int collapseActionView = 2131296416;
  
  public static final int colorContent = 2131296417;
  
  public static final int colorMenu = 2131296418;
  
  public static final int colorMenuWrapper = 2131296419;
  
  public static final int color_container = 2131296420;
  
  public static final int commentContent = 2131296421;
  
  public static final int confirm = 2131296422;
  
  public static final int confirm_tv = 2131296423;
  
  public static final int contactDialogView = 2131296424;
  
  /**
   * container (2131296425), content (2131296426), contentPanel, contentView and content_container
   * (2131296429) are five distinct ids with near-alike names. A view found with one of them is
   * never returned for another, so each must match its layout's spelling exactly.
   */
  public static final int container = 2131296425;
  
  /**
   * Sorts ahead of contentPanel and contentView since it is their prefix, and those sort before
   * content_container because 'P' and 'V' come before '_'.
   */
  public static final int content = 2131296426;
  
  public static final int contentPanel = 2131296427;
  
  public static final int contentView = 2131296428;
  
  public static final int content_container = 2131296429;
  
  public static final int content_hasDiary = 2131296430;
  
  public static final int content_layout = 2131296431;
  
  public static final int content_noneDiary = 2131296432;
  
  public static final int content_sticker = 2131296433;
  
  public static final int content_textview = 2131296434;
  
  public static final int controls_shadow = 2131296435;
  
  public static final int controls_wrapper = 2131296436;
  
  public static final int coordinator = 2131296437;
  
  public static final int coordinatorLayout = 2131296438;
  
  public static final int cos = 2131296439;
  
  public static final int cropView = 2131296440;
  
  public static final int custom = 2131296441;
  
  public static final int customPanel = 2131296442;
  
  public static final int dailyTaskContent = 2131296443;
  
  public static final int dailyTaskToolbar = 2131296444;
  
  public static final int dash_line = 2131296445;
  
  public static final int dateContent = 2131296446;
  
  public static final int dateView = 2131296447;
  
  public static final int day = 2131296448;
  
  public static final int decelerate = 2131296449;
  
  public static final int decelerateAndComplete = 2131296450;
  
  public static final int decor_content_parent = 2131296451;
  
  public static final int default_activity_button = 2131296452;
  
  public static final int deltaRelative = 2131296453;
  
  public static final int dependency_ordering = 2131296454;
  
  public static final int design_bottom_sheet = 2131296455;
  
  public static final int design_menu_item_action_area = 2131296456;
  
  public static final int design_menu_item_action_area_stub = 2131296457;
  
  public static final int design_menu_item_text = 2131296458;
  
  public static final int design_navigation_view = 2131296459;
  
  public static final int detailContent = 2131296460;
  
  public static final int dialogContent = 2131296461;
  
  public static final int dialogRootView = 2131296462;
  
  public static final int dialogView = 2131296463;
  
  public static final int dialog_button = 2131296464;
  
  public static final int diaryWallpaper = 2131296465;
  
  public static final int dimensions = 2131296466;
  
  public static final int direct = 2131296467;
  
  public static final int disable = 2131296468;
  
  public static final int disableHome = 2131296469;
  
  public static final int disablePostScroll = 2131296470;
  
  public static final int disableScroll = 2131296471;
  
  public static final int dismissContainer = 2131296472;
  
  public static final int divider = 2131296473;
  
  public static final int download_info_progress = 2131296474;
  
  public static final int dragDown = 2131296475;
  
  public static final int dragEnd = 2131296476;
  
  public static final int dragLeft = 2131296477;
  
  public static final int dragRight = 2131296478;
  
  public static final int dragStart = 2131296479;
  
  public static final int dragUp = 2131296480;
  
  public static final int dynamic = 2131296481;
  
  public static final int easeIn = 2131296482;
  
  public static final int easeInOut = 2131296483;
  
  public static final int easeOut = 2131296484;
  
  public static final int editProfileToolbar = 2131296485;
  
  public static final int edit_imageView = 2131296486;
  
  public static final int edit_query = 2131296487;
  
  public static final int enable_service_text = 2131296488;
  
  public static final int end = 2131296489;
  
  public static final int endInside = 2131296490;
  
  public static final int endView = 2131296491;
  
  public static final int enterAlways = 2131296492;
  
  public static final int enterAlwaysCollapsed = 2131296493;
  
  /**
   * The etX names run from etCipher (2131296494) to etStar (2131296500), and et_email follows at
   * 2131296501, by the same uppercase-before-underscore order seen in the btn names.
   */
  public static final int etCipher = 2131296494;
  
  public static final int etComment = 2131296495;
  
  public static final int etDiaryTitle = 2131296496;
  
  public static final int etNickName = 2131296497;
  
  public static final int etNormal = 2131296498;
  
  public static final int etNote = 2131296499;
  
  public static final int etStar = 2131296500;
  
  /**
   * First et_ name, right after the camel-case group ends with etStar.
   */
  public static final int et_email = 2131296501;
  
  public static final int et_feedback = 2131296502;
  
  public static final int et_note_content = 2131296503;
  
  public static final int et_notifySetting = 2131296504;
  
  public static final int exitUntilCollapsed = 2131296505;
  
  public static final int expand_activities_button = 2131296506;
  
  public static final int expanded_menu = 2131296507;
  
  public static final int faceContent = 2131296508;
  
  public static final int faceViewPager = 2131296509;
  
  public static final int fill = 2131296510;
  
  public static final int fill_horizontal = 2131296511;
  
  public static final int fill_vertical = 2131296512;
  
  public static final int filled = 2131296513;
  
  public static final int fitCenter = 2131296514;
  
  public static final int fitEnd = 2131296515;
  
  public static final int fitStart = 2131296516;
  
  public static final int fitXY = 2131296517;
  
  public static final int fixed = 2131296518;
  
  public static final int flip = 2131296519;
  
  public static final int forever = 2131296520;
  
  public static final int ghost_view = 2131296521;
  
  public static final int ghost_view_holder = 2131296522;
  
  public static final int glide_custom_view_target_tag = 2131296523;
  
  public static final int gone = 2131296524;
  
  public static final int graph = 2131296525;
  
  public static final int graph_wrap = 2131296526;
  
  public static final int grayAvatarLayout = 2131296527;
  
  public static final int grayLayout = 2131296528;
  
  public static final int grayNameLayout = 2131296529;
  
  public static final int groupSelf = 2131296530;
  
  public static final int groupVipOverTime = 2131296531;
  
  public static final int group_divider = 2131296532;
  
  public static final int grouping = 2131296533;
  
  public static final int groups = 2131296534;
  
  public static final int guidelineLeft = 2131296535;
  
  public static final int guidelineRight = 2131296536;
  
  public static final int hardware = 2131296537;
  
  public static final int hintWrapper = 2131296538;
  
  /**
   * The three hms_ names take 2131296539 to 2131296541, one per view; each is matched only by its
   * exact spelling.
   */
  public static final int hms_message_text = 2131296539;
  
  public static final int hms_progress_bar = 2131296540;
  
  public static final int hms_progress_text = 2131296541;
  
  public static final int home = 2131296542;
  
  public static final int homeAsUp = 2131296543;
  
  public static final int honorRequest = 2131296544;
  
  public static final int horizontal = 2131296545;
  
  public static final int hour = 2131296546;
  
  public static final int icon = 2131296547;
  
  public static final int icon_group = 2131296548;
  
  public static final int ifRoom = 2131296549;
  
  public static final int ignore = 2131296550;
  
  public static final int ignoreRequest = 2131296551;
  
  public static final int image = 2131296552;
  
  public static final int imageGridView = 2131296553;
  
  public static final int image_close = 2131296554;
  
  public static final int image_view_crop = 2131296555;
  
  public static final int image_view_logo = 2131296556;
  
  public static final int image_view_state_aspect_ratio = 2131296557;
  
  public static final int image_view_state_rotate = 2131296558;
  
  public static final int image_view_state_scale = 2131296559;
  
  public static final int imagesPager = 2131296560;
  
  public static final int indicator = 2131296561;
  
  public static final int indicatorSticker = 2131296562;
  
  public static final int indicatorSwipe = 2131296563;
  
  public static final int indicatorVipSticker = 2131296564;
  
  public static final int indicatorWrapper = 2131296565;
  
  public static final int indicator_container = 2131296566;
  
  public static final int info = 2131296567;
  
  public static final int invisible = 2131296568;
  
  public static final int italic = 2131296569;
  
  public static final int itemView = 2131296570;
  
  public static final int item_touch_helper_previous_elevation = 2131296571;
  
  /**
   * Opens the largest prefix group. The camel-case ivX names take 2131296572 to 2131296723 (ivAd
   * to ivYearMood), the iv_x names 2131296724 to 2131296767, and iviCon comes last at 2131296768.
   */
  public static final int ivAd = 2131296572;
  
  public static final int ivAddDiary = 2131296573;
  
  public static final int ivAddNote = 2131296574;
  
  public static final int ivAddStar = 2131296575;
  
  public static final int ivAddStarBack = 2131296576;
  
  public static final int ivAnim = 2131296577;
  
  public static final int ivAnimBadge = 2131296578;
  
  public static final int ivAnimStar = 2131296579;
  
  public static final int ivArrow = 2131296580;
  
  public static final int ivAvatar = 2131296581;
  
  public static final int ivAvatarFrame = 2131296582;
  
  /**
   * ivBack (2131296583) and iv_back (2131296726) are separate ids; code must use the one the
   * inflated layout declares, or the lookup finds no view.
   */
  public static final int ivBack = 2131296583;
  
  public static final int ivBadge = 2131296584;
  
  public static final int ivBanner = 2131296585;
  
  public static final int ivBell = 2131296586;
  
  public static final int ivBg = 2131296587;
  
  public static final int ivBubble = 2131296588;
  
  public static final int ivCalendarBack = 2131296589;
  
  public static final int ivCancel = 2131296590;
  
  public static final int ivChangeFont = 2131296591;
  
  public static final int ivChecked = 2131296592;
  
  public static final int ivChoiceImage = 2131296593;
  
  public static final int ivClearText = 2131296594;
  
  /**
   * ivClose (2131296595) is distinct from iv_close (2131296728); the same split holds for other iv
   * pairs such as ivCopy and iv_copy.
   */
  public static final int ivClose = 2131296595;
  
  public static final int ivCoin = 2131296596;
  
  public static final int ivComment = 2131296597;
  
  public static final int ivCommentBack = 2131296598;
  
  public static final int ivCommentNum = 2131296599;
  
  public static final int ivCopy = 2131296600;
  
  public static final int ivCover = 2131296601;
  
  public static final int ivDecode = 2131296602;
  
  public static final int ivDecorate = 2131296603;
  
  public static final int ivDel = 2131296604;
  
  public static final int ivDelDiary = 2131296605;
  
  public static final int ivDelImg = 2131296606;
  
  public static final int ivDesc = 2131296607;
  
  public static final int ivDetailClose = 2131296608;
  
  public static final int ivDiary = 2131296609;
  
  public static final int ivDiarySticker = 2131296610;
  
  public static final int ivDiaryToStar = 2131296611;
  
  public static final int ivDiaryWallpaper = 2131296612;
  
  public static final int ivDismiss = 2131296613;
  
  public static final int ivDivider = 2131296614;
  
  public static final int ivDownload = 2131296615;
  
  public static final int ivDownloading = 2131296616;
  
  public static final int ivEditProfile = 2131296617;
  
  public static final int ivEmpty = 2131296618;
  
  public static final int ivEncode = 2131296619;
  
  public static final int ivFace = 2131296620;
  
  public static final int ivFaceIsVip = 2131296621;
  
  public static final int ivFake = 2131296622;
  
  public static final int ivFinish = 2131296623;
  
  public static final int ivFirstPublishLogo = 2131296624;
  
  public static final int ivFont = 2131296625;
  
  public static final int ivFontAlign = 2131296626;
  
  public static final int ivGetVip = 2131296627;
  
  public static final int ivGif = 2131296628;
  
  public static final int ivGoQQPaste = 2131296629;
  
  public static final int ivGoWXPaste = 2131296630;
  
  public static final int ivGuide = 2131296631;
  
  public static final int ivIcon = 2131296632;
  
  /**
   * The bare ivIndicator (2131296633) sorts before its numbered forms, since the shorter prefix
   * comes first.
   */
  public static final int ivIndicator = 2131296633;
  
  /**
   * ivIndicator1 to ivIndicator4 are consecutive, 2131296634 to 2131296637, so ivIndicator1 + (n -
   * 1) gives ivIndicatorN for n from 1 to 4. Example: n = 3 gives 2131296636, ivIndicator3. That
   * arithmetic depends on nothing sorting between the digits.
   */
  public static final int ivIndicator1 = 2131296634;
  
  public static final int ivIndicator2 = 2131296635;
  
  public static final int ivIndicator3 = 2131296636;
  
  public static final int ivIndicator4 = 2131296637;
  
  public static final int ivItem = 2131296638;
  
  /**
   * ivLabel1 (2131296639) and ivLabel2 (2131296640) are adjacent, one id each.
   */
  public static final int ivLabel1 = 2131296639;
  
  public static final int ivLabel2 = 2131296640;
  
  public static final int ivLeft = 2131296641;
  
  public static final int ivLike = 2131296642;
  
  public static final int ivLine = 2131296643;
  
  public static final int ivLock = 2131296644;
  
  public static final int ivLoginType = 2131296645;
  
  public static final int ivLook = 2131296646;
  
  public static final int ivMainBg = 2131296647;
  
  public static final int ivMainDecor = 2131296648;
  
  public static final int ivMedal = 2131296649;
  
  public static final int ivMedalDesc = 2131296650;
  
  public static final int ivMood = 2131296651;
  
  public static final int ivMore = 2131296652;
  
  public static final int ivMsg = 2131296653;
  
  public static final int ivName = 2131296654;
  
  public static final int ivNew = 2131296655;
  
  public static final int ivNewMsg = 2131296656;
  
  public static final int ivNewStar = 2131296657;
  
  /**
   * ivNextMedal1 to ivNextMedal3 are consecutive, 2131296658 to 2131296660; tvNextMedal1 to
   * tvNextMedal3 form a matching run at 2131297427 to 2131297429.
   */
  public static final int ivNextMedal1 = 2131296658;
  
  public static final int ivNextMedal2 = 2131296659;
  
  public static final int ivNextMedal3 = 2131296660;
  
  public static final int ivOpenDiary = 2131296661;
  
  public static final int ivOpenNote = 2131296662;
  
  public static final int ivPaste = 2131296663;
  
  public static final int ivPayIcon = 2131296664;
  
  public static final int ivPhotoWallBack = 2131296665;
  
  public static final int ivPlay = 2131296666;
  
  public static final int ivQQContact = 2131296667;
  
  public static final int ivQQLogin = 2131296668;
  
  public static final int ivReOpenStar = 2131296669;
  
  public static final int ivRecodeVoice = 2131296670;
  
  public static final int ivRedIndicator = 2131296671;
  
  public static final int ivRepeatArrow = 2131296672;
  
  public static final int ivReportBack = 2131296673;
  
  public static final int ivRight = 2131296674;
  
  public static final int ivRightArrow = 2131296675;
  
  public static final int ivSave = 2131296676;
  
  public static final int ivSaveDiary = 2131296677;
  
  public static final int ivSelected = 2131296678;
  
  public static final int ivSend = 2131296679;
  
  public static final int ivSendStar = 2131296680;
  
  public static final int ivSetting = 2131296681;
  
  public static final int ivShare = 2131296682;
  
  public static final int ivSign = 2131296683;
  
  public static final int ivSigned = 2131296684;
  
  public static final int ivSlogan = 2131296685;
  
  public static final int ivSplashLogo = 2131296686;
  
  /**
   * ivStar1 (2131296687) and ivStar2 (2131296688) are adjacent; ivStarBack follows because 'B'
   * sorts after '2'.
   */
  public static final int ivStar1 = 2131296687;
  
  public static final int ivStar2 = 2131296688;
  
  public static final int ivStarBack = 2131296689;
  
  public static final int ivStarGuide = 2131296690;
  
  public static final int ivStarLike = 2131296691;
  
  public static final int ivStarMain = 2131296692;
  
  public static final int ivStarMore = 2131296693;
  
  public static final int ivStarNewBadge = 2131296694;
  
  public static final int ivStarUser = 2131296695;
  
  public static final int ivSticker = 2131296696;
  
  public static final int ivStickerIndicator = 2131296697;
  
  public static final int ivSubLike = 2131296698;
  
  public static final int ivSure = 2131296699;
  
  public static final int ivTagAvatar = 2131296700;
  
  public static final int ivTask = 2131296701;
  
  public static final int ivTaskBack = 2131296702;
  
  public static final int ivTaskRed = 2131296703;
  
  public static final int ivTips = 2131296704;
  
  public static final int ivTitleBg = 2131296705;
  
  public static final int ivTop = 2131296706;
  
  public static final int ivVip = 2131296707;
  
  public static final int ivVipFlag = 2131296708;
  
  public static final int ivVipOverTime = 2131296709;
  
  public static final int ivVipSticker = 2131296710;
  
  public static final int ivWaWa = 2131296711;
  
  public static final int ivWallpaper = 2131296712;
  
  public static final int ivWeather = 2131296713;
  
  /**
   * ivWeek1 to ivWeek7 are consecutive, 2131296714 to 2131296720. Example: ivWeek1 + 3 =
   * 2131296717 = ivWeek4. With single digits the text order matches number order, unlike the
   * accessibility actions past 9.
   */
  public static final int ivWeek1 = 2131296714;
  
  public static final int ivWeek2 = 2131296715;
  
  public static final int ivWeek3 = 2131296716;
  
  public static final int ivWeek4 = 2131296717;
  
  public static final int ivWeek5 = 2131296718;
  
  public static final int ivWeek6 = 2131296719;
  
  public static final int ivWeek7 = 2131296720;
  
  public static final int ivWxContact = 2131296721;
  
  public static final int ivWxLogin = 2131296722;
  
  public static final int ivYearMood = 2131296723;
  
  public static final int iv_alertRight = 2131296724;
  
  public static final int iv_app_icon = 2131296725;
  
  public static final int iv_back = 2131296726;
  
  public static final int iv_checked = 2131296727;
  
  public static final int iv_close = 2131296728;
  
  public static final int iv_clover = 2131296729;
  
  public static final int iv_confirm = 2131296730;
  
  public static final int iv_copy = 2131296731;
  
  public static final int iv_copy_schedule = 2131296732;
  
  public static final int iv_cover = 2131296733;
  
  public static final int iv_detail_back = 2131296734;
  
  public static final int iv_edit = 2131296735;
  
  public static final int iv_faceCode = 2131296736;
  
  public static final int iv_feedback = 2131296737;
  
  public static final int iv_fun = 2131296738;
  
  /**
   * iv_key0 to iv_key9 are consecutive, 2131296739 to 2131296748, so iv_key0 + d gives the id for
   * digit d. Example: d = 7 gives 2131296746, iv_key7. iv_keyBroad (2131296749) and iv_keyDel
   * (2131296750) follow because 'B' and 'D' sort after '9'.
   */
  public static final int iv_key0 = 2131296739;
  
  public static final int iv_key1 = 2131296740;
  
  public static final int iv_key2 = 2131296741;
  
  public static final int iv_key3 = 2131296742;
  
  public static final int iv_key4 = 2131296743;
  
  public static final int iv_key5 = 2131296744;
  
  public static final int iv_key6 = 2131296745;
  
  public static final int iv_key7 = 2131296746;
  
  public static final int iv_key8 = 2131296747;
  
  public static final int iv_key9 = 2131296748;
  
  /**
   * Sorts after iv_key9 since 'B' (66) comes after '9' (57). iv_key0 + 10 therefore lands here,
   * not on a further digit key.
   */
  public static final int iv_keyBroad = 2131296749;
  
  public static final int iv_keyDel = 2131296750;
  
  public static final int iv_note = 2131296751;
  
  public static final int iv_noteSticker = 2131296752;
  
  public static final int iv_privacy_back = 2131296753;
  
  public static final int iv_pwd = 2131296754;
  
  public static final int iv_service = 2131296755;
  
  public static final int iv_settingArrow = 2131296756;
  
  public static final int iv_settingBubble = 2131296757;
  
  public static final int iv_settingEditPwd = 2131296758;
  
  public static final int iv_settingIcon = 2131296759;
  
  public static final int iv_settingNo = 2131296760;
  
  public static final int iv_share = 2131296761;
  
  public static final int iv_shareBack = 2131296762;
  
  public static final int iv_shareMood = 2131296763;
  
  public static final int iv_sticker = 2131296764;
  
  public static final int iv_sure = 2131296765;
  
  public static final int iv_webBack = 2131296766;
  
  public static final int iv_write = 2131296767;
  
  /**
   * Sorts after every iv_ name because '_' (95) comes before 'i' (105), so iviCon takes
   * 2131296768, just above iv_write (2131296767).
   */
  public static final int iviCon = 2131296768;
  
  public static final int jumpToEnd = 2131296769;
  
  public static final int jumpToStart = 2131296770;
  
  public static final int labeled = 2131296771;
  
  public static final int largeLabel = 2131296772;
  
  public static final int layout = 2131296773;
  
  public static final int layout_aspect_ratio = 2131296774;
  
  public static final int layout_empty = 2131296775;
  
  public static final int layout_error = 2131296776;
  
  public static final int layout_retry = 2131296777;
  
  public static final int layout_rotate_wheel = 2131296778;
  
  public static final int layout_scale_wheel = 2131296779;
  
  public static final int left = 2131296780;
  
  public static final int leftBottom = 2131296781;
  
  public static final int leftBottomCrop = 2131296782;
  
  public static final int leftCenter = 2131296783;
  
  public static final int leftCenterCrop = 2131296784;
  
  public static final int leftTop = 2131296785;
  
  public static final int leftTopCrop = 2131296786;
  
  public static final int left_right = 2131296787;
  
  public static final int levelView = 2131296788;
  
  public static final int line = 2131296789;
  
  /**
   * line1 to line3 are consecutive, 2131296790 to 2131296792, following the bare line at
   * 2131296789.
   */
  public static final int line1 = 2131296790;
  
  public static final int line2 = 2131296791;
  
  public static final int line3 = 2131296792;
  
  public static final int lineBottom = 2131296793;
  
  public static final int lineTop = 2131296794;
  
  public static final int lineView = 2131296795;
  
  public static final int line_graph = 2131296796;
  
  public static final int linear = 2131296797;
  
  public static final int linearLayout = 2131296798;
  
  public static final int listMode = 2131296799;
  
  public static final int list_item = 2131296800;
  
  public static final int llEndTime = 2131296801;
  
  public static final int llPay = 2131296802;
  
  public static final int llStartTime = 2131296803;
  
  public static final int llTitle = 2131296804;
  
  public static final int llWeek = 2131296805;
  
  public static final int ll_color_one = 2131296806;
  
  public static final int ll_color_two = 2131296807;
  
  public static final int ll_download = 2131296808;
  
  public static final int ll_edit = 2131296809;
  
  public static final int ll_indicator = 2131296810;
  
  public static final int load_more_pb = 2131296811;
  
  public static final int load_more_tv = 2131296812;
  
  public static final int lottieBottom = 2131296813;
  
  public static final int lottieUp = 2131296814;
  
  public static final int lottieView = 2131296815;
  
  public static final int lottie_layer_name = 2131296816;
  
  public static final int masked = 2131296817;
  
  /**
   * Written as a field name like any other, with its own value 2131296818; wrap_content gets
   * 2131297637 further down.
   */
  public static final int match_parent = 2131296818;
  
  public static final int menu_crop = 2131296819;
  
  public static final int menu_loader = 2131296820;
  
  public static final int message = 2131296821;
  
  public static final int message_tv = 2131296822;
  
  public static final int middle = 2131296823;
  
  public static final int min = 2131296824;
  
  public static final int mini = 2131296825;
  
  public static final int mirror = 2131296826;
  
  public static final int month = 2131296827;
  
  public static final int motion_base = 2131296828;
  
  public static final int mtrl_child_content_container = 2131296829;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296830;
  
  public static final int multiply = 2131296831;
  
  public static final int name_layout = 2131296832;
  
  public static final int name_textview = 2131296833;
  
  public static final int navigation_header_container = 2131296834;
  
  public static final int never = 2131296835;
  
  public static final int next = 2131296836;
  
  public static final int none = 2131296837;
  
  public static final int normal = 2131296838;
  
  public static final int noteListView = 2131296839;
  
  public static final int note_content = 2131296840;
  
  public static final int notification_background = 2131296841;
  
  public static final int notification_main_column = 2131296842;
  
  public static final int notification_main_column_container = 2131296843;
  
  /**
   * The six nsv names take 2131296844 to 2131296849, the Iv forms before the Tv forms since 'I'
   * sorts before 'T'.
   */
  public static final int nsvIvEmpty = 2131296844;
  
  public static final int nsvIvError = 2131296845;
  
  public static final int nsvIvRetry = 2131296846;
  
  public static final int nsvTvEmpty = 2131296847;
  
  public static final int nsvTvError = 2131296848;
  
  public static final int nsvTvRetry = 2131296849;
  
  public static final int off = 2131296850;
  
  public static final int on = 2131296851;
  
  /**
   * options1 to options3 are consecutive, 2131296852 to 2131296854; optionspicker follows because
   * 'p' sorts after '3'.
   */
  public static final int options1 = 2131296852;
  
  public static final int options2 = 2131296853;
  
  public static final int options3 = 2131296854;
  
  public static final int optionspicker = 2131296855;
  
  public static final int outline = 2131296856;
  
  public static final int outmost_container = 2131296857;
  
  public static final int oval = 2131296858;
  
  public static final int packed = 2131296859;
  
  public static final int parallax = 2131296860;
  
  public static final int parent = 2131296861;
  
  public static final int parentPanel = 2131296862;
  
  public static final int parentRelative = 2131296863;
  
  public static final int parent_matrix = 2131296864;
  
  public static final int path = 2131296865;
  
  public static final int pathRelative = 2131296866;
  
  public static final int pbLevel = 2131296867;
  
  public static final int pbMedal = 2131296868;
  
  public static final int pbWeb = 2131296869;
  
  public static final int pb_loading = 2131296870;
  
  public static final int percent = 2131296871;
  
  public static final int permission_list = 2131296872;
  
  public static final int pickerView = 2131296873;
  
  public static final int pin = 2131296874;
  
  public static final int position = 2131296875;
  
  public static final int postLayout = 2131296876;
  
  public static final int privacy_webview = 2131296877;
  
  public static final int profileAvatar = 2131296878;
  
  public static final int progressBar = 2131296879;
  
  public static final int progress_bar_parent = 2131296880;
  
  public static final int progress_circular = 2131296881;
  
  public static final int progress_horizontal = 2131296882;
  
  /**
   * The push_ names take 2131296883 to 2131296896; push_big_ entries come before push_pure_
   * because 'b' sorts before 'p'.
   */
  public static final int push_big_bigtext_defaultView = 2131296883;
  
  public static final int push_big_bigview_defaultView = 2131296884;
  
  public static final int push_big_defaultView = 2131296885;
  
  public static final int push_big_notification = 2131296886;
  
  public static final int push_big_notification_content = 2131296887;
  
  public static final int push_big_notification_date = 2131296888;
  
  public static final int push_big_notification_icon = 2131296889;
  
  public static final int push_big_notification_icon2 = 2131296890;
  
  public static final int push_big_notification_title = 2131296891;
  
  public static final int push_big_pic_default_Content = 2131296892;
  
  public static final int push_big_text_notification_area = 2131296893;
  
  public static final int push_pure_bigview_banner = 2131296894;
  
  public static final int push_pure_bigview_expanded = 2131296895;
  
  public static final int push_pure_close = 2131296896;
  
  public static final int radial = 2131296897;
  
  public static final int radio = 2131296898;
  
  public static final int ratio = 2131296899;
  
  public static final int realContent = 2131296900;
  
  public static final int rectangle = 2131296901;
  
  public static final int rectangles = 2131296902;
  
  public static final int recyclerView = 2131296903;
  
  public static final int refreshHeader = 2131296904;
  
  /**
   * refreshLayout (2131296905) and refresh_layout (2131296907) are distinct ids, with
   * refreshWrapper between them at 2131296906 since 'W' sorts before '_'.
   */
  public static final int refreshLayout = 2131296905;
  
  public static final int refreshWrapper = 2131296906;
  
  public static final int refresh_layout = 2131296907;
  
  public static final int repeat = 2131296908;
  
  public static final int reportBrv = 2131296909;
  
  public static final int restart = 2131296910;
  
  public static final int reverse = 2131296911;
  
  public static final int reverseSawtooth = 2131296912;
  
  public static final int richEditor = 2131296913;
  
  public static final int richTextView = 2131296914;
  
  public static final int right = 2131296915;
  
  public static final int rightBottom = 2131296916;
  
  public static final int rightBottomCrop = 2131296917;
  
  public static final int rightCenter = 2131296918;
  
  public static final int rightCenterCrop = 2131296919;
  
  public static final int rightTop = 2131296920;
  
  public static final int rightTopCrop = 2131296921;
  
  public static final int right_icon = 2131296922;
  
  public static final int right_side = 2131296923;
  
  public static final int ring = 2131296924;
  
  /**
   * root, rootContainer and rootView are three ids, 2131296925 to 2131296927.
   */
  public static final int root = 2131296925;
  
  public static final int rootContainer = 2131296926;
  
  public static final int rootView = 2131296927;
  
  public static final int rotate_scroll_wheel = 2131296928;
  
  /**
   * The rvX names take 2131296929 (rvAvatar) to 2131296953 (rvYearMood); the rv_x names start at
   * rv_about, 2131296954.
   */
  public static final int rvAvatar = 2131296929;
  
  public static final int rvCalendar = 2131296930;
  
  public static final int rvComment = 2131296931;
  
  public static final int rvDailyTask = 2131296932;
  
  public static final int rvDay = 2131296933;
  
  public static final int rvFont = 2131296934;
  
  public static final int rvLabel = 2131296935;
  
  public static final int rvMedal = 2131296936;
  
  public static final int rvMoodFace = 2131296937;
  
  public static final int rvMyStory = 2131296938;
  
  public static final int rvPay = 2131296939;
  
  public static final int rvPhotoWall = 2131296940;
  
  public static final int rvRepeatWeek = 2131296941;
  
  public static final int rvStarMsg = 2131296942;
  
  public static final int rvSticker = 2131296943;
  
  public static final int rvStickerIcon = 2131296944;
  
  public static final int rvStickerIndicator = 2131296945;
  
  public static final int rvSystemMsg = 2131296946;
  
  public static final int rvVip = 2131296947;
  
  public static final int rvVipNoteColor = 2131296948;
  
  public static final int rvVipSticker = 2131296949;
  
  public static final int rvVipStickers = 2131296950;
  
  public static final int rvWallpaper = 2131296951;
  
  public static final int rvYear = 2131296952;
  
  public static final int rvYearMood = 2131296953;
  
  /**
   * First rv_ name, right after rvYearMood; rv_note and rvNote-style pairs would be separate ids,
   * as with the iv names.
   */
  public static final int rv_about = 2131296954;
  
  public static final int rv_images = 2131296955;
  
  public static final int rv_moodList = 2131296956;
  
  public static final int rv_note = 2131296957;
  
  public static final int rv_setting = 2131296958;
  
  public static final int rv_stickers = 2131296959;
  
  public static final int rv_topbar = 2131296960;
  
  /**
   * The four sa_ names take 2131296961 to 2131296964; they are separate from the nsv names above,
   * though some of their suffixes match.
   */
  public static final int sa_empty = 2131296961;
  
  public static final int sa_error = 2131296962;
  
  public static final int sa_progressBar = 2131296963;
  
  public static final int sa_retry = 2131296964;
  
  public static final int save_non_transition_alpha = 2131296965;
  
  public static final int save_overlay_view = 2131296966;
  
  public static final int sawtooth = 2131296967;
  
  public static final int scaleImageView = 2131296968;
  
  public static final int scale_scroll_wheel = 2131296969;
  
  public static final int screen = 2131296970;
  
  public static final int scroll = 2131296971;
  
  public static final int scrollIndicatorDown = 2131296972;
  
  public static final int scrollIndicatorUp = 2131296973;
  
  /**
   * scrollView (2131296974) and scroll_view (2131296976) differ only in case and underscore and
   * are separate ids; scroll_layout sits between them at 2131296975.
   */
  public static final int scrollView = 2131296974;
  
  public static final int scroll_layout = 2131296975;
  
  public static final int scroll_view = 2131296976;
  
  public static final int scrollable = 2131296977;
  
  public static final int scrollerLayout = 2131296978;
  
  public static final int search_badge = 2131296979;
  
  public static final int search_bar = 2131296980;
  
  public static final int search_button = 2131296981;
  
  public static final int search_close_btn = 2131296982;
  
  public static final int search_edit_frame = 2131296983;
  
  public static final int search_go_btn = 2131296984;
  
  public static final int search_mag_icon = 2131296985;
  
  public static final int search_plate = 2131296986;
  
  public static final int search_src_text = 2131296987;
  
  public static final int search_voice_btn = 2131296988;
  
  public static final int second = 2131296989;
  
  public static final int select_dialog_listview = 2131296990;
  
  public static final int selected = 2131296991;
  
  public static final int shortcut = 2131296992;
  
  public static final int showCustom = 2131296993;
  
  public static final int showHome = 2131296994;
  
  public static final int showTitle = 2131296995;
  
  public static final int sin = 2131296996;
  
  public static final int size_layout = 2131296997;
  
  public static final int smallLabel = 2131296998;
  
  public static final int snackbar_action = 2131296999;
  
  public static final int snackbar_text = 2131297000;
  
  public static final int snap = 2131297001;
  
  public static final int snapMargins = 2131297002;
  
  public static final int socialize_image_view = 2131297003;
  
  public static final int socialize_text_view = 2131297004;
  
  public static final int software = 2131297005;
  
  public static final int spacer = 2131297006;
  
  public static final int splashRootView = 2131297007;
  
  public static final int spline = 2131297008;
  
  public static final int split_action_bar = 2131297009;
  
  public static final int spread = 2131297010;
  
  public static final int spread_inside = 2131297011;
  
  public static final int square = 2131297012;
  
  public static final int src_atop = 2131297013;
  
  public static final int src_in = 2131297014;
  
  public static final int src_over = 2131297015;
  
  public static final int srl_classics_arrow = 2131297016;
  
  public static final int srl_classics_center = 2131297017;
  
  public static final int srl_classics_progress = 2131297018;
  
  public static final int srl_classics_title = 2131297019;
  
  public static final int srl_classics_update = 2131297020;
  
  public static final int st_end = 2131297021;
  
  public static final int st_start = 2131297022;
  
  public static final int standard = 2131297023;
  
  public static final int starBottomLine = 2131297024;
  
  public static final int starContent = 2131297025;
  
  public static final int start = 2131297026;
  
  public static final int startHorizontal = 2131297027;
  
  public static final int startInside = 2131297028;
  
  public static final int startVertical = 2131297029;
  
  public static final int state_aspect_ratio = 2131297030;
  
  public static final int state_rotate = 2131297031;
  
  public static final int state_scale = 2131297032;
  
  public static final int staticLayout = 2131297033;
  
  public static final int staticPostLayout = 2131297034;
  
  public static final int statusbarutil_fake_status_bar_view = 2131297035;
  
  public static final int statusbarutil_translucent_view = 2131297036;
  
  public static final int stickerContent = 2131297037;
  
  public static final int stickerLayout = 2131297038;
  
  public static final int stickerParent = 2131297039;
  
  public static final int stickerScrollView = 2131297040;
  
  public static final int stop = 2131297041;
  
  public static final int stretch = 2131297042;
  
  public static final int studioToolbar = 2131297043;
  
  public static final int subCommentView = 2131297044;
  
  public static final int subCommentWrapper = 2131297045;
  
  public static final int submenuarrow = 2131297046;
  
  public static final int submit_area = 2131297047;
  
  public static final int svContent = 2131297048;
  
  public static final int svgImageView = 2131297049;
  
  public static final int sweep = 2131297050;
  
  public static final int swipeMenuLayout = 2131297051;
  
  public static final int switchGif = 2131297052;
  
  public static final int switchShowSticker = 2131297053;
  
  public static final int switch_notify1 = 2131297054;
  
  public static final int switch_notify2 = 2131297055;
  
  public static final int switch_settingBubble = 2131297056;
  
  public static final int switch_sticker = 2131297057;
  
  public static final int tabMode = 2131297058;
  
  public static final int tagCloudView = 2131297059;
  
  /**
   * The eight tag_ names take 2131297060 to 2131297067, in text order of their suffixes.
   */
  public static final int tag_accessibility_actions = 2131297060;
  
  public static final int tag_accessibility_clickable_spans = 2131297061;
  
  public static final int tag_accessibility_heading = 2131297062;
  
  public static final int tag_accessibility_pane_title = 2131297063;
  
  public static final int tag_screen_reader_focusable = 2131297064;
  
  public static final int tag_transition_group = 2131297065;
  
  public static final int tag_unhandled_key_event_manager = 2131297066;
  
  public static final int tag_unhandled_key_listeners = 2131297067;
  
  public static final int text = 2131297068;
  
  public static final int text2 = 2131297069;
  
  public static final int textDate = 2131297070;
  
  public static final int textLikeNum = 2131297071;
  
  public static final int textNote = 2131297072;
  
  public static final int textSave = 2131297073;
  
  public static final int textShare = 2131297074;
  
  public static final int textShowSticker = 2131297075;
  
  public static final int textSpacerNoButtons = 2131297076;
  
  public static final int textSpacerNoTitle = 2131297077;
  
  public static final int textStart = 2131297078;
  
  public static final int textTitle = 2131297079;
  
  /**
   * textView1 (2131297080) and textView2 (2131297081) are adjacent; text and text2 above them are
   * separate ids.
   */
  public static final int textView1 = 2131297080;
  
  public static final int textView2 = 2131297081;
  
  public static final int text_input_password_toggle = 2131297082;
  
  public static final int text_view_crop = 2131297083;
  
  public static final int text_view_rotate = 2131297084;
  
  public static final int text_view_scale = 2131297085;
  
  public static final int textinput_counter = 2131297086;
  
  public static final int textinput_error = 2131297087;
  
  public static final int textinput_helper_text = 2131297088;
  
  public static final int third_app_dl_progress_text = 2131297089;
  
  public static final int third_app_dl_progressbar = 2131297090;
  
  public static final int third_app_warn_text = 2131297091;
  
  public static final int time = 2131297092;
  
  /**
   * timePicker (2131297093) and timepicker (2131297094) differ only in the case of one letter.
   * They are two ids, and each matches only the layout that uses exactly that spelling.
   */
  public static final int timePicker = 2131297093;
  
  public static final int timepicker = 2131297094;
  
  public static final int title = 2131297095;
  
  public static final int titleDividerNoCustom = 2131297096;
  
  public static final int titleViewRedIndicator = 2131297097;
  
  public static final int titleWrapper = 2131297098;
  
  public static final int title_bar = 2131297099;
  
  public static final int title_container = 2131297100;
  
  public static final int title_copy_schedule = 2131297101;
  
  public static final int title_indicator = 2131297102;
  
  public static final int title_schedule = 2131297103;
  
  public static final int title_show_sticker = 2131297104;
  
  public static final int title_sticker = 2131297105;
  
  public static final int title_template = 2131297106;
  
  public static final int todayNoteView = 2131297107;
  
  public static final int toggle = 2131297108;
  
  /**
   * toolbar (2131297109) is followed by toolbarTitle (2131297110), then the toolbar_ names from
   * 2131297111; toolbarTitle and toolbar_title are two ids.
   */
  public static final int toolbar = 2131297109;
  
  public static final int toolbarTitle = 2131297110;
  
  public static final int toolbar_about = 2131297111;
  
  public static final int toolbar_back = 2131297112;
  
  /**
   * Separate from toolbarTitle (2131297110) at 2131297113; a lookup with the other spelling misses
   * this view.
   */
  public static final int toolbar_title = 2131297113;
  
  public static final int top = 2131297114;
  
  public static final int topBar = 2131297115;
  
  public static final int topContent = 2131297116;
  
  public static final int topPanel = 2131297117;
  
  public static final int touch_outside = 2131297118;
  
  public static final int transitionImageContainer = 2131297119;
  
  public static final int transitionImageView = 2131297120;
  
  public static final int transitionToEnd = 2131297121;
  
  public static final int transitionToStart = 2131297122;
  
  public static final int transition_current_scene = 2131297123;
  
  public static final int transition_layout_save = 2131297124;
  
  public static final int transition_position = 2131297125;
  
  public static final int transition_scene_layoutid_cache = 2131297126;
  
  public static final int transition_transform = 2131297127;
  
  public static final int triangle = 2131297128;
  
  /**
   * Starts the tt_ group, which runs from 2131297129 here to tt_video_traffic_tip_tv at
   * 2131297362, one value per name in text order.
   */
  public static final int tt_ad_container = 2131297129;
  
  public static final int tt_ad_content_layout = 2131297130;
  
  public static final int tt_ad_logo = 2131297131;
  
  public static final int tt_ad_logo_layout = 2131297132;
  
  public static final int tt_app_detail_back_tv = 2131297133;
  
  public static final int tt_app_developer_tv = 2131297134;
  
  public static final int tt_app_name_tv = 2131297135;
  
  public static final int tt_app_privacy_back_tv = 2131297136;
  
  public static final int tt_app_privacy_title = 2131297137;
  
  public static final int tt_app_privacy_tv = 2131297138;
  
  public static final int tt_app_privacy_url_tv = 2131297139;
  
  public static final int tt_app_version_tv = 2131297140;
  
  public static final int tt_appdownloader_action = 2131297141;
  
  public static final int tt_appdownloader_desc = 2131297142;
  
  public static final int tt_appdownloader_download_progress = 2131297143;
  
  public static final int tt_appdownloader_download_progress_new = 2131297144;
  
  public static final int tt_appdownloader_download_size = 2131297145;
  
  public static final int tt_appdownloader_download_status = 2131297146;
  
  public static final int tt_appdownloader_download_success = 2131297147;
  
  public static final int tt_appdownloader_download_success_size = 2131297148;
  
  public static final int tt_appdownloader_download_success_status = 2131297149;
  
  public static final int tt_appdownloader_download_text = 2131297150;
  
  public static final int tt_appdownloader_icon = 2131297151;
  
  public static final int tt_appdownloader_root = 2131297152;
  
  public static final int tt_backup_draw_bg = 2131297153;
  
  public static final int tt_battery_time_layout = 2131297154;
  
  public static final int tt_browser_download_btn = 2131297155;
  
  public static final int tt_browser_download_btn_stub = 2131297156;
  
  public static final int tt_browser_progress = 2131297157;
  
  public static final int tt_browser_titlebar_dark_view_stub = 2131297158;
  
  public static final int tt_browser_titlebar_view_stub = 2131297159;
  
  public static final int tt_browser_webview = 2131297160;
  
  public static final int tt_browser_webview_loading = 2131297161;
  
  public static final int tt_bu_close = 2131297162;
  
  public static final int tt_bu_desc = 2131297163;
  
  public static final int tt_bu_dislike = 2131297164;
  
  public static final int tt_bu_download = 2131297165;
  
  public static final int tt_bu_icon = 2131297166;
  
  public static final int tt_bu_img = 2131297167;
  
  /**
   * tt_bu_img_1 to tt_bu_img_3 are consecutive, 2131297168 to 2131297170, after the bare tt_bu_img
   * at 2131297167 and before tt_bu_img_container.
   */
  public static final int tt_bu_img_1 = 2131297168;
  
  public static final int tt_bu_img_2 = 2131297169;
  
  public static final int tt_bu_img_3 = 2131297170;
  
  public static final int tt_bu_img_container = 2131297171;
  
  public static final int tt_bu_img_content = 2131297172;
  
  public static final int tt_bu_name = 2131297173;
  
  public static final int tt_bu_score = 2131297174;
  
  public static final int tt_bu_score_bar = 2131297175;
  
  public static final int tt_bu_title = 2131297176;
  
  public static final int tt_bu_total_title = 2131297177;
  
  public static final int tt_bu_video_container = 2131297178;
  
  public static final int tt_bu_video_container_inner = 2131297179;
  
  public static final int tt_bu_video_icon = 2131297180;
  
  public static final int tt_bu_video_name1 = 2131297181;
  
  public static final int tt_bu_video_name2 = 2131297182;
  
  public static final int tt_bu_video_score = 2131297183;
  
  public static final int tt_bu_video_score_bar = 2131297184;
  
  public static final int tt_button_ok = 2131297185;
  
  public static final int tt_click_lower_non_content_layout = 2131297186;
  
  public static final int tt_click_upper_non_content_layout = 2131297187;
  
  public static final int tt_column_line = 2131297188;
  
  public static final int tt_comment_backup = 2131297189;
  
  public static final int tt_comment_close = 2131297190;
  
  public static final int tt_comment_commit = 2131297191;
  
  public static final int tt_comment_content = 2131297192;
  
  public static final int tt_comment_number = 2131297193;
  
  public static final int tt_comment_vertical = 2131297194;
  
  public static final int tt_dialog_content = 2131297195;
  
  public static final int tt_dislike_comment_layout = 2131297196;
  
  public static final int tt_dislike_layout = 2131297197;
  
  public static final int tt_dislike_line1 = 2131297198;
  
  public static final int tt_download_app_btn = 2131297199;
  
  public static final int tt_download_app_detail = 2131297200;
  
  public static final int tt_download_app_developer = 2131297201;
  
  public static final int tt_download_app_privacy = 2131297202;
  
  public static final int tt_download_app_version = 2131297203;
  
  public static final int tt_download_btn = 2131297204;
  
  public static final int tt_download_cancel = 2131297205;
  
  public static final int tt_download_icon = 2131297206;
  
  public static final int tt_download_layout = 2131297207;
  
  public static final int tt_download_title = 2131297208;
  
  public static final int tt_edit_suggestion = 2131297209;
  
  public static final int tt_endcard_ad_logo = 2131297210;
  
  public static final int tt_filer_words_lv = 2131297211;
  
  public static final int tt_full_ad_app_name = 2131297212;
  
  public static final int tt_full_ad_desc = 2131297213;
  
  public static final int tt_full_ad_download = 2131297214;
  
  public static final int tt_full_ad_icon = 2131297215;
  
  public static final int tt_full_comment = 2131297216;
  
  public static final int tt_full_desc = 2131297217;
  
  public static final int tt_full_image_full_bar = 2131297218;
  
  public static final int tt_full_image_layout = 2131297219;
  
  public static final int tt_full_img = 2131297220;
  
  public static final int tt_full_rb_score = 2131297221;
  
  public static final int tt_full_root = 2131297222;
  
  public static final int tt_full_splash_bar_layout = 2131297223;
  
  public static final int tt_image = 2131297224;
  
  public static final int tt_image_full_bar = 2131297225;
  
  public static final int tt_image_group_layout = 2131297226;
  
  public static final int tt_insert_ad_img = 2131297227;
  
  public static final int tt_insert_ad_logo = 2131297228;
  
  public static final int tt_insert_ad_text = 2131297229;
  
  public static final int tt_insert_dislike_icon_img = 2131297230;
  
  public static final int tt_insert_express_ad_fl = 2131297231;
  
  public static final int tt_install_btn_no = 2131297232;
  
  public static final int tt_install_btn_yes = 2131297233;
  
  public static final int tt_install_content = 2131297234;
  
  public static final int tt_install_title = 2131297235;
  
  public static final int tt_item_desc_tv = 2131297236;
  
  public static final int tt_item_select_img = 2131297237;
  
  public static final int tt_item_title_tv = 2131297238;
  
  public static final int tt_item_tv = 2131297239;
  
  public static final int tt_item_tv_son = 2131297240;
  
  public static final int tt_lite_web_back = 2131297241;
  
  public static final int tt_lite_web_title = 2131297242;
  
  public static final int tt_lite_web_view = 2131297243;
  
  public static final int tt_loading = 2131297244;
  
  public static final int tt_message = 2131297245;
  
  public static final int tt_middle_page_layout = 2131297246;
  
  public static final int tt_native_video_container = 2131297247;
  
  public static final int tt_native_video_frame = 2131297248;
  
  public static final int tt_native_video_img_cover = 2131297249;
  
  public static final int tt_native_video_img_cover_viewStub = 2131297250;
  
  public static final int tt_native_video_img_id = 2131297251;
  
  public static final int tt_native_video_layout = 2131297252;
  
  public static final int tt_native_video_play = 2131297253;
  
  public static final int tt_native_video_titlebar = 2131297254;
  
  public static final int tt_negtive = 2131297255;
  
  public static final int tt_open_app_detail_layout = 2131297256;
  
  public static final int tt_personalization_layout = 2131297257;
  
  public static final int tt_personalization_name = 2131297258;
  
  public static final int tt_playable_ad_close = 2131297259;
  
  public static final int tt_playable_ad_close_layout = 2131297260;
  
  public static final int tt_playable_ad_dislike = 2131297261;
  
  public static final int tt_playable_ad_mute = 2131297262;
  
  public static final int tt_playable_loading = 2131297263;
  
  public static final int tt_playable_pb_view = 2131297264;
  
  public static final int tt_playable_play = 2131297265;
  
  public static final int tt_playable_progress_tip = 2131297266;
  
  public static final int tt_positive = 2131297267;
  
  public static final int tt_privacy_layout = 2131297268;
  
  public static final int tt_privacy_list = 2131297269;
  
  public static final int tt_privacy_webview = 2131297270;
  
  public static final int tt_ratio_image_view = 2131297271;
  
  public static final int tt_rb_score = 2131297272;
  
  public static final int tt_rb_score_backup = 2131297273;
  
  public static final int tt_reward_ad_appname = 2131297274;
  
  public static final int tt_reward_ad_appname_backup = 2131297275;
  
  public static final int tt_reward_ad_download = 2131297276;
  
  public static final int tt_reward_ad_download_backup = 2131297277;
  
  public static final int tt_reward_ad_download_layout = 2131297278;
  
  public static final int tt_reward_ad_icon = 2131297279;
  
  public static final int tt_reward_ad_icon_backup = 2131297280;
  
  public static final int tt_reward_browser_webview = 2131297281;
  
  public static final int tt_reward_browser_webview_playable = 2131297282;
  
  public static final int tt_reward_full_endcard_backup = 2131297283;
  
  public static final int tt_reward_playable_loading = 2131297284;
  
  public static final int tt_reward_root = 2131297285;
  
  public static final int tt_rl_download = 2131297286;
  
  public static final int tt_root_view = 2131297287;
  
  public static final int tt_scroll_view = 2131297288;
  
  public static final int tt_splash_ad_gif = 2131297289;
  
  public static final int tt_splash_backup_desc = 2131297290;
  
  public static final int tt_splash_backup_img = 2131297291;
  
  public static final int tt_splash_backup_text = 2131297292;
  
  public static final int tt_splash_backup_video_container = 2131297293;
  
  public static final int tt_splash_bar_text = 2131297294;
  
  public static final int tt_splash_close_btn = 2131297295;
  
  public static final int tt_splash_express_container = 2131297296;
  
  public static final int tt_splash_icon_close = 2131297297;
  
  public static final int tt_splash_icon_image = 2131297298;
  
  public static final int tt_splash_icon_video_container = 2131297299;
  
  public static final int tt_splash_skip_btn = 2131297300;
  
  public static final int tt_splash_video_ad_mute = 2131297301;
  
  public static final int tt_splash_video_container = 2131297302;
  
  public static final int tt_title = 2131297303;
  
  public static final int tt_titlebar_app_detail = 2131297304;
  
  public static final int tt_titlebar_app_name = 2131297305;
  
  public static final int tt_titlebar_app_privacy = 2131297306;
  
  public static final int tt_titlebar_back = 2131297307;
  
  public static final int tt_titlebar_close = 2131297308;
  
  public static final int tt_titlebar_detail_layout = 2131297309;
  
  public static final int tt_titlebar_developer = 2131297310;
  
  public static final int tt_titlebar_dislike = 2131297311;
  
  public static final int tt_titlebar_title = 2131297312;
  
  public static final int tt_top_dislike = 2131297313;
  
  public static final int tt_top_layout_proxy = 2131297314;
  
  public static final int tt_top_mute = 2131297315;
  
  public static final int tt_top_skip = 2131297316;
  
  public static final int tt_video_ad_bottom_layout = 2131297317;
  
  public static final int tt_video_ad_button = 2131297318;
  
  public static final int tt_video_ad_button_draw = 2131297319;
  
  public static final int tt_video_ad_close_layout = 2131297320;
  
  public static final int tt_video_ad_cover = 2131297321;
  
  public static final int tt_video_ad_cover_center_layout = 2131297322;
  
  public static final int tt_video_ad_cover_center_layout_draw = 2131297323;
  
  public static final int tt_video_ad_covers = 2131297324;
  
  public static final int tt_video_ad_finish_cover_image = 2131297325;
  
  public static final int tt_video_ad_full_screen = 2131297326;
  
  public static final int tt_video_ad_logo = 2131297327;
  
  public static final int tt_video_ad_logo_image = 2131297328;
  
  public static final int tt_video_ad_name = 2131297329;
  
  public static final int tt_video_ad_replay = 2131297330;
  
  public static final int tt_video_app_detail = 2131297331;
  
  public static final int tt_video_app_detail_layout = 2131297332;
  
  public static final int tt_video_app_name = 2131297333;
  
  public static final int tt_video_app_privacy = 2131297334;
  
  public static final int tt_video_back = 2131297335;
  
  public static final int tt_video_btn_ad_image_tv = 2131297336;
  
  public static final int tt_video_close = 2131297337;
  
  public static final int tt_video_current_time = 2131297338;
  
  public static final int tt_video_developer = 2131297339;
  
  public static final int tt_video_draw_layout_viewStub = 2131297340;
  
  public static final int tt_video_fullscreen_back = 2131297341;
  
  public static final int tt_video_loading_cover_image = 2131297342;
  
  public static final int tt_video_loading_progress = 2131297343;
  
  public static final int tt_video_loading_retry = 2131297344;
  
  public static final int tt_video_loading_retry_layout = 2131297345;
  
  public static final int tt_video_play = 2131297346;
  
  public static final int tt_video_progress = 2131297347;
  
  public static final int tt_video_retry = 2131297348;
  
  public static final int tt_video_retry_des = 2131297349;
  
  public static final int tt_video_reward_bar = 2131297350;
  
  public static final int tt_video_reward_container = 2131297351;
  
  public static final int tt_video_seekbar = 2131297352;
  
  public static final int tt_video_time_left_time = 2131297353;
  
  public static final int tt_video_time_play = 2131297354;
  
  public static final int tt_video_title = 2131297355;
  
  public static final int tt_video_top_layout = 2131297356;
  
  public static final int tt_video_top_title = 2131297357;
  
  public static final int tt_video_traffic_continue_play_btn = 2131297358;
  
  public static final int tt_video_traffic_continue_play_tv = 2131297359;
  
  public static final int tt_video_traffic_tip_layout = 2131297360;
  
  public static final int tt_video_traffic_tip_layout_viewStub = 2131297361;
  
  public static final int tt_video_traffic_tip_tv = 2131297362;
  
  /**
   * Opens the tv group. The camel-case tvX names take 2131297363 to 2131297484 (tvAd to tvYear),
   * and the tv_x names follow from tv_agree at 2131297485, by the same uppercase-before-underscore
   * order.
   */
  public static final int tvAd = 2131297363;
  
  public static final int tvAddDiary = 2131297364;
  
  public static final int tvAdorn = 2131297365;
  
  public static final int tvAuthor = 2131297366;
  
  public static final int tvBottomDesc = 2131297367;
  
  public static final int tvBubble = 2131297368;
  
  public static final int tvCanSignCount = 2131297369;
  
  public static final int tvCancel = 2131297370;
  
  public static final int tvCipherText = 2131297371;
  
  public static final int tvClear = 2131297372;
  
  public static final int tvCoin = 2131297373;
  
  public static final int tvComment = 2131297374;
  
  public static final int tvCommentNum = 2131297375;
  
  public static final int tvCondition = 2131297376;
  
  public static final int tvContent = 2131297377;
  
  public static final int tvCreateTime = 2131297378;
  
  public static final int tvDate = 2131297379;
  
  public static final int tvDay = 2131297380;
  
  /**
   * tvDay1 to tvDay7 are consecutive, 2131297381 to 2131297387. tvDay (2131297380) comes before
   * them, and tvDayOfMonth (2131297388) after, since 'O' sorts after '7'.
   */
  public static final int tvDay1 = 2131297381;
  
  public static final int tvDay2 = 2131297382;
  
  public static final int tvDay3 = 2131297383;
  
  public static final int tvDay4 = 2131297384;
  
  public static final int tvDay5 = 2131297385;
  
  public static final int tvDay6 = 2131297386;
  
  public static final int tvDay7 = 2131297387;
  
  /**
   * Distinct from tv_dayOfMonth (2131297497): the spellings differ in case and underscore, and
   * each is a separate id.
   */
  public static final int tvDayOfMonth = 2131297388;
  
  public static final int tvDefaultFont = 2131297389;
  
  public static final int tvDelAccount = 2131297390;
  
  public static final int tvDesc = 2131297391;
  
  public static final int tvEditNickName = 2131297392;
  
  /**
   * tvEmpty (2131297393) and tv_empty (2131297504) are two ids; which one a layout uses decides
   * which one finds its view.
   */
  public static final int tvEmpty = 2131297393;
  
  public static final int tvEndDay = 2131297394;
  
  public static final int tvEndMonth = 2131297395;
  
  public static final int tvEndWeek = 2131297396;
  
  public static final int tvExpand = 2131297397;
  
  public static final int tvFace = 2131297398;
  
  public static final int tvFansNum = 2131297399;
  
  public static final int tvFinishState = 2131297400;
  
  public static final int tvFinished = 2131297401;
  
  public static final int tvFocus = 2131297402;
  
  public static final int tvFocusNum = 2131297403;
  
  public static final int tvGunGunYu = 2131297404;
  
  public static final int tvHot = 2131297405;
  
  public static final int tvIsDelete = 2131297406;
  
  public static final int tvIsNotVip = 2131297407;
  
  /**
   * tvItem, tvItem1, tvItem2 and tvItemText are consecutive, 2131297408 to 2131297411; the digits
   * sort before 'T'.
   */
  public static final int tvItem = 2131297408;
  
  public static final int tvItem1 = 2131297409;
  
  public static final int tvItem2 = 2131297410;
  
  public static final int tvItemText = 2131297411;
  
  public static final int tvLabel = 2131297412;
  
  public static final int tvLevel = 2131297413;
  
  public static final int tvLevelDesc = 2131297414;
  
  public static final int tvLevelProgress = 2131297415;
  
  public static final int tvLikeDesc = 2131297416;
  
  public static final int tvLikeNum = 2131297417;
  
  public static final int tvLoginStatus = 2131297418;
  
  public static final int tvLoginType = 2131297419;
  
  public static final int tvLookNum = 2131297420;
  
  public static final int tvMonth = 2131297421;
  
  public static final int tvMsg = 2131297422;
  
  public static final int tvMsgDesc = 2131297423;
  
  public static final int tvMsgTitle = 2131297424;
  
  public static final int tvName = 2131297425;
  
  public static final int tvNew = 2131297426;
  
  public static final int tvNextMedal1 = 2131297427;
  
  public static final int tvNextMedal2 = 2131297428;
  
  public static final int tvNextMedal3 = 2131297429;
  
  /**
   * tvNiceName (2131297430) and tvNickName (2131297431) differ in one letter and are separate ids.
   */
  public static final int tvNiceName = 2131297430;
  
  public static final int tvNickName = 2131297431;
  
  public static final int tvNormalTitle = 2131297432;
  
  public static final int tvNote = 2131297433;
  
  public static final int tvNoteFinish = 2131297434;
  
  public static final int tvPayVip = 2131297435;
  
  public static final int tvPermission = 2131297436;
  
  public static final int tvPhotoWallTitle = 2131297437;
  
  public static final int tvPlatformName = 2131297438;
  
  public static final int tvPrivacy = 2131297439;
  
  public static final int tvProgress = 2131297440;
  
  public static final int tvRecordTime = 2131297441;
  
  public static final int tvRegisterDay = 2131297442;
  
  public static final int tvReleaseCancel = 2131297443;
  
  public static final int tvReleaseSend = 2131297444;
  
  public static final int tvRemainCount = 2131297445;
  
  public static final int tvRepeat = 2131297446;
  
  public static final int tvRepeatWeek = 2131297447;
  
  public static final int tvReport = 2131297448;
  
  public static final int tvReportDesc = 2131297449;
  
  public static final int tvReportTitle = 2131297450;
  
  public static final int tvSignCount = 2131297451;
  
  public static final int tvSignDesc = 2131297452;
  
  public static final int tvStarFlag = 2131297453;
  
  public static final int tvStartDay = 2131297454;
  
  public static final int tvStartMonth = 2131297455;
  
  public static final int tvStartWeek = 2131297456;
  
  public static final int tvSticker = 2131297457;
  
  public static final int tvSubComment = 2131297458;
  
  public static final int tvSubLikeNum = 2131297459;
  
  public static final int tvTagName = 2131297460;
  
  public static final int tvTemperature = 2131297461;
  
  public static final int tvTextCount = 2131297462;
  
  public static final int tvTime = 2131297463;
  
  public static final int tvTips = 2131297464;
  
  /**
   * tvTitle (2131297465) is distinct from tv_title (2131297531) and from title and textTitle
   * above; each addresses only its own view.
   */
  public static final int tvTitle = 2131297465;
  
  public static final int tvTopNum = 2131297466;
  
  /**
   * tvUid (2131297467) and tv_uid (2131297532) are separate ids.
   */
  public static final int tvUid = 2131297467;
  
  public static final int tvUserAgreement = 2131297468;
  
  public static final int tvUserName = 2131297469;
  
  public static final int tvVipDesc = 2131297470;
  
  public static final int tvVipOverTime = 2131297471;
  
  public static final int tvVipTip = 2131297472;
  
  public static final int tvVipTitle = 2131297473;
  
  public static final int tvVoiceDuration = 2131297474;
  
  public static final int tvWatch = 2131297475;
  
  public static final int tvWeather = 2131297476;
  
  /**
   * tvWeek1 to tvWeek7 are consecutive, 2131297477 to 2131297483. Example: tvWeek1 + 6 =
   * 2131297483 = tvWeek7, mirroring the ivWeek run.
   */
  public static final int tvWeek1 = 2131297477;
  
  public static final int tvWeek2 = 2131297478;
  
  public static final int tvWeek3 = 2131297479;
  
  public static final int tvWeek4 = 2131297480;
  
  public static final int tvWeek5 = 2131297481;
  
  public static final int tvWeek6 = 2131297482;
  
  public static final int tvWeek7 = 2131297483;
  
  public static final int tvYear = 2131297484;
  
  public static final int tv_agree = 2131297485;
  
  public static final int tv_app_detail = 2131297486;
  
  public static final int tv_app_developer = 2131297487;
  
  public static final int tv_app_name = 2131297488;
  
  public static final int tv_app_privacy = 2131297489;
  
  public static final int tv_app_version = 2131297490;
  
  public static final int tv_choiceDateTitle = 2131297491;
  
  public static final int tv_copyWx = 2131297492;
  
  public static final int tv_copy_schedule = 2131297493;
  
  public static final int tv_customFont = 2131297494;
  
  public static final int tv_date = 2131297495;
  
  public static final int tv_day = 2131297496;
  
  public static final int tv_dayOfMonth = 2131297497;
  
  public static final int tv_day_in_month = 2131297498;
  
  public static final int tv_desc = 2131297499;
  
  public static final int tv_diaryContent = 2131297500;
  
  /**
   * tv_editNotify1 and tv_editNotify2 take 2131297501 and 2131297502; tv_notifyTime1/2,
   * switch_notify1/2 and view_notify1/2 form further adjacent pairs elsewhere.
   */
  public static final int tv_editNotify1 = 2131297501;
  
  public static final int tv_editNotify2 = 2131297502;
  
  public static final int tv_email = 2131297503;
  
  public static final int tv_empty = 2131297504;
  
  public static final int tv_error_prompt = 2131297505;
  
  public static final int tv_festival = 2131297506;
  
  public static final int tv_finish = 2131297507;
  
  public static final int tv_forgetPwd = 2131297508;
  
  public static final int tv_give_up = 2131297509;
  
  public static final int tv_header = 2131297510;
  
  public static final int tv_ignore_update = 2131297511;
  
  public static final int tv_joinQQGroup = 2131297512;
  
  public static final int tv_left = 2131297513;
  
  public static final int tv_message = 2131297514;
  
  public static final int tv_name = 2131297515;
  
  public static final int tv_noteContent = 2131297516;
  
  public static final int tv_notifyTime1 = 2131297517;
  
  public static final int tv_notifyTime2 = 2131297518;
  
  public static final int tv_permission_description = 2131297519;
  
  public static final int tv_permission_title = 2131297520;
  
  public static final int tv_pickerItem = 2131297521;
  
  public static final int tv_prompt_email = 2131297522;
  
  public static final int tv_pwdTitle = 2131297523;
  
  public static final int tv_qqGroup = 2131297524;
  
  public static final int tv_reject = 2131297525;
  
  public static final int tv_right = 2131297526;
  
  public static final int tv_settingTitle = 2131297527;
  
  public static final int tv_setting_value = 2131297528;
  
  public static final int tv_skill = 2131297529;
  
  public static final int tv_tips = 2131297530;
  
  public static final int tv_title = 2131297531;
  
  public static final int tv_uid = 2131297532;
  
  public static final int tv_update_content = 2131297533;
  
  public static final int tv_webTitle = 2131297534;
  
  public static final int tv_week = 2131297535;
  
  public static final int tv_week_limit = 2131297536;
  
  /**
   * Declared before tv_workNum but holds the larger value, 2131297538 against 2131297537, which
   * matches text order since 'o' sorts before 'x'. The order of fields in this class therefore
   * does not always match value order, so ids must not be inferred from a field's position.
   */
  public static final int tv_wx = 2131297538;
  
  /**
   * Holds 2131297537, one below tv_wx above it; the two values are still distinct.
   */
  public static final int tv_workNum = 2131297537;
  
  public static final int tv_yearMonth = 2131297539;
  
  /**
   * The ucrop names take 2131297540 to 2131297542, the bare prefix first.
   */
  public static final int ucrop = 2131297540;
  
  public static final int ucrop_frame = 2131297541;
  
  public static final int ucrop_photobox = 2131297542;
  
  /**
   * The umeng_ names take 2131297543 (umeng_back) to 2131297556 (umeng_web_title), one value each
   * in text order.
   */
  public static final int umeng_back = 2131297543;
  
  public static final int umeng_del = 2131297544;
  
  public static final int umeng_image_edge = 2131297545;
  
  public static final int umeng_share_btn = 2131297546;
  
  public static final int umeng_share_icon = 2131297547;
  
  public static final int umeng_socialize_follow = 2131297548;
  
  public static final int umeng_socialize_follow_check = 2131297549;
  
  public static final int umeng_socialize_share_bottom_area = 2131297550;
  
  public static final int umeng_socialize_share_edittext = 2131297551;
  
  public static final int umeng_socialize_share_titlebar = 2131297552;
  
  public static final int umeng_socialize_share_word_num = 2131297553;
  
  public static final int umeng_socialize_titlebar = 2131297554;
  
  public static final int umeng_title = 2131297555;
  
  public static final int umeng_web_title = 2131297556;
  
  public static final int unchecked = 2131297557;
  
  public static final int uniform = 2131297558;
  
  public static final int unlabeled = 2131297559;
  
  public static final int up = 2131297560;
  
  public static final int up_down = 2131297561;
  
  public static final int useLogo = 2131297562;
  
  /**
   * The four utv...IconView names take 2131297563 to 2131297566, in the order Bottom, Left, Right,
   * Top.
   */
  public static final int utvBottomIconView = 2131297563;
  
  public static final int utvLeftIconView = 2131297564;
  
  public static final int utvRightIconView = 2131297565;
  
  public static final int utvTopIconView = 2131297566;
  
  public static final int version_layout = 2131297567;
  
  public static final int version_textview = 2131297568;
  
  public static final int videoView = 2131297569;
  
  public static final int viewAddDiary = 2131297570;
  
  public static final int viewAllNoteFinished = 2131297571;
  
  public static final int viewBackground = 2131297572;
  
  public static final int viewBookBackground = 2131297573;
  
  public static final int viewChoiceDate = 2131297574;
  
  public static final int viewContent = 2131297575;
  
  public static final int viewDailyTask = 2131297576;
  
  public static final int viewDashLine = 2131297577;
  
  public static final int viewEmail = 2131297578;
  
  public static final int viewGetStar = 2131297579;
  
  public static final int viewGunGunYu = 2131297580;
  
  public static final int viewItem = 2131297581;
  
  /**
   * viewLine (2131297582), viewLine1 (2131297583) and viewLine2 (2131297584) are distinct from
   * view_line (2131297611) further down.
   */
  public static final int viewLine = 2131297582;
  
  public static final int viewLine1 = 2131297583;
  
  public static final int viewLine2 = 2131297584;
  
  public static final int viewMoreLine = 2131297585;
  
  public static final int viewNormal = 2131297586;
  
  public static final int viewNoteColor = 2131297587;
  
  public static final int viewNoteEmpty = 2131297588;
  
  public static final int viewPager2 = 2131297589;
  
  public static final int viewPagerGuide = 2131297590;
  
  public static final int viewPagerMoodFace = 2131297591;
  
  public static final int viewPagerSticker = 2131297592;
  
  public static final int viewPhotoWall = 2131297593;
  
  public static final int viewRed = 2131297594;
  
  public static final int viewRepeat = 2131297595;
  
  public static final int viewSevenDay = 2131297596;
  
  public static final int viewStar = 2131297597;
  
  public static final int viewStudio = 2131297598;
  
  public static final int viewTips = 2131297599;
  
  public static final int viewToDayDiary = 2131297600;
  
  public static final int viewTop = 2131297601;
  
  public static final int viewUser = 2131297602;
  
  public static final int viewWarn = 2131297603;
  
  public static final int viewWatchAd = 2131297604;
  
  public static final int viewWeather = 2131297605;
  
  /**
   * view_16_by_9 (2131297606) sorts before view_1_by_1 (2131297607) because '6' (54) comes before
   * '_' (95), and view_3_by_4 follows at 2131297608. The text order here does not match the size
   * of the numbers in the names.
   */
  public static final int view_16_by_9 = 2131297606;
  
  public static final int view_1_by_1 = 2131297607;
  
  public static final int view_3_by_4 = 2131297608;
  
  public static final int view_basic = 2131297609;
  
  public static final int view_indicator = 2131297610;
  
  /**
   * Separate from viewLine (2131297582); the underscore form sorts after every camel-case view
   * name.
   */
  public static final int view_line = 2131297611;
  
  public static final int view_notify1 = 2131297612;
  
  public static final int view_notify2 = 2131297613;
  
  public static final int view_offset_helper = 2131297614;
  
  public static final int view_overlay = 2131297615;
  
  public static final int view_pyq = 2131297616;
  
  public static final int view_qq = 2131297617;
  
  public static final int view_qqZone = 2131297618;
  
  public static final int view_retry = 2131297619;
  
  public static final int view_wx = 2131297620;
  
  public static final int vipTip = 2131297621;
  
  public static final int visible = 2131297622;
  
  public static final int vpPhotoWall = 2131297623;
  
  public static final int vpTask = 2131297624;
  
  public static final int wallpaperBackground = 2131297625;
  
  public static final int waveView = 2131297626;
  
  public static final int webContainer = 2131297627;
  
  public static final int webView = 2131297628;
  
  public static final int web_content = 2131297629;
  
  public static final int web_frame = 2131297630;
  
  public static final int weekView = 2131297631;
  
  public static final int wheelView = 2131297632;
  
  public static final int widgetProgress = 2131297633;
  
  public static final int withText = 2131297634;
  
  public static final int wrap = 2131297635;
  
  public static final int wrapView = 2131297636;
  
  public static final int wrap_content = 2131297637;
  
  public static final int wrapper = 2131297638;
  
  public static final int wrapper_controls = 2131297639;
  
  public static final int wrapper_reset_rotate = 2131297640;
  
  public static final int wrapper_rotate_by_angle = 2131297641;
  
  public static final int wrapper_states = 2131297642;
  
  /**
   * Highest value in the table, 2131297643. With 1388 fields spanning 2131296256 to 2131297643,
   * each value in that range is used by exactly one name.
   */
  public static final int year = 2131297643;
}
