/*
 * Runs a calculator screen whose typed expression also serves as a PIN entry: on equals, an
 * expression that matches a stored PIN opens ModulesActivity or the module tied to that PIN, and
 * anything else is evaluated with exp4j. Key presses edit the shared strings expression,
 * lastAnswer and previewText along with the justEvaluated flag. Every edit then calls
 * updatePreview and updateDisplay in that order, so the live "= result" line is recomputed before
 * the three text views are redrawn. The sign key doubles as PIN setup and removal, and it pulses
 * through colorAnimator while no hidden-tools PIN is set. Theme colors are applied on each resume,
 * but only when the chosen theme has changed.
 */
package obvevio.apps.calculatoractions;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.DrawableIds;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.PermissionActivity;

import com.google.android.gms.activity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;

import data.ModuleRegistry;

import app.dialog.PasswordPromptDialog;
import app.dialog.MessageDialog;
import app.dialog.BiometricAuthenticator;

import app.themes.ThemeProvider;

import app.prefs.AppSettings;
import app.prefs.PasswordStore;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import app.model.ModuleInfo;
import app.model.ThemeColors;

import androidx.core.graphics.ColorUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.VibrationHelper;
import app.util.PremiumFacade;

public class MainActivity extends PermissionActivity {


    /**
     * Holds the expression as it was before the last successful evaluation, shown in resultView;
     * any edit clears it, and tapping resultView copies it back into the expression.
     */
    public String lastAnswer = "";
    /**
     * The text being typed, in the display symbols from StringIds; it is only translated to exp4j
     * operators when evaluated.
     */
    public String expression = "";
    /**
     * Either empty, "= value" for a live result, or "= error" after a failed equals.
     */
    public String previewText = "";

    /**
     * Set only by a successful equals; appendInput reads it to decide whether the next key starts
     * a new expression.
     */
    public boolean justEvaluated = false;

    public NumberFormat numberFormat;
    public VibrationHelper vibrationHelper;

    public AppSettings appSettings;
    public ThemeProvider themeProvider;
    public ModuleRegistry moduleRegistry;
    public PasswordStore passwordStore;

    /**
     * Starts as null, so the first applyTheme call always paints, because String.equals(null) is
     * false.
     */
    public String lastTheme;
    /**
     * Drives the sign key's pulse from 0 to 1 and back; its update listener is installed in
     * applyTheme.
     */
    public ValueAnimator colorAnimator;

    public LinearLayoutCompat backgroundLayout;

    public AppCompatImageView shareButton;
    public AppCompatImageView themesButton;
    public AppCompatImageView settingsButton;

    public HorizontalScrollView resultScroll;
    public HorizontalScrollView expressionScroll;
    public HorizontalScrollView previewScroll;

    public MaterialTextView resultView;
    public MaterialTextView expressionView;
    public MaterialTextView previewView;

    public MaterialCardView clearCard;
    public MaterialCardView parenCard;
    public MaterialCardView percentCard;
    public MaterialCardView divideCard;
    public MaterialCardView multiplyCard;
    public MaterialCardView minusCard;
    public MaterialCardView plusCard;
    public MaterialCardView equalsCard;
    public MaterialCardView signCard;
    public MaterialCardView backspaceCard;

    public MaterialTextView clearLabel;
    public MaterialTextView parenLabel;
    public MaterialTextView percentLabel;
    public MaterialTextView divideLabel;
    public MaterialTextView multiplyLabel;
    public MaterialTextView minusLabel;
    public MaterialTextView plusLabel;
    public MaterialTextView signLabel;
    public MaterialTextView backspaceLabel;

    public AppCompatImageView backspaceIcon;

    public MaterialCardView zeroCard, oneCard, twoCard, threeCard, fourCard, fiveCard, sixCard, sevenCard, eightCard, nineCard, decimalCard;
    public MaterialTextView zeroLabel, oneLabel, twoLabel, threeLabel, fourLabel, fiveLabel, sixLabel, sevenLabel, eightLabel, nineLabel, decimalLabel;

    public MaterialCardView premiumBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.onCreate(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activity_main);

        backgroundLayout = findViewById(ViewIds.main);
        setAndAttachInsetsListener(backgroundLayout);

