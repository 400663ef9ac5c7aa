/*
 * Named int string ids stored as non-final statics. Many names are aliases that hold the same
 * value, so they resolve to the same text, and two aliases can only get different wording if one
 * is given its own value. Declaration order does not follow value order: downloadFailed sits among
 * much smaller values. Because no field is final, none can be a switch case label.
 */
package app.ui;

public final class StringIds {

  public static int app_name = 2131951659;
  public static int blue_500 = 2131951670;
  public static int blue_500_primary = 2131951671;
  public static int blue_500_primary_dark = 2131951672;
  public static int blue_500_primary_light = 2131951673;
  public static int blue_500_primary_text = 2131951674;
  public static int download_fetching_message = 2131951689;
  public static int download_fetching_title = 2131951691;
  public static int download_format_complete_title = 2131951692;
  public static int download_preparing_download = 2131951693;
  public static int download_starting_message = 2131951694;
  public static int download_starting_title = 2131951701;
  public static int edittext_accessibility_label = 2131951702;
  public static int en_US = 2131951712;
  public static int en_US_code = 2131951714;
  /**
   * Read by PermissionActivity.requestPermission as the dialog's second button label. It is
   * declared far from its title and first-button partners.
   */
  public static int permission_dialog_negative = 2131951719;
  public static int exception_unable_to_parse = 2131951723;
  public static int melcome_github_page = 2131951754;
  public static int grey_500 = 2131951757;
  public static int grey_500_primary = 2131951758;
  public static int grey_500_primary_dark = 2131951759;
  public static int grey_500_primary_light = 2131951760;
  public static int grey_500_primary_text = 2131951761;
  public static int hello_blank_fragment = 2131951762;
  public static int hello_first_fragment = 2131951763;
  public static int hello_second_fragment = 2131951764;
  public static int language = 2131951765;
  public static int language_en_us = 2131951766;
  public static int language_pt_br = 2131951767;
  public static int language_zh_tw = 2131951768;
  public static int header_account_label = 2131951773;
  public static int header_appearance_label = 2131951774;
  public static int header_general_label = 2131951775;
  public static int header_logout_label = 2131951781;
  public static int header_more_info_label = 2131951783;
  public static int permission_warning_title = 2131951786;
  public static int permission_location_rationale = 2131951787;
  public static int permission_camera_rationale = 2131951788;
  public static int permission_microphone_rationale = 2131951799;
  public static int permission_external_storage_rationale = 2131951800;
  public static int permission_site_rationale = 2131951801;
  public static int preferences_screen_theme_dark = 2131951802;
  public static int preferences_screen_theme_light = 2131951803;
  public static int preferences_screen_theme_follow_system = 2131951804;
  public static int main_activity_title = 2131951805;
  public static int mdAmber_700 = 2131951806;
  public static int mdBlue_500 = 2131951814;
  public static int mdBlue_700 = 2131951815;
  public static int mdBlue_800 = 2131951816;
  public static int hint_item_title_edit_text = 2131951817;
  public static int please_wait_a_minute_message = 2131951818;
  public static int please_wait_a_minute_title = 2131951819;
  public static int preferences_screen_title = 2131951820;
  public static int progress_bar_content_description = 2131951821;
  public static int pu1_on = 2131951832;
  public static int pu1_off = 2131951833;
  public static int pu1_icon_content_description = 2131951836;
  public static int pu1_hyperlink_color = 2131951839;
  public static int pu1_accent_color = 2131951840;
  public static int pu1_accent_disabled_color = 2131951841;
  public static int pu1_option_color = 2131951842;
  public static int pu1_option_disabled_color = 2131951843;
  public static int pu1_error_color = 2131951844;
  public static int pu1_error_disabled_color = 2131951845;
  public static int pu1_background_color = 2131951846;
  public static int pu1_background_color_semi_transparent = 2131951847;
  public static int pu1_background_semi_transparent_2 = 2131951851;
  public static int pu1_background_semi_transparent_1 = 2131951852;
  public static int pu1_background_semi_transparent_2_end = 2131951853;
  public static int pu1_background_semi_transparent_2_start = 2131951857;
  public static int pu1_card_background_transparent_1 = 2131951906;
  public static int pu1_card_background_semi_transparent_2 = 2131952002;
  public static int pu1_card_on_background_color_semi_transparent = 2131952009;
  public static int pu1_card_on_background_color_semi_transparent_1 = 2131952010;
  public static int pu1_card_on_background_color_semi_transparent_2 = 2131952011;
  public static int pu1_font_color_light = 2131952012;
  public static int pu1_font_color_dark = 2131952019;
  public static int pu1_font_color_neutral = 2131952020;
  public static int selected = 2131952021;
  public static int unselected = 2131952022;
  public static int orange = 2131952026;
  public static int red = 2131952035;
  public static int green = 2131952036;
  /**
   * Used as the first button label in PermissionActivity's denial dialog.
   */
  public static int permission_dialog_positive = 2131952040;
  public static int yellow = 2131952046;
  public static int magenta = 2131952047;
  public static int gray = 2131952048;
  /**
   * Used as the title of PermissionActivity's denial dialog.
   */
  public static int permission_dialog_title = 2131952049;
  public static int brown = 2131952101;
  public static int guide_repeat_icon_part1 = 2131952104;
  public static int guide_repeat_icon_part2 = 2131952105;
  public static int guide_unlocked_icon_part1 = 2131952106;
  public static int guide_unlocked_icon_part2 = 2131952107;
  public static int guide_repeat_keyboard_part1 = 2131952114;
  public static int guide_repeat_keyboard_part2 = 2131952115;
  public static int guide_special_input_part1 = 2131952118;
  public static int guide_special_input_part2 = 2131952119;
  public static int guide_skip_title_part1 = 2131952123;
  public static int guide_skip_title_part2 = 2131952140;
  public static int guide_skip_content_part1 = 2131952141;
  public static int guide_skip_content_part2 = 2131952142;

