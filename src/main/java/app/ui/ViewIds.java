/*
 * Copies view ids from the same-named fields of R.id into public static non-final ints. The fields
 * are assigned top to bottom, once, when ViewIds is first initialized. Each field keeps the value
 * its R.id counterpart had at that moment, so reassigning a field here changes nothing in R.id,
 * and R.id is not read again. Several names that look alike copy different R.id fields and must
 * not be mixed up.
 */
package app.ui;

public final class ViewIds {

  /**
   * The action* fields copy separately named R.id fields from action_add, action_delete and
   * action_info_callback, so actionDelete and action_delete are distinct copies.
   */
  public static int actionBack = R.id.actionBack;
  public static int actionCheck = R.id.actionCheck;
  public static int actionClose = R.id.actionClose;
  public static int actionCopy = R.id.actionCopy;
  public static int actionCreate = R.id.actionCreate;
  public static int actionDelete = R.id.actionDelete;
  public static int actionEdit = R.id.actionEdit;
  public static int actionEmoji = R.id.actionEmoji;
  public static int actionFiles = R.id.actionFiles;
  public static int actionGuides = R.id.actionGuides;
  public static int actionInfo = R.id.actionInfo;
  public static int actionInput = R.id.actionInput;
  public static int actionLogout = R.id.actionLogout;
  public static int actionMore = R.id.actionMore;
  public static int actionPick = R.id.actionPick;
  public static int actionPhoto = R.id.actionPhoto;
  public static int actionPlus = R.id.actionPlus;
  public static int actionPreview = R.id.actionPreview;
  public static int actionRefresh = R.id.actionRefresh;
  public static int actionSearch = R.id.actionSearch;
  public static int actionSelectAll = R.id.actionSelectAll;
  public static int actionSend = R.id.actionSend;
  public static int actionShare = R.id.actionShare;
  public static int actionSort = R.id.actionSort;
  public static int actionStar = R.id.actionStar;
  public static int actionStop = R.id.actionStop;
  public static int actionThanks = R.id.actionThanks;
  public static int actionTheme = R.id.actionTheme;
  /**
   * actionTheme0 to actionTheme2 are three separate copies.
   */
  public static int actionTheme0 = R.id.actionTheme0;
  public static int actionTheme1 = R.id.actionTheme1;
  public static int actionTheme2 = R.id.actionTheme2;
  public static int action_add = R.id.action_add;
  public static int action_delete = R.id.action_delete;
  public static int action_info_callback = R.id.action_info_callback;
  public static int appBar = R.id.appBar;
  public static int appBarInner = R.id.appBarInner;
  public static int appBarLayout = R.id.appBarLayout;
  public static int arrowIcon = R.id.arrowIcon;
  public static int arrowIconInput = R.id.arrowIconInput;
  public static int arrowImg = R.id.arrowImg;
  public static int back = R.id.back;
  public static int back_container = R.id.back_container;
  public static int bottomAppBar = R.id.bottomAppBar;
  public static int btn_cancel = R.id.btn_cancel;
  public static int btn_clear_input = R.id.btn_clear_input;
  public static int btn_confirm = R.id.btn_confirm;
  public static int bullet = R.id.bullet;
  /**
   * checkBox and the four checkBox fields that follow are separate copies.
   */
  public static int checkBox = R.id.checkBox;
  public static int checkBoxCopy = R.id.checkBoxCopy;
  public static int checkBoxCreate = R.id.checkBoxCreate;
  public static int checkBoxDelete = R.id.checkBoxDelete;
  public static int checkBoxShare = R.id.checkBoxShare;
  public static int checkIcon = R.id.checkIcon;
  /**
   * The user and variant guide sets are parallel. Each has a cl field with Header and Parent
   * variants, plus a plain field with Arrow and Rv variants, as the userGuides and variantGuides
   * fields further down show.
   */
  public static int clUserGuides = R.id.clUserGuides;
  public static int clUserGuidesHeader = R.id.clUserGuidesHeader;
  public static int clUserGuidesParent = R.id.clUserGuidesParent;
  public static int clVariantGuides = R.id.clVariantGuides;
  public static int clVariantGuidesHeader = R.id.clVariantGuidesHeader;
  public static int clVariantGuidesParent = R.id.clVariantGuidesParent;
  public static int collapsingToolbar = R.id.collapsingToolbar;
  public static int container = R.id.container;
  public static int containerCheckAll = R.id.containerCheckAll;
  public static int containerNotice = R.id.containerNotice;
  public static int contentTextView = R.id.contentTextView;
  public static int date = R.id.date;
  public static int dialogView = R.id.dialogView;
  public static int editText = R.id.editText;
  public static int editTextSecure = R.id.editTextSecure;
  public static int email = R.id.email;
  public static int emailTextView = R.id.emailTextView;
  public static int emojiPanel = R.id.emojiPanel;
  public static int emojiPanelParent = R.id.emojiPanelParent;
  public static int extraInfo = R.id.extraInfo;
  public static int header = R.id.header;
  public static int inputEditText = R.id.inputEditText;
  public static int inputIconCard = R.id.inputIconCard;
  public static int inputIconGuide = R.id.inputIconGuide;
  public static int inputLayout = R.id.inputLayout;
  /**
   * material_message, message and messageText copy three different R.id fields.
   */
  public static int material_message = R.id.material_message;
  public static int materialCard = R.id.materialCard;
  public static int mdBlue_800Background = R.id.mdBlue_800Background;
  public static int message = R.id.message;
  public static int messageText = R.id.messageText;
  public static int meta = R.id.meta;
  public static int name = R.id.name;
  public static int nestedScrollView = R.id.nestedScrollView;
  public static int noticeText = R.id.noticeText;
  public static int panelCenter = R.id.panelCenter;

