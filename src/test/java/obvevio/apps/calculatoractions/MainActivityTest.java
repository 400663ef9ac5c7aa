/*
 * Drives the calculator screen under Robolectric by clicking its key views and reading back its
 * text views. It checks how expressions are built and evaluated, percent handling, creating and
 * removing a PIN through the sign key, PINs that open other screens, choosing a theme, and the
 * night mode applied when a screen is created. Before each test a fresh activity is built and
 * taken through its lifecycle. The helpers type, text and enterPin all act on that activity or on
 * the latest dialog Robolectric recorded, so a dialog must be open before enterPin is called.
 * Several tests read or set package-level fields of the activity directly.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Locale;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.biometric.BiometricResults;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;
import app.prefs.PasswordStore;
import app.themes.ThemeProvider;
import app.ui.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.telriro.premiumhelper.PremiumHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can pause and resume the same activity later, which makes it re-read stored
     * state such as the theme and the purchase.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before any click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks one key view per character. '(' and ')' both map to the single paren_card, so the
     * activity decides which bracket goes in. Any unlisted character, such as '<', falls through
     * to backspace. For example, "12+3*2" clicks one, two, plus, three, multiply and two.
     */
    void type(String keys) {
        for (char key : keys.toCharArray()) {
            // A digit's offset from '0' indexes the array, so '7' - '0' = 7 picks seven_card.
            // indexOf keeps non-digits out of that lookup.
            int id = "0123456789".indexOf(key) >= 0
                    ? new int[]{ViewIds.zero_card, ViewIds.one_card, ViewIds.two_card, ViewIds.three_card,
                    ViewIds.four_card, ViewIds.five_card, ViewIds.six_card, ViewIds.seven_card,
                    ViewIds.eight_card, ViewIds.nine_card}[key - '0']
                    : key == '.' ? ViewIds.decimal_card : key == '+' ? ViewIds.plus_card
                    : key == '-' ? ViewIds.minus_card : key == '*' ? ViewIds.multiply_card
                    : key == '/' ? ViewIds.divide_card : key == '%' ? ViewIds.percent_card
                    : key == '(' || key == ')' ? ViewIds.paren_card : key == '=' ? ViewIds.equals_card
                    : key == 'C' ? ViewIds.clear_card : ViewIds.backspace_card;
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Casts to TextView, so the id must belong to a text view or this throws ClassCastException.
     */
    String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the open PIN prompt and confirms. */
    Dialog enterPin(String pin) {
        // Takes whatever dialog was shown last. When an error keeps the prompt open, a second call
        // types into that same prompt again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(ViewIds.passwordInput)).setText(pin);
        dialog.findViewById(ViewIds.passwordConfirm).performClick();
        return dialog;
    }

    @Test
    public void keysBuildEvaluateAndRecallTheExpression() {
        // The multiply key is displayed as ×, and the preview shows the value before = is pressed:
        // 3×2 is done first, then 12+6 = 18.
        type("12+3*2");
        assertEquals("12+3×2", text(ViewIds.expression_text));
        assertEquals("= 18", text(ViewIds.preview_text));
        // After =, the result takes the expression line and the old expression moves to
        // result_text. Clicking result_text then puts that expression back for editing.
        type("=");
        assertEquals("18", text(ViewIds.expression_text));
        assertEquals("12+3×2", text(ViewIds.result_text));
        activity.findViewById(ViewIds.result_text).performClick();
        assertEquals("12+3×2", text(ViewIds.expression_text));
        // A single backspace removes one character, while a long press clears the whole
        // expression.
        type("<");
        assertEquals("12+3×", text(ViewIds.expression_text));
        activity.findViewById(ViewIds.backspace_card).performLongClick();
        assertEquals("", text(ViewIds.expression_text));
        type("(2+3)/4=");
        assertEquals("1.25", text(ViewIds.expression_text));
        type("C");
        // The percent applies to the left number: 10% of 200 is 20, and 200-20 = 180.
        type("200-10%=");
        assertEquals("180", text(ViewIds.expression_text));
        // C clears first. The shared paren key gives '(' at the start and ')' after 1+2, so (3)×3
        // = 9.
        type("C(1+2)*3=");
        assertEquals("9", text(ViewIds.expression_text));
    }

    @Test
    public void aFractionalResultKeepsCalculatingWhereTheLocaleWritesACommaInstead() {
        // The locale is restored in finally so later tests keep their default even if setup
        // throws. Only this activity's creation sees the German locale, which writes decimals with
        // a comma.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            Locale.setDefault(locale);
        }
        type("1/4=");
        assertEquals("0.25", text(ViewIds.expression_text));
        // The result 0.25 is used as an operand again: 0.25+1 = 1.25, so the stored result must
        // still parse.
        type("+1=");
        assertEquals("1.25", text(ViewIds.expression_text));
    }

    @Test
    public void anInvalidExpressionShowsTheError() {
        // Division by zero leaves the preview field at "= Error" and shows a toast, rather than
        // producing a number.
        type("5/0=");
        assertEquals("= Error", activity.previewText);
        assertEquals("Invalid expression", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void percentConversion() {
        // The expected values show two cases. After + or -, the percent is taken of the left
        // number and computed, so 200+20 gives 220.0. Standing alone or after *, it becomes an
        // (n/100) group left in the expression.
        assertEquals("220.0", activity.convertPercent("200+10%"));
        assertEquals("180.0", activity.convertPercent("200-10%"));
        assertEquals("(50/100)", activity.convertPercent("50%"));
        assertEquals("2*(50/100)", activity.convertPercent("2*50%"));
    }

    @Test
    public void operatorDetection() {
        // A leading minus counts as an operator when scanning from index 0, but "12" from index 1
        // has none. The dot in 1.5 is not counted as an operator.
        activity.expression = "-12";
        assertTrue(activity.hasOperatorFrom(0));
        assertFalse(activity.hasOperatorFrom(1));
        activity.expression = "1.5";
        assertFalse(activity.hasOperatorFrom(0));
    }

    @Test
    public void signKeyCreatesThePinThenTogglesTheSign() {
        // A module PIN of 5555 is stored first, so the prompt later rejects that value as already
        // in use.
        PasswordStore store = PasswordStore.create(activity);
        store.putEntry("gallery", "5555");
        // The sign key pulses while no PIN is set
        activity.lastTheme = null;
        // Clearing lastTheme makes applyTheme run again against the current state. With no
        // hidden-tools PIN stored, the sign key's animator is expected to be running.
        activity.applyTheme();
        assertTrue(activity.colorAnimator.isStarted());

        activity.findViewById(ViewIds.sign_card).performClick();
        // Idling the main looper lets the dialog's posted layout run. The checks that follow need
        // real sizes: both controls are non-zero and the dialog spans the full display width.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.findViewById(ViewIds.passwordInput).getHeight() > 0 && shown.findViewById(ViewIds.passwordConfirm).getWidth() > 0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.getWindow().getDecorView().getWidth());
        // Each entry is checked in turn. Blank input gives "Enter a PIN", three characters are too
        // short, and 5555 is a duplicate that only toasts and keeps the prompt open. Finally 1234
        // is saved under the hidden_tools key.
        Dialog prompt = enterPin("  ");
        assertEquals("Enter a PIN", ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).getError().toString());
        enterPin("123");
        assertEquals("The PIN needs at least 4 characters",
                ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).getError().toString());
        enterPin("5555");
        assertEquals("This PIN is already in use", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterPin("1234");
        assertEquals("1234", store.prefs.getString("hidden_tools", null));

        // Once the PIN is saved, a confirmation dialog follows. Closing it stops the pulsing
        // animation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("PIN created", ((android.widget.TextView) confirm.findViewById(ViewIds.titleView)).getText());
        confirm.findViewById(ViewIds.negativeCard).performClick();
        assertFalse(activity.colorAnimator.isStarted());

        // With a PIN now set, the sign key negates the expression instead of prompting, so 7
        // becomes -7.
        type("7");
        activity.findViewById(ViewIds.sign_card).performClick();
        assertEquals("-7", text(ViewIds.expression_text));
    }

    @Test
    public void longPressRemovesThePinAfterConfirming() {
        PasswordStore store = PasswordStore.create(activity);
        // With a PIN already set, a long press on the sign key offers removal rather than
        // creation.
        store.setHiddenTools("1234");
        activity.findViewById(ViewIds.sign_card).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Remove", ((android.widget.TextView) confirm.findViewById(ViewIds.negativeLabel)).getText());
        confirm.findViewById(ViewIds.negativeCard).performClick();
        // The failure code passed here leaves the PIN in place and produces the lockout toast, so
        // removal needs a successful authentication.
        BiometricResults.fail(activity, 7);
        assertTrue(store.hasHiddenTools());
        assertEquals("Too many attempts. Try again later.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(ViewIds.sign_card).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.negativeCard).performClick();
        // A successful authentication after the same confirm deletes the PIN and toasts.
        BiometricResults.succeed(activity);
        assertFalse(store.hasHiddenTools());
        assertEquals("PIN removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinsOpenTheHiddenToolsOrTheirModule() {
        PasswordStore store = PasswordStore.create(activity);
        store.setHiddenTools("1234");
        store.putEntry("browser", "4321");
        // Typing a stored PIN and pressing = opens a screen instead of evaluating 1234, and the
        // expression line is cleared. The hidden-tools PIN opens ModulesActivity, while a module's
        // own PIN opens that module.
        type("1234=");
        assertEquals(ModulesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", text(ViewIds.expression_text));
        type("4321=");
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themesAreChosenInAGridAndApplied() {
        // Robolectric only records started activities, so the themes screen is built separately
        // below.
        activity.findViewById(ViewIds.themes_button).performClick();
        assertEquals(CalculatorThemesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CalculatorThemesActivity themes = Robolectric.buildActivity(CalculatorThemesActivity.class).setup().get();
        RecyclerView list = themes.findViewById(ViewIds.themesList);
        // The themes list is a three-column grid, and item 0 starts out selected.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(themes.adapter.getItem(0).isSelected());
        // Measuring and laying out creates the view holders. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Clicking position 2 moves the selection off item 0 and stores "ocean" as the calculator
        // theme.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(themes.adapter.getItem(0).isSelected());
        assertEquals("ocean", AppSettings.create(themes).getCalculatorTheme());

        // Pause and resume make the calculator re-read the stored theme. Its zero key then takes
        // ocean's number color.
        controller.pause().resume();
        assertEquals(ThemeProvider.getInstance(activity).getTheme("ocean").getNumberColor(),
                activity.zeroCard.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void unknownThemeFallsBackToDefault() {
        // An unknown theme id returns the default theme instead of null.
        assertEquals("default", ThemeProvider.getInstance(activity).getTheme("gone").getId());
    }

    @Test
    public void topButtonsAndBanner() {
        activity.findViewById(ViewIds.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(ViewIds.share_button).performClick();
        // The share button starts a chooser intent rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // The premium banner shows until a purchase is recorded. After pause and resume it is
        // gone.
        assertEquals(View.VISIBLE, activity.premiumBanner.getVisibility());
        activity.premiumBanner.performClick();
        assertEquals("premium.PremiumOfferingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PremiumHelper.getInstance().getBilling().recordPurchase("main");
        controller.pause().resume();
        assertEquals(View.GONE, activity.premiumBanner.getVisibility());
    }

    @Test
    public void storedNightModeAppliesBeforeTheScreenIsCreated() throws Exception {
        // AppCompat recreates every live activity when the mode changes; earlier tests' activities
        // are never destroyed under Robolectric, so it forgets them first
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so reflection is needed to reach it. Clearing the set
        // stops AppCompat from recreating stale activities when the mode changes below.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // A stored theme of 1 makes the next screen set MODE_NIGHT_YES, and 0 sets MODE_NIGHT_NO.
        // The mode is applied during creation, not afterwards.
        AppSettings.create(activity).setTheme(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppSettings.create(activity).setTheme(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