  public static int charset = 2131952143;
  public static int und = 2131952144;
  public static int zxx = 2131952145;
  public static int mul = 2131952147;
  public static int mis = 2131952150;
  public static int zxx_alt = 2131952151;
  public static int en = 2131952161;
  public static int ja = 2131952162;
  public static int fr = 2131952163;
  public static int de = 2131952174;
  public static int ko = 2131952175;
  public static int ru = 2131952179;
  public static int zh_cn = 2131952200;
  public static int zh_tw = 2131952205;
  public static int es = 2131952208;
  public static int unknown_language = 2131952209;
  public static int ch = 2131952211;
  public static int month = 2131952212;
  public static int months = 2131952214;
  public static int comma_separator = 2131952218;
  public static int hour = 2131952220;
  public static int hours = 2131952224;
  public static int minute = 2131952225;
  public static int minutes = 2131952231;
  public static int now = 2131952232;
  public static int just_now = 2131952233;
  public static int recently = 2131952237;
  public static int seconds_ago = 2131952238;
  public static int minute_ago = 2131952239;
  public static int minutes_ago = 2131952240;
  public static int hour_ago = 2131952242;
  public static int hours_ago = 2131952247;
  public static int yesterday = 2131952248;

  /**
   * As declared, zero to nine take consecutive values, so nine minus zero is 9. Any arithmetic
   * that builds a digit's id from zero relies on that holding.
   */
  public static int zero = 2131952384;
  public static int one = 2131952385;
  public static int two = 2131952386;
  public static int three = 2131952387;
  public static int four = 2131952388;
  public static int five = 2131952389;
  public static int six = 2131952390;
  public static int seven = 2131952391;
  public static int eight = 2131952392;
  public static int nine = 2131952393;
  public static int decimal_point = 2131952394;
  public static int plus = 2131952395;
  public static int minus = 2131952396;
  public static int multiply = 2131952397;
  public static int divide = 2131952398;
  public static int percent = 2131952399;
  public static int error = 2131952400;
  public static int invalid_expression = 2131952401;
  public static int pin_title = 2131952402;
  public static int create_pin_message = 2131952403;
  public static int pin_created_title = 2131952404;
  public static int pin_created_message = 2131952405;
  public static int ok = 2131952406;
  /**
   * Shares its value with passwordInUse and vault_pin_in_use.
   */
  public static int pin_in_use = 2131952407;
  public static int remove_pin_message = 2131952408;
  /**
   * Shares its value with remove_lock, removeLockConfirm and remove.
   */
  public static int remove_pin = 2131952409;
  /**
   * Shares its value with dismiss, removeLockCancel, lock_cancel and delete_cancel, the largest
   * alias group here.
   */
  public static int cancel = 2131952410;
  /**
   * Shares its value with authPrompt and vault_authenticate_title.
   */
  public static int authenticate_title = 2131952411;
  public static int pin_removed = 2131952412;
  /**
   * Shares its value with wrongPassword and vault_authentication_failed.
   */
  public static int authentication_failed = 2131952413;
  public static int unlock_module_message = 2131952414;
  public static int remove_lock = 2131952409;
  public static int dismiss = 2131952410;
  public static int set_module_pin_message = 2131952415;
  /**
   * Shares its value with storageRationale. read_storage_rationale and recordAudioRationale are
   * separate values.
   */
  public static int storagePermissionRationale = 2131952416;
  public static int sessionClearedTitle = 2131952417;
  public static int sessionClearedMessage = 2131952418;
  public static int downloadStarted = 2131952419;
  public static int urlRequired = 2131952420;
  public static int infoTitle = 2131952421;
  public static int infoMessage = 2131952422;
  public static int downloadTitle = 2131952423;
  public static int downloadMessage = 2131952424;
  public static int download = 2131952425;
  /**
   * Declared with the download strings, but its value is far above its neighbours, so value order
   * says nothing about grouping.
   */
  public static int downloadFailed = 2131952484;
  public static int sslErrorTitle = 2131952426;
  public static int sslErrorMessage = 2131952427;
  public static int saveSucceeded = 2131952428;
  public static int saveFailed = 2131952429;
  public static int timerStatusFormat = 2131952430;
  public static int recordingFailed = 2131952431;
  public static int dialogTitle = 2131952432;
  public static int removeLockMessage = 2131952433;
  public static int removeLockConfirm = 2131952409;
  public static int removeLockCancel = 2131952410;
  public static int authPrompt = 2131952411;
  public static int wrongPassword = 2131952413;
  public static int passwordPrompt = 2131952434;
  public static int passwordInUse = 2131952407;
  public static int stoppedText = 2131952435;
  /**
   * Shares its value with open_failed, and the renameSucceeded and renameFailed fields below
   * likewise share values with their snake-case twins.
   */
  public static int openFailed = 2131952436;
  public static int renameSucceeded = 2131952437;
  public static int renameFailed = 2131952438;
  /**
   * Shares its value with moved_to_trash, and deleteFailed below shares a value with
   * move_to_trash_failed. A change meant only for trash wording needs a new value.
   */
  public static int deleteSucceeded = 2131952439;
  public static int deleteFailed = 2131952440;
  public static int recordAudioRationale = 2131952441;
  public static int storageRationale = 2131952416;
  public static int theme_light = 2131952442;
  public static int theme_dark = 2131952443;
  public static int theme_system = 2131952444;
  public static int stop_recording_first = 2131952445;
  public static int stop_dictating_first = 2131952446;
  public static int authenticate_subtitle = 2131952447;
  public static int lock_cancel = 2131952410;
  public static int import_succeeded = 2131952448;
  public static int import_failed = 2131952449;
  public static int export_succeeded = 2131952450;
  public static int export_failed = 2131952451;
  public static int read_storage_rationale = 2131952452;
  public static int trash_empty = 2131952453;
  public static int folder_empty = 2131952454;
  public static int restore_succeeded = 2131952455;
  public static int restore_failed = 2131952456;
  public static int trash_item_message = 2131952457;
  /**
   * Shares its value with delete_confirm.
   */
  public static int delete = 2131952458;
  public static int restore = 2131952459;
  public static int deleted_for_good = 2131952460;
  public static int open_failed = 2131952436;
  public static int rename_succeeded = 2131952437;
  public static int rename_failed = 2131952438;
  public static int delete_folder_message = 2131952461;
  public static int delete_for_good_message = 2131952462;
  public static int delete_cancel = 2131952410;
  public static int delete_confirm = 2131952458;
  public static int folder_deleted = 2131952463;
  public static int folder_delete_failed = 2131952464;
  public static int moved_to_trash = 2131952439;
  public static int move_to_trash_failed = 2131952440;
  /**
   * The vault_pin_title, vault_remove_pin_message and vault_set_pin_message fields have their own
   * values. The other vault_ fields here are aliases of the general pin and authentication
   * strings.
   */
  public static int vault_pin_title = 2131952465;
  public static int vault_remove_pin_message = 2131952466;
  public static int remove = 2131952409;
  public static int vault_authenticate_title = 2131952411;
  public static int vault_authentication_failed = 2131952413;
  public static int vault_set_pin_message = 2131952467;
  public static int vault_pin_in_use = 2131952407;
  public static int folder_exists = 2131952468;
  public static int folder_create_failed = 2131952469;
  public static int pin_empty = 2131952470;
  public static int pin_too_short = 2131952471;
  public static int name_empty = 2131952472;
  public static int name_invalid = 2131952473;
  public static int name_reserved = 2131952474;
  public static int vault_name = 2131952475;
  public static int vault_description = 2131952476;
  public static int browser_name = 2131952477;
  public static int browser_description = 2131952478;
  public static int recorder_name = 2131952479;
  public static int recorder_description = 2131952480;
  public static int recording_channel = 2131952481;
  public static int recording_notification = 2131952482;
  public static int settings_theme = 2131952483;
  /**
   * The note_ and field_required values start a block well past the rest.
   */
  public static int note_name_required = 2131952896;
  public static int note_saved = 2131952897;
  public static int note_save_failed = 2131952898;
  public static int note_exists = 2131952899;
  public static int note_new_title = 2131952900;
  public static int note_edit_title = 2131952901;
  public static int note_read_failed = 2131952902;
  public static int field_required = 2131952903;
}