        // Results are written as the keys type them, with a dot, whatever the device's locale.
        numberFormat = NumberFormat.getInstance(Locale.US);
        // Up to six decimals with no grouping: 2/3 shows as "0.666667" and 4.0 shows as "4".
        // Because a result becomes the new expression and is parsed again, a grouped form such as
        // "1,234" would fail on the next equals.
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(6);
        numberFormat.setGroupingUsed(false);

        vibrationHelper = VibrationHelper.create(this);
        appSettings = AppSettings.create(this);
        themeProvider = ThemeProvider.getInstance(this);
        moduleRegistry = ModuleRegistry.getInstance(this);
        passwordStore = PasswordStore.create(this);

        colorAnimator = ValueAnimator.ofFloat(0f, 1f);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.setDuration(500);

        shareButton = findViewById(ViewIds.share_button);
        themesButton = findViewById(ViewIds.themes_button);
        settingsButton = findViewById(ViewIds.settings_button);

        resultScroll = findViewById(ViewIds.result_scroll);
        expressionScroll = findViewById(ViewIds.expression_scroll);
        previewScroll = findViewById(ViewIds.preview_scroll);

        resultView = findViewById(ViewIds.result_text);
        expressionView = findViewById(ViewIds.expression_text);
        previewView = findViewById(ViewIds.preview_text);

        clearCard = findViewById(ViewIds.clear_card);
        sevenCard = findViewById(ViewIds.seven_card);
        eightCard = findViewById(ViewIds.eight_card);
        nineCard = findViewById(ViewIds.nine_card);
        fourCard = findViewById(ViewIds.four_card);
        fiveCard = findViewById(ViewIds.five_card);
        sixCard = findViewById(ViewIds.six_card);
        oneCard = findViewById(ViewIds.one_card);
        twoCard = findViewById(ViewIds.two_card);
        threeCard = findViewById(ViewIds.three_card);
        zeroCard = findViewById(ViewIds.zero_card);
        parenCard = findViewById(ViewIds.paren_card);
        percentCard = findViewById(ViewIds.percent_card);
        divideCard = findViewById(ViewIds.divide_card);
        multiplyCard = findViewById(ViewIds.multiply_card);
        decimalCard = findViewById(ViewIds.decimal_card);
        minusCard = findViewById(ViewIds.minus_card);
        plusCard = findViewById(ViewIds.plus_card);
        equalsCard = findViewById(ViewIds.equals_card);
        signCard = findViewById(ViewIds.sign_card);
        backspaceCard = findViewById(ViewIds.backspace_card);

        backspaceIcon = findViewById(ViewIds.backspace_icon);
        backspaceLabel = findViewById(ViewIds.backspace_label);

        sevenLabel = findViewById(ViewIds.seven_label);
        eightLabel = findViewById(ViewIds.eight_label);
        nineLabel = findViewById(ViewIds.nine_label);

        fourLabel = findViewById(ViewIds.four_label);
        fiveLabel = findViewById(ViewIds.five_label);
        sixLabel = findViewById(ViewIds.six_label);

        oneLabel = findViewById(ViewIds.one_label);
        twoLabel = findViewById(ViewIds.two_label);
        threeLabel = findViewById(ViewIds.three_label);

        zeroLabel = findViewById(ViewIds.zero_label);

        divideLabel = findViewById(ViewIds.divide_label);
        multiplyLabel = findViewById(ViewIds.multiply_label);
        decimalLabel = findViewById(ViewIds.decimal_label);
        minusLabel = findViewById(ViewIds.minus_label);
        plusLabel = findViewById(ViewIds.plus_label);
        parenLabel = findViewById(ViewIds.paren_label);
        percentLabel = findViewById(ViewIds.percent_label);

        clearLabel = findViewById(ViewIds.clear_label);
        signLabel = findViewById(ViewIds.sign_label);

        premiumBanner = findViewById(ViewIds.premium_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
        setupListeners();
    }

    @Override
    public void onPause() {
        // setupListeners starts the sign key's pulse again on resume.
        colorAnimator.cancel();
        super.onPause();
    }

    /**
     * Resets every piece of input state, including the flag and the stored previous expression.
     */
    public final void clearAll() {
        lastAnswer = "";
        expression = "";
        previewText = "";
        justEvaluated = false;
        updatePreview();
        updateDisplay();
    }

    /**
     * Digit and decimal keys pass true here and operator keys pass false. So after a result, a
     * digit starts a new expression, while an operator keeps the result as its left operand: "4"
     * then "+" gives "4+".
     */
    public final void appendInput(String value, boolean isOperator) {
        lastAnswer = "";

        if (justEvaluated && isOperator) {
            expression = "";
        }

        expression += value;
        justEvaluated = false;
        updatePreview();
        updateDisplay();
    }