  public static int panelLeft = R.id.panelLeft;
  public static int panelRight = R.id.panelRight;
  public static int pin = R.id.pin;
  public static int radioButton = R.id.radioButton;
  public static int recyclerView = R.id.recyclerView;
  /**
   * secureStatus and secureStatus_TextView are separate copies, as are sendStatus and
   * sendStatus_TextView.
   */
  public static int secureStatus = R.id.secureStatus;
  public static int secureStatus_TextView = R.id.secureStatus_TextView;
  public static int selectionIndicator = R.id.selectionIndicator;
  public static int sendByEnter = R.id.sendByEnter;
  public static int sendByModifierEnter = R.id.sendByModifierEnter;
  public static int sendStatus = R.id.sendStatus;
  public static int sendStatus_TextView = R.id.sendStatus_TextView;
  public static int separatorBeforeVariantParent = R.id.separatorBeforeVariantParent;
  public static int settings = R.id.settings;
  /**
   * settingsButton and settings_button below copy different R.id fields.
   */
  public static int settingsButton = R.id.settingsButton;
  public static int settingsIcon = R.id.settingsIcon;
  public static int subtitle = R.id.subtitle;
  public static int switchCompat = R.id.switchCompat;
  public static int tabLayout = R.id.tabLayout;
  public static int textView = R.id.textView;
  public static int textView0 = R.id.textView0;
  public static int textView1 = R.id.textView1;
  public static int textView2 = R.id.textView2;
  public static int textView_help = R.id.textView_help;
  public static int textviewTitle = R.id.textviewTitle;
  public static int textviewTitleContainer = R.id.textviewTitleContainer;
  public static int timestamp = R.id.timestamp;
  public static int toolbar = R.id.toolbar;
  public static int tv0 = R.id.tv0;
  public static int tv1 = R.id.tv1;
  public static int tv2 = R.id.tv2;
  public static int tvInputPlaceholder = R.id.tvInputPlaceholder;
  public static int tvSelectedTheme = R.id.tvSelectedTheme;
  public static int tvSelectedThemeValue = R.id.tvSelectedThemeValue;
  /**
   * These three and the variantGuides three complete the parallel guide sets begun with the cl
   * fields.
   */
  public static int userGuides = R.id.userGuides;
  public static int userGuidesArrow = R.id.userGuidesArrow;
  public static int userGuidesRv = R.id.userGuidesRv;
  public static int variantGuides = R.id.variantGuides;
  public static int variantGuidesArrow = R.id.variantGuidesArrow;
  public static int variantGuidesRv = R.id.variantGuidesRv;
  public static int versionTextView = R.id.versionTextView;
  public static int viewOverLay = R.id.viewOverLay;
  public static int viewOverWrapper = R.id.viewOverWrapper;
  public static int viewPager2 = R.id.viewPager2;
  public static int viewShadow = R.id.viewShadow;
  public static int viewShadowInput = R.id.viewShadowInput;
  public static int weekday = R.id.weekday;
  public static int welcomeHeader = R.id.welcomeHeader;
  public static int welcomeText = R.id.welcomeText;
  /**
   * yearText and yearText0 are separate copies.
   */
  public static int yearContainer = R.id.yearContainer;
  public static int yearText = R.id.yearText;
  public static int yearText0 = R.id.yearText0;

