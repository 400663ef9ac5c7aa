/*
 * Named int drawable ids stored as non-final statics. Several names are aliases with equal values:
 * ic_lock, promptIcon and vaultPromptIcon share one value, lockedIcon and ic_locked share another,
 * and unlockedIcon and ic_unlocked share a third. Comparing ids therefore cannot tell aliases
 * apart.
 */
package app.ui;

public final class DrawableIds {
  /**
   * The ic_feather fields all end in _svg, and their values are not contiguous.
   */
  public static int ic_feather_check_svg = 2131230969;

  public static int ic_feather_trash_2_svg = 2131230976;
  public static int ic_feather_copy_svg = 2131230980;
  public static int ic_feather_star_svg = 2131230986;
  public static int ic_feather_smile_svg = 2131230988;
  public static int ic_feather_share_2_svg = 2131230989;
  public static int ic_feather_search_svg = 2131230990;
  public static int ic_feather_refresh_ccw_svg = 2131230991;
  public static int ic_feather_menu_svg = 2131230992;
  public static int ic_feather_message_circle_svg = 2131230993;
  public static int ic_feather_log_out_svg = 2131230994;
  public static int ic_feather_info_svg = 2131230999;
  public static int ic_feather_image_svg = 2131231003;
  public static int ic_feather_file_text_svg = 2131231011;
  public static int ic_feather_file_svg = 2131231012;
  public static int ic_feather_edit_2_svg = 2131231020;
  public static int ic_feather_edit_1_svg = 2131231021;
  public static int ic_feather_download_svg = 2131231022;
  public static int ic_feather_corner_up_right_svg = 2131231024;
  public static int ic_feather_chevron_down_svg = 2131231029;
  public static int ic_feather_camera_svg = 2131231034;
  public static int ic_feather_bookmark_svg = 2131231036;
  public static int ic_feather_award_svg = 2131231037;
  public static int ic_feather_arrow_up_svg = 2131231038;
  public static int ic_feather_arrow_left_svg = 2131231039;

  /**
   * Each alias is a separate field, so reassigning one leaves its partners holding the old value.
   */
  public static int ic_lock = 2131231232;
  public static int promptIcon = 2131231232;
  public static int vaultPromptIcon = 2131231232;
  public static int lockedIcon = 2131231233;
  public static int ic_locked = 2131231233;
  public static int unlockedIcon = 2131231234;
  public static int ic_unlocked = 2131231234;
  public static int ic_recording = 2131231235;
  public static int ic_folder = 2131231236;
  public static int ic_file = 2131231237;
  public static int ic_image = 2131231238;
  public static int ic_video = 2131231239;
  public static int ic_audio = 2131231240;
  public static int ic_document = 2131231241;
  public static int ic_vault = 2131231242;
  public static int ic_browser = 2131231243;
  public static int ic_recorder = 2131231244;
  /**
   * The two note icon fields have values well after the rest of this group.
   */
  public static int ic_note_new = 2131231392;
  public static int ic_note_edit = 2131231393;
}