    public final void deleteLast() {
        lastAnswer = "";

        // Backspace on an empty expression only refreshes the display.
        if (!expression.isEmpty()) {
            expression = expression.substring(0, expression.length() - 1);
        }
        justEvaluated = false;
        updatePreview();
        updateDisplay();
    }

    /**
     * Whether a PIN is looked up depends on lastAnswer being empty. Right after a result, with no
     * edit since, the shortcut lookup is skipped and the text is handled as a normal expression.
     */
    public final void onEquals() {
        // An expression that matches a stored PIN opens the hidden tools or the module locked with it
        String shortcutId = passwordStore.findKeyByValue(expression);
        if (shortcutId != null && lastAnswer.isEmpty()) {
            if (shortcutId.equals("hidden_tools")) {
                PremiumFacade.logEvent("secret_mode_unlocked");
                // The typed PIN is wiped before leaving, so it is not left on screen when the user
                // comes back.
                expression = "";
                updatePreview();
                updateDisplay();
                startActivity(new Intent(this, ModulesActivity.class));
                return;
            }
            ModuleInfo module = moduleRegistry.findModule(shortcutId);
            if (module != null) {
                PremiumFacade.logEvent("secret_mode_unlocked");
                expression = "";
                updatePreview();
                updateDisplay();
                startActivity(new Intent(this, module.getActivityClass()));
                return;
            }
        }

        // Evaluates only when some character other than a digit or dot is present, ignoring a
        // single leading minus: "-5" is left as it is, while "-5+2" is evaluated.
        if (hasOperatorFrom(0) && (!expression.startsWith("-") || hasOperatorFrom(1))) {
            try {
                // Maps the localized key symbols to the operators exp4j parses; "%" is then
                // rewritten by convertPercent, because exp4j would otherwise read it as modulo.
                String expr = expression
                        .replace(getString(StringIds.plus), "+")
                        .replace(getString(StringIds.minus), "-")
                        .replace(getString(StringIds.multiply), "*")
                        .replace(getString(StringIds.divide), "/")
                        .replace(getString(StringIds.percent), "%");

                expr = convertPercent(expr);

                Expression e = new ExpressionBuilder(expr).build();
                // The pre-evaluation text is saved so that it shows in resultView and can be
                // restored by tapping it.
                String previous = expression;
                expression = numberFormat.format(e.evaluate());
                lastAnswer = previous;
                justEvaluated = true;
                PremiumFacade.logEvent("calculator_used");
                updatePreview();
            } catch (Exception ex) {
                previewText = "= " + getString(StringIds.error);
                Toast.makeText(this, getString(StringIds.invalid_expression), Toast.LENGTH_SHORT).show();
            }
            updateDisplay();
            return;
        }

        // Reached only when no evaluation ran, such as a bare number, so a digits-only entry that
        // matches no PIN is logged while hidden tools are enabled.
        if (passwordStore.hasHiddenTools() && shortcutId == null && !expression.isEmpty()) {
            PremiumFacade.logEvent("wrong_pin_entered");
        }
    }

    /**
     * Uses the same operator test and symbol mapping as onEquals, but fails silently. A half-typed
     * expression like "3+" simply shows no preview, and the expression itself is never changed
     * here.
     */
    public final void updatePreview() {
        if (!hasOperatorFrom(0)) {
            previewText = "";
            return;
        }
        if (expression.startsWith("-") && !hasOperatorFrom(1)) {
            previewText = "";
            return;
        }
        try {
            String expr = expression
                    .replace(getString(StringIds.plus), "+")
                    .replace(getString(StringIds.minus), "-")
                    .replace(getString(StringIds.multiply), "*")
                    .replace(getString(StringIds.divide), "/")
                    .replace(getString(StringIds.percent), "%");
            expr = convertPercent(expr);
            Expression e = new ExpressionBuilder(expr).build();
            previewText = "= " + numberFormat.format(e.evaluate());
        } catch (Exception ex) {
            previewText = "";
        }
    }