  /**
   * The fields from here on form a second group. It mixes snake case and camel case and is not in
   * alphabetical order.
   */
  public static int promptTitle = R.id.promptTitle;
  public static int nameConfirm = R.id.nameConfirm;
  public static int openEntryItem = R.id.openEntryItem;
  public static int storagePath = R.id.storagePath;
  public static int deleteForGoodItem = R.id.deleteForGoodItem;
  public static int termsLink = R.id.termsLink;
  public static int passwordInput = R.id.passwordInput;
  public static int storageLock = R.id.storageLock;
  public static int storageLoading = R.id.storageLoading;
  public static int restoreItem = R.id.restoreItem;
  public static int storageList = R.id.storageList;
  public static int renameEntryItem = R.id.renameEntryItem;
  /**
   * The duration options come in Card and Label pairs, 20Min, 60Min and 4Hour, with one
   * durationConfirm field and no label for it.
   */
  public static int duration60MinCard = R.id.duration60MinCard;
  public static int duration60MinLabel = R.id.duration60MinLabel;
  public static int duration20MinCard = R.id.duration20MinCard;
  public static int passwordConfirm = R.id.passwordConfirm;
  public static int duration20MinLabel = R.id.duration20MinLabel;
  public static int storageActions = R.id.storageActions;
  public static int duration4HourCard = R.id.duration4HourCard;
  public static int durationConfirm = R.id.durationConfirm;
  public static int duration4HourLabel = R.id.duration4HourLabel;
  /**
   * backButton, back_button, backspace_card and storageBack each copy a different R.id field, so
   * using one where another was meant picks the wrong view.
   */
  public static int backButton = R.id.backButton;
  public static int back_button = R.id.back_button;
  /**
   * Besides a card and label, backspace also has an icon field, unlike the other keys.
   */
  public static int backspace_card = R.id.backspace_card;
  public static int backspace_icon = R.id.backspace_icon;
  public static int backspace_label = R.id.backspace_label;
  public static int storageImport = R.id.storageImport;
  public static int storageEmptyText = R.id.storageEmptyText;
  /**
   * The keys follow a card and label pattern: digits zero to nine, operators, clear, decimal,
   * paren, percent and sign each have both. equals_card has no label field.
   */
  public static int clear_card = R.id.clear_card;
  public static int clear_label = R.id.clear_label;
  public static int exportEntryItem = R.id.exportEntryItem;
  public static int decimal_card = R.id.decimal_card;
  public static int decimal_label = R.id.decimal_label;
  public static int deleteItem = R.id.deleteItem;
  public static int divide_card = R.id.divide_card;
  public static int divide_label = R.id.divide_label;
  public static int downloadsItem = R.id.downloadsItem;
  public static int eight_card = R.id.eight_card;
  public static int eight_label = R.id.eight_label;
  public static int emptyText = R.id.emptyText;
  public static int equals_card = R.id.equals_card;
  public static int exitItem = R.id.exitItem;
  public static int expression_scroll = R.id.expression_scroll;
  public static int expression_text = R.id.expression_text;
  public static int fileIcon = R.id.fileIcon;
  public static int fileMenu = R.id.fileMenu;
  public static int fileSubtitle = R.id.fileSubtitle;
  public static int fileTitle = R.id.fileTitle;
  public static int five_card = R.id.five_card;
  public static int five_label = R.id.five_label;
  public static int four_card = R.id.four_card;
  public static int four_label = R.id.four_label;
  public static int storageBack = R.id.storageBack;
  public static int goButton = R.id.goButton;
  public static int hapticSwitch = R.id.hapticSwitch;
  public static int infoItem = R.id.infoItem;
  public static int insetsRoot = R.id.insetsRoot;
  /**
   * This field copies R.id.promptIcon. DrawableIds.promptIcon is a different field with a literal
   * value, so the two are not interchangeable.
   */
  public static int promptIcon = R.id.promptIcon;
  public static int loadingIndicator = R.id.loadingIndicator;
  public static int nameCancel = R.id.nameCancel;
  public static int main = R.id.main;
  public static int menuButton = R.id.menuButton;
  /**
   * positiveCard and positiveLabel form one pair and negativeCard and negativeLabel another.
   * cancelButton, cancelCard and nameCancel are three separate copies.
   */
  public static int negativeLabel = R.id.negativeLabel;
  public static int minus_card = R.id.minus_card;
  public static int minus_label = R.id.minus_label;
  public static int moduleDescription = R.id.moduleDescription;
  public static int moduleIcon = R.id.moduleIcon;
  public static int moduleLock = R.id.moduleLock;
  public static int moduleName = R.id.moduleName;
  public static int moduleRunning = R.id.moduleRunning;
  public static int modules_list = R.id.modules_list;
  public static int modules_root = R.id.modules_root;
  public static int multiply_card = R.id.multiply_card;
  public static int multiply_label = R.id.multiply_label;
  public static int cancelButton = R.id.cancelButton;
  public static int negativeCard = R.id.negativeCard;
  public static int nine_card = R.id.nine_card;
  public static int nine_label = R.id.nine_label;
  public static int storageRoot = R.id.storageRoot;
  public static int one_card = R.id.one_card;
  public static int one_label = R.id.one_label;
  public static int openMenuItem = R.id.openMenuItem;
  public static int paren_card = R.id.paren_card;
  public static int paren_label = R.id.paren_label;
  public static int percent_card = R.id.percent_card;
  public static int percent_label = R.id.percent_label;
  public static int plus_card = R.id.plus_card;
  public static int plus_label = R.id.plus_label;
  public static int positiveCard = R.id.positiveCard;
  public static int positiveLabel = R.id.positiveLabel;
  public static int premiumRow = R.id.premiumRow;
  /**
   * premiumRow and premium_banner copy different R.id fields.
   */
  public static int premium_banner = R.id.premium_banner;
  public static int preview_scroll = R.id.preview_scroll;
  public static int preview_text = R.id.preview_text;
  public static int privacyRow = R.id.privacyRow;
  public static int progressIndicator = R.id.progressIndicator;
  public static int deleteEntryItem = R.id.deleteEntryItem;
  public static int recorderToggle = R.id.recorderToggle;
  public static int recordingCard = R.id.recordingCard;
  public static int recordingsList = R.id.recordingsList;
  public static int renameItem = R.id.renameItem;
  public static int result_scroll = R.id.result_scroll;
  public static int result_text = R.id.result_text;
  public static int rootLayout = R.id.rootLayout;
  public static int saveItem = R.id.saveItem;
  public static int screenshotSwitch = R.id.screenshotSwitch;
  public static int settingsRoot = R.id.settingsRoot;
  /**
   * settings_button pairs in name only with settingsButton above; the two copy different R.id
   * fields.
   */
  public static int settings_button = R.id.settings_button;
  public static int seven_card = R.id.seven_card;
  public static int seven_label = R.id.seven_label;
  public static int share_button = R.id.share_button;
  public static int sign_card = R.id.sign_card;
  public static int sign_label = R.id.sign_label;
  public static int six_card = R.id.six_card;
  public static int six_label = R.id.six_label;
  public static int startCard = R.id.startCard;
  public static int statusText = R.id.statusText;
  public static int stopCard = R.id.stopCard;
  public static int subtitleView = R.id.subtitleView;
  public static int supportRow = R.id.supportRow;
  public static int promptMessage = R.id.promptMessage;
  public static int termsRow = R.id.termsRow;
  /**
   * themeNumberKey and themeOperatorKey each have a matching Label field.
   */
  public static int themeNumberKey = R.id.themeNumberKey;
  public static int themeNumberLabel = R.id.themeNumberLabel;
  public static int themeOperatorKey = R.id.themeOperatorKey;
  public static int themeOperatorLabel = R.id.themeOperatorLabel;
  public static int themePreview = R.id.themePreview;
  public static int themeRow = R.id.themeRow;
  public static int themeSelected = R.id.themeSelected;
  public static int themeValue = R.id.themeValue;
  public static int themesList = R.id.themesList;
  /**
   * themes_button is separate from the camel-case theme fields.
   */
  public static int themes_button = R.id.themes_button;
  public static int three_card = R.id.three_card;
  public static int three_label = R.id.three_label;
  public static int timerText = R.id.timerText;
  public static int titleView = R.id.titleView;
  public static int two_card = R.id.two_card;
  public static int two_label = R.id.two_label;
  public static int nameInput = R.id.nameInput;
  public static int urlInput = R.id.urlInput;
  public static int progressMessage = R.id.progressMessage;
  public static int webView = R.id.webView;
  public static int storageNewFolder = R.id.storageNewFolder;
  public static int zero_card = R.id.zero_card;
  public static int zero_label = R.id.zero_label;
  /**
   * The four note fields and sheetConfirm copy their own R.id fields.
   */
  public static int noteIcon = R.id.noteIcon;
  public static int noteTitle = R.id.noteTitle;
  public static int noteNameInput = R.id.noteNameInput;
  public static int noteContentInput = R.id.noteContentInput;
  public static int sheetConfirm = R.id.sheetConfirm;
  public static int phoneInput = R.id.phoneInput;
  /**
   * The options come in Card and Label pairs: back and front camera, flash on and off, small,
   * medium and large, and options one to three.
   */
  public static int backCameraCard = R.id.backCameraCard;
  public static int frontCameraCard = R.id.frontCameraCard;
  public static int flashOnCard = R.id.flashOnCard;
  public static int flashOffCard = R.id.flashOffCard;
  public static int smallCard = R.id.smallCard;
  public static int mediumCard = R.id.mediumCard;
  public static int largeCard = R.id.largeCard;
  public static int optionOneCard = R.id.optionOneCard;
  public static int optionTwoCard = R.id.optionTwoCard;
  public static int optionThreeCard = R.id.optionThreeCard;
  /**
   * cancelCard and applyCard have no Label partner.
   */
  public static int cancelCard = R.id.cancelCard;
  public static int applyCard = R.id.applyCard;
  public static int backCameraLabel = R.id.backCameraLabel;
  public static int frontCameraLabel = R.id.frontCameraLabel;
  public static int flashOnLabel = R.id.flashOnLabel;
  public static int flashOffLabel = R.id.flashOffLabel;
  public static int smallLabel = R.id.smallLabel;
  public static int mediumLabel = R.id.mediumLabel;
  public static int largeLabel = R.id.largeLabel;
  public static int optionOneLabel = R.id.optionOneLabel;
  public static int optionTwoLabel = R.id.optionTwoLabel;
  public static int optionThreeLabel = R.id.optionThreeLabel;
  /**
   * helpLabel has no Card partner.
   */
  public static int helpLabel = R.id.helpLabel;
}
