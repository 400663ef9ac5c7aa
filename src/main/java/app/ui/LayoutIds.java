/*
 * Named int layout ids stored as non-final statics in three groups: bh1-prefixed, pu1-prefixed,
 * and unprefixed names that mix snake case and camel case. No two fields here share a value.
 */
package app.ui;

public final class LayoutIds {

  /**
   * The bh1 group: activity, alert dialog, dialog and fragment layouts, including three numbered
   * tab fragments, tab0 to tab2.
   */
  public static int bh1_activity_draw_sign_on_bitmap = 2131558428;
  public static int bh1_activity_edit_actual_rect = 2131558429;
  public static int bh1_activity_edit_default_rect = 2131558430;
  public static int bh1_activity_settings = 2131558433;
  public static int bh1_activity_view_pdf = 2131558434;
  public static int bh1_alert_dialog_input_password = 2131558435;
  public static int bh1_alert_dialog_title_message_singlechoice = 2131558437;
  public static int bh1_check_box_set = 2131558439;
  public static int bh1_dialog_about = 2131558440;
  public static int bh1_dialog_licenses = 2131558441;
  public static int bh1_fragment_datetime_set = 2131558473;
  public static int bh1_fragment_set_default_canvas = 2131558474;
  public static int bh1_fragment_set_default_rect = 2131558476;
  public static int bh1_fragment_tab0 = 2131558477;
  public static int bh1_fragment_tab1 = 2131558478;
  public static int bh1_fragment_tab2 = 2131558479;
  /**
   * The pu1 group: preference rows, recycler items, a toolbar and a pager item.
   */
  public static int pu1_preference_checkbox = 2131558480;
  public static int pu1_preference_seekbar = 2131558481;
  public static int pu1_preference_switch = 2131558482;
  public static int pu1_preference_text = 2131558489;
  public static int pu1_recycler_view_item = 2131558490;
  public static int pu1_recycler_view_section_header = 2131558492;
  public static int pu1_toolbar = 2131558497;
  public static int pu1_view_pager_item = 2131558498;

  /**
   * Unprefixed names mix styles, as in activity_main beside activityBrowser and dialogMessage, so
   * look a field up by its exact name.
   */
  public static int activity_main = 2131558656;
  public static int activity_modules = 2131558657;
  public static int activityCalculatorThemes = 2131558658;
  public static int activity_settings = 2131558659;
  public static int activityBrowser = 2131558660;
  public static int voiceRecorderLayout = 2131558661;
  public static int activity_storage = 2131558662;
  public static int dialogMessage = 2131558663;
  public static int dialog_password = 2131558664;
  public static int dialog_folder_name = 2131558665;
  public static int dialog_rename = 2131558666;
  public static int dialog_duration = 2131558667;
  public static int item_module = 2131558668;
  public static int item_file = 2131558669;
  public static int item_theme = 2131558670;
  public static int dialog_progress = 2131558687;
  public static int sheet_note_editor = 2131558816;
  public static int sheet_credentials = 2131558817;
  public static int dialogOptions = 2131558818;
}