    public final void toggleParenthesis() {
        if (!expression.isEmpty()) {
            char last = expression.charAt(expression.length() - 1);

            // After a digit, dot or bracket, the key closes a group when more "(" than ")" are
            // open and opens one otherwise. For example, "(3+4" becomes "(3+4)", while "3" becomes
            // "3(". After an operator, or on empty input, it always opens one.
            if ((last >= '0' && last <= '9') || last == '.' || last == '(' || last == ')') {

                int openParen = 0;
                int closeParen = 0;

                for (char c : expression.toCharArray()) {
                    if (c == '(') openParen++;
                    else if (c == ')') closeParen++;
                }

                if (openParen > closeParen) {
                    expression += ")";
                } else {
                    expression += "(";
                }

            } else {
                expression += "(";
            }

        } else {
            expression += "(";
        }
        justEvaluated = false;

        updatePreview();
        updateDisplay();
    }

    /**
     * Treats every character other than a digit or '.' as an operator, including brackets and the
     * minus sign. startIndex 1 is used to skip a leading sign.
     */
    public final boolean hasOperatorFrom(int startIndex) {
        for (int i = startIndex; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c != '0' && c != '1' && c != '2' && c != '3' && c != '4'
                    && c != '5' && c != '6' && c != '7' && c != '8'
                    && c != '9' && c != '.') return true;
        }
        return false;
    }

    public final void showPinSetup() {
        PasswordPromptDialog pinDialog = new PasswordPromptDialog(
                this,
                getString(StringIds.pin_title),
                getString(StringIds.create_pin_message),
                DrawableIds.ic_lock
        );
        pinDialog.setResultListener(newPin -> {
            if (newPin != null) {
                // A PIN already stored under any key is refused and the prompt reopens, which
                // keeps each PIN mapped to a single key for the lookup in onEquals.
                if (passwordStore.findKeyByValue(newPin) == null) {
                    passwordStore.setHiddenTools(newPin);
                    PremiumFacade.logEvent("pin_created");
                    MessageDialog confirmDialog = new MessageDialog(
                            this,
                            getString(StringIds.pin_created_title),
                            getString(StringIds.pin_created_message),
                            null,
                            getString(StringIds.ok),
                            true
                    );
                    // Stopping the pulse and seeking to fraction 0 makes the update listener paint
                    // the sign key in its plain operator colors.
                    confirmDialog.setListener(which -> {
                        colorAnimator.cancel();
                        colorAnimator.setCurrentFraction(0f);
                    });
                    confirmDialog.show();
                } else {
                    Toast.makeText(this, getString(StringIds.pin_in_use), Toast.LENGTH_SHORT).show();
                    pinDialog.showDialog();
                }
            }
        });
        pinDialog.showDialog();
    }

    // Turns "a+b%" / "a-b%" into a raised or lowered by b percent of a; a lone "n%" becomes (n/100)
    public String convertPercent(String expr) {
        // The lazy base group can always start at index 0, so a match covers the whole prefix, and
        // the result plus the unmatched tail rebuilds the full expression. Example: "200+10%"
        // gives base 200, and 200 + 200*10/100 = 220.0. With a leading "5-200+10%", the base is
        // "5-200", which evaluates to -195, and the result is -214.5.
        String percentPattern = "(.+?)([+\\-])([\\d.]+)%";
        Pattern p = Pattern.compile(percentPattern);
        // Caps the loop at 50 rewrites, so a "%" that neither branch can remove cannot loop
        // forever.
        int guard = 50;
        while (expr.contains("%") && guard-- > 0) {
            Matcher m = p.matcher(expr);
            if (m.find()) {
                String base = m.group(1);
                String op = m.group(2);
                double percentValue = Double.parseDouble(m.group(3));
                double baseValue = new ExpressionBuilder(base).build().evaluate();
                double result = op.equals("+")
                        ? baseValue + baseValue * percentValue / 100.0
                        : baseValue - baseValue * percentValue / 100.0;
                expr = result + expr.substring(m.end());
            } else {
                // A percent with no +/- before it becomes a fraction: "200*10%" becomes
                // "200*(10/100)", and "50%" becomes "(50/100)".
                expr = expr.replaceFirst("([\\d.]+)%", "($1/100)");
            }
        }
        return expr;
    }

    /**
     * Runs on every resume, so every click listener is set again and premium banner visibility is
     * rechecked each time the screen returns.
     */
    public final void setupListeners() {
        premiumBanner.setVisibility(PremiumFacade.isPremium() ? View.GONE : View.VISIBLE);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() { finish(); }
        });

        zeroCard.setOnClickListener(v -> appendInput(getString(StringIds.zero), true));
        oneCard.setOnClickListener(v -> appendInput(getString(StringIds.one), true));
        twoCard.setOnClickListener(v -> appendInput(getString(StringIds.two), true));
        threeCard.setOnClickListener(v -> appendInput(getString(StringIds.three), true));
        fourCard.setOnClickListener(v -> appendInput(getString(StringIds.four), true));
        fiveCard.setOnClickListener(v -> appendInput(getString(StringIds.five), true));
        sixCard.setOnClickListener(v -> appendInput(getString(StringIds.six), true));
        sevenCard.setOnClickListener(v -> appendInput(getString(StringIds.seven), true));
        eightCard.setOnClickListener(v -> appendInput(getString(StringIds.eight), true));
        nineCard.setOnClickListener(v -> appendInput(getString(StringIds.nine), true));
        decimalCard.setOnClickListener(v -> appendInput(getString(StringIds.decimal_point), true));
        plusCard.setOnClickListener(v -> appendInput(getString(StringIds.plus), false));
        minusCard.setOnClickListener(v -> appendInput(getString(StringIds.minus), false));
        multiplyCard.setOnClickListener(v -> appendInput(getString(StringIds.multiply), false));
        divideCard.setOnClickListener(v -> appendInput(getString(StringIds.divide), false));
        percentCard.setOnClickListener(v -> appendInput(getString(StringIds.percent), false));

        clearCard.setOnClickListener(v -> clearAll());
        parenCard.setOnClickListener(v -> toggleParenthesis());
        equalsCard.setOnClickListener(v -> onEquals());

        backspaceCard.setOnClickListener(v -> deleteLast());
        // A long press on backspace clears everything, the same as the clear key.
        backspaceCard.setOnLongClickListener(v -> { clearAll(); return true; });

        // Without a PIN the sign key starts PIN setup instead of toggling the sign
        signCard.setOnClickListener(v -> {
            // Only with a PIN set does the key toggle a leading minus, and on an empty expression
            // it only refreshes the display.
            if (passwordStore.hasHiddenTools()) {
                if (!expression.isEmpty()) {
                    if (expression.startsWith("-")) {
                        expression = expression.substring(1);
                    } else {
                        expression = "-" + expression;
                    }
                }
                updatePreview();
                updateDisplay();
            } else {
                showPinSetup();
            }
        });

        signCard.setOnLongClickListener(v -> {
            if (passwordStore.hasHiddenTools()) {
                MessageDialog pinConfirm = new MessageDialog(
                        this,
                        getString(StringIds.pin_title),
                        getString(StringIds.remove_pin_message),
                        getString(StringIds.cancel),
                        getString(StringIds.remove_pin),
                        true
                );
                pinConfirm.setListener(which -> {
                    // A choice of 1 leads to a biometric check. Results 0 and -2 both remove the
                    // hidden-tools PIN and restart the pulse, -1 shows a failure toast, and any
                    // other result does nothing.
                    if (which == 1) {
                        BiometricAuthenticator authenticator = new BiometricAuthenticator(
                                this,
                                getString(StringIds.authenticate_title)
                        );
                        authenticator.setResultListener(result -> {
                            if (result == 0 ||
                                    result == -2) {
                                passwordStore.clearHiddenTools();
                                Toast.makeText(this, getString(StringIds.pin_removed), Toast.LENGTH_SHORT).show();
                                colorAnimator.start();
                            } else if (result == -1) {
                                Toast.makeText(this, getString(StringIds.authentication_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                        authenticator.authenticate();
                    }
                });
                pinConfirm.show();
            } else {
                showPinSetup();
            }
            return true;
        });

        // Lets the user go back to the expression that produced the current result and edit it.
        resultView.setOnClickListener(v -> {
            if (!lastAnswer.isEmpty()) {
                expression = lastAnswer;
                lastAnswer = "";
                updatePreview();
                updateDisplay();
            }
        });

        shareButton.setOnClickListener(v -> PremiumFacade.shareApp(this));

        themesButton.setOnClickListener(v -> startActivity(new Intent(this, CalculatorThemesActivity.class)));
        settingsButton.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        premiumBanner.setOnClickListener(v -> {
            if (!PremiumFacade.isPremium()) PremiumFacade.showOffering(this, "main");
        });
    }

    public final void applyTheme() {
        String selected = appSettings.getCalculatorTheme();
        // Skips the whole repaint when the saved theme is unchanged since the last call.
        if (selected.equals(lastTheme)) return;

        lastTheme = selected;

        ThemeColors colors = themeProvider.getTheme(selected);

        MaterialCardView[] allNumberCards = new MaterialCardView[]{
                zeroCard, oneCard, twoCard, threeCard,
                fourCard, fiveCard, sixCard,
                sevenCard, eightCard, nineCard
        };

        MaterialTextView[] allNumberLabels = new MaterialTextView[]{
                zeroLabel, oneLabel, twoLabel, threeLabel,
                fourLabel, fiveLabel, sixLabel,
                sevenLabel, eightLabel, nineLabel
        };

        // One index walks both operator arrays, so they must stay the same length. Their orders
        // need not match, since every card gets one color and every label another.
        MaterialCardView[] allOperatorCards = new MaterialCardView[]{
                divideCard, multiplyCard, decimalCard, minusCard, plusCard, parenCard, signCard, percentCard
        };

        MaterialTextView[] allOperatorLabels = new MaterialTextView[]{
                decimalLabel, minusLabel, plusLabel, parenLabel, percentLabel, divideLabel, signLabel, multiplyLabel
        };

        for (int i = 0; i < allNumberCards.length; i++) {
            allNumberCards[i].setCardBackgroundColor(colors.getNumberColor());
            allNumberLabels[i].setTextColor(colors.getNumberTextColor());
        }

        for (int i = 0; i < allOperatorCards.length; i++) {
            allOperatorCards[i].setCardBackgroundColor(colors.getOperatorColor());
            allOperatorLabels[i].setTextColor(colors.getOperatorTextColor());
        }

        // The backspace card and icon use the action colors the other way around from the clear
        // card, so the icon stands out from its card.
        backspaceCard.setCardBackgroundColor(colors.getActionTextColor());
        backspaceIcon.setColorFilter(colors.getActionColor());

        clearCard.setCardBackgroundColor(colors.getActionColor());
        backspaceLabel.setTextColor(colors.getActionTextColor());

        equalsCard.setCardBackgroundColor(colors.getOperatorTextColor());
        equalsCard.setStrokeColor(colors.getOperatorColor());
        clearLabel.setTextColor(colors.getOperatorColor());

        resultView.setTextColor(colors.getDisplayTextColor());
        expressionView.setTextColor(colors.getDisplayTextColor());
        // Blends the display color halfway toward transparent black for the empty-expression hint.
        expressionView.setHintTextColor(ColorUtils.blendARGB(colors.getDisplayTextColor(), 0, 0.5F));
        previewView.setTextColor(colors.getDisplayTextColor());

        themesButton.setColorFilter(colors.getDisplayTextColor());
        settingsButton.setColorFilter(colors.getDisplayTextColor());
        shareButton.setColorFilter(colors.getDisplayTextColor());

        // A theme with no gradient orientation uses only its first background color.
        if (colors.getGradientOrientation() == null) {
            backgroundLayout.setBackgroundColor(colors.getBackgroundColors()[0]);
        } else {
            GradientDrawable gradient = new GradientDrawable(colors.getGradientOrientation(), colors.getBackgroundColors());
            backgroundLayout.setBackground(gradient);
        }

        // The sign key pulses while no PIN is set
        colorAnimator.removeAllUpdateListeners();
        colorAnimator.addUpdateListener(animation -> {
            int cardColor = ColorUtils.blendARGB(colors.getOperatorColor(), colors.getOperatorTextColor(), (float) animation.getAnimatedValue());
            int labelColor = ColorUtils.blendARGB(colors.getOperatorTextColor(), colors.getOperatorColor(), (float) animation.getAnimatedValue());
            signCard.setCardBackgroundColor(cardColor);
            signLabel.setTextColor(labelColor);
        });

        if (passwordStore.hasHiddenTools()) {
            colorAnimator.cancel();
        } else {
            colorAnimator.start();
        }
    }


    public final void updateDisplay() {
        // Every refresh vibrates, so each key press gives feedback through this single call.
        vibrationHelper.vibrate(10);

        resultView.setText(lastAnswer);
        expressionView.setText(expression);
        previewView.setText(previewText);

        // The scroll is delayed so that it runs after the new text has been laid out, keeping the
        // end of long numbers in view.
        new Handler(Looper.myLooper()).postDelayed(() -> {
            resultScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            expressionScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            previewScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }, 50);
    }
}
