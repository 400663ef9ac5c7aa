/*
 * Groups named int color ids by prefix, with blank lines between groups. Every field is a public
 * static non-final int, so it is not a compile-time constant and is read at run time. Any code can
 * reassign a field, and the new value is then seen by every later reader in the process.
 */
package app.ui;

public final class ColorIds {

  /**
   * Because these fields are not constant expressions, they cannot be used as case labels in a
   * switch, so callers must compare them with if or else.
   */
  public static int black = 2131099706;
  public static int black_f7 = 2131099707;
  public static int black_7f = 2131099708;
  public static int black_66 = 2131099709;
  public static int black_33 = 2131099710;
  public static int blue = 2131099711;
  public static int cyan = 2131099712;
  public static int fuchsia = 2131099713;
  public static int gray = 2131099714;
  public static int green = 2131099715;
  public static int grey = 2131099716;
  public static int lime = 2131099735;
  public static int maroon = 2131099736;
  public static int navy = 2131099737;
  public static int olive = 2131099738;
  public static int orange = 2131099739;
  public static int purple = 2131099740;
  public static int red = 2131099741;
  public static int silver = 2131099742;
  public static int teal = 2131099743;
  public static int transparent = 2131099744;
  public static int transparent_3f = 2131099745;
  public static int white = 2131099746;
  public static int white_7f = 2131099747;
  public static int white_66 = 2131099748;
  public static int white_33 = 2131099749;
  public static int yellow = 2131099750;
  public static int yellow_dark = 2131099751;

  /**
   * Four parallel sets, cn1 to cn4, each with an accent, item_bg and item_bg_top field. Adding a
   * fifth set means adding all three.
   */
  public static int cn1_accent = 2131099752;
  public static int cn1_item_bg = 2131099753;
  public static int cn1_item_bg_top = 2131099754;
  public static int cn2_accent = 2131099774;
  public static int cn2_item_bg = 2131099775;
  public static int cn2_item_bg_top = 2131099776;
  public static int cn3_accent = 2131099777;
  public static int cn3_item_bg = 2131099778;
  public static int cn3_item_bg_top = 2131099779;
  public static int cn4_accent = 2131099780;
  public static int cn4_item_bg = 2131099781;
  public static int cn4_item_bg_top = 2131099782;
  /**
   * Only the eight material_dynamic names listed here exist as fields, and any other shade needs
   * its own field before code can use it.
   */
  public static int material_dynamic_neutral100 = 2131099838;
  public static int material_dynamic_neutral30 = 2131099842;
  public static int material_dynamic_neutral_variant80 = 2131099844;
  public static int material_dynamic_neutral_variant30 = 2131099845;
  public static int material_dynamic_primary40 = 2131099846;
  public static int material_dynamic_primary80 = 2131099847;
  public static int material_dynamic_primary_container80 = 2131099848;
  public static int material_dynamic_tertiary80 = 2131099849;

  /**
   * The md_blue fields cover l50 to l900 plus three l900 variants. Declaration order does not
   * follow the number in the name: l500 comes before l50.
   */
  public static int md_blue_l100 = 2131099850;
  public static int md_blue_l200 = 2131099851;
  public static int md_blue_l300 = 2131099852;
  public static int md_blue_l400 = 2131099853;
  public static int md_blue_l500 = 2131099856;
  public static int md_blue_l50 = 2131099857;
  public static int md_blue_l600 = 2131099858;
  public static int md_blue_l700 = 2131099859;
  public static int md_blue_l800 = 2131099860;
  public static int md_blue_l900 = 2131099861;
  public static int md_blue_l900_transparent_f7 = 2131099862;
  public static int md_blue_l900_transparent_7f = 2131099863;
  public static int md_blue_l900_transparent_66 = 2131099866;

  public static int font_title = 2131100467;

  /**
   * The pu1 black and white fields come in matching pairs with the same eleven suffixes, 01 to 35.
   * The white 35 value does not directly follow white 30 the way the others follow each other.
   */
  public static int pu1_black_transparent_01 = 2131100607;
  public static int pu1_black_transparent_02 = 2131100608;
  public static int pu1_black_transparent_03 = 2131100609;
  public static int pu1_black_transparent_04 = 2131100610;
  public static int pu1_black_transparent_05 = 2131100611;
  public static int pu1_black_transparent_10 = 2131100612;
  public static int pu1_black_transparent_15 = 2131100613;
  public static int pu1_black_transparent_20 = 2131100614;
  public static int pu1_black_transparent_25 = 2131100615;
  public static int pu1_black_transparent_30 = 2131100616;
  public static int pu1_black_transparent_35 = 2131100617;
  public static int pu1_white_transparent_01 = 2131100624;
  public static int pu1_white_transparent_02 = 2131100625;
  public static int pu1_white_transparent_03 = 2131100626;
  public static int pu1_white_transparent_04 = 2131100627;
  public static int pu1_white_transparent_05 = 2131100628;
  public static int pu1_white_transparent_10 = 2131100629;
  public static int pu1_white_transparent_15 = 2131100630;
  public static int pu1_white_transparent_20 = 2131100631;
  public static int pu1_white_transparent_25 = 2131100632;
  public static int pu1_white_transparent_30 = 2131100633;
  public static int pu1_white_transparent_35 = 2131100641;

  /**
   * A separate unprefixed set with suffixes 02, 04, 06, 10 and 12 for both white and black. These
   * are distinct fields with different values from the pu1 ones above.
   */
  public static int white_transparent_02 = 2131100642;
  public static int white_transparent_04 = 2131100643;
  public static int white_transparent_06 = 2131100644;
  public static int white_transparent_10 = 2131100645;
  public static int white_transparent_12 = 2131100646;
  public static int black_transparent_02 = 2131100647;
  public static int black_transparent_04 = 2131100648;
  public static int black_transparent_06 = 2131100660;
  public static int black_transparent_10 = 2131100661;
  public static int black_transparent_12 = 2131100663;
  /**
   * Eight bh1 fields cover the toolbar, tabs, progress bar, selected item and accent under one
   * prefix.
   */
  public static int bh1_toolbar_bg = 2131100664;
  public static int bh1_toolbar_bg_top = 2131100665;
  public static int bh1_tab_indicator_bg = 2131100666;
  public static int bh1_tab_no_selected_text = 2131100667;
  public static int bh1_tab_selected_text = 2131100668;
  public static int bh1_progress_bar = 2131100669;
  public static int bh1_selected_item_bg = 2131100670;
  public static int bh1_accent = 2131100671;

  /**
   * Two separate selected or unselected sets: option_* names in snake case and selectedCard-style
   * names in camel case. They hold different values and are not interchangeable.
   */
  public static int option_selected = 2131100928;
  public static int option_unselected = 2131100929;
  public static int option_selected_text = 2131100930;
  public static int option_unselected_text = 2131100931;
  public static int selectedCard = 2131101088;
  public static int unselectedCard = 2131101089;
  public static int selectedText = 2131101090;
  public static int unselectedText = 2131101091;
}
