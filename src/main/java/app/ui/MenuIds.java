/*
 * Named int menu ids stored as non-final statics, in a bh1 and pu1 group followed by an unprefixed
 * group. Every value is distinct.
 */
package app.ui;

public final class MenuIds {

  public static int bh1_bottom_app_bar_menu = 2131689474;
  public static int bh1_dialog_spinner_menu = 2131689475;
  public static int bh1_top_app_bar_menu = 2131689476;
  public static int pu1_legacy_menu_top_app_bar = 2131689477;

  public static int browserMenu = 2131689488;
  public static int recordingMenu = 2131689489;
  public static int menu_file = 2131689490;
  public static int menu_folder = 2131689491;
  public static int menu_trash_item = 2131689492;
}
