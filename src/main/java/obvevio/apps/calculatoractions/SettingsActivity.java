/*
 * Shows the app's stored preferences and writes each change back at once: the theme, haptic
 * feedback and whether screenshots are allowed, along with rows that open support, the privacy
 * policy, the terms and the premium offering. Every control is filled from one AppSettings read in
 * onCreate and saves through its setter on change, so the screen keeps no state of its own beyond
 * its views. The support, policy, terms and premium rows only hand the activity to PremiumFacade.
 */
package obvevio.apps.calculatoractions;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import app.prefs.AppSettings;
import app.ui.LayoutIds;
import app.ui.PermissionActivity;
import app.ui.StringIds;
import app.ui.ViewIds;
import app.util.PremiumFacade;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

public class SettingsActivity extends PermissionActivity {

    public AppSettings settings;
    public MaterialTextView themeValue;
    public MaterialSwitch hapticSwitch;
    public MaterialSwitch screenshotSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_settings);
        setAndAttachInsetsListener(findViewById(ViewIds.settingsRoot));

        // Must run before the theme row and the switches below, which all read their first values
        // from it.
        settings = AppSettings.create(this);

        themeValue = findViewById(ViewIds.themeValue);
        hapticSwitch = findViewById(ViewIds.hapticSwitch);
        screenshotSwitch = findViewById(ViewIds.screenshotSwitch);

        findViewById(ViewIds.backButton).setOnClickListener(v -> finish());
        // The callback is created enabled, so the system back action always finishes this screen
        // the same way the back button does.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // The stored theme is applied by PermissionActivity when a screen is created, so the
        // screen starts again to apply a new choice at once.
        String[] themeNames = settings.getThemeNames();
        // The stored theme is used as an index into the names, so it must stay within the array's
        // bounds; a stored 1 shows the second name.
        themeValue.setText(themeNames[settings.getTheme()]);
        // The dialog preselects the stored theme, and the index of the row tapped is stored
        // unchanged as the new theme.
        findViewById(ViewIds.themeRow).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(StringIds.settings_theme)
                .setSingleChoiceItems(themeNames, settings.getTheme(), (dialog, which) -> {
                    // The dialog is dismissed before the activity finishes so it is not left
                    // attached to a window that is closing.
                    dialog.dismiss();
                    settings.setTheme(which);
                    // Relaunching with getIntent() keeps whatever extras this screen was opened
                    // with.
                    startActivity(getIntent());
                    finish();
                })
                .show());

        // Each switch is set before its listener is attached, so filling in the stored value does
        // not write it straight back.
        hapticSwitch.setChecked(settings.isHapticFeedbackEnabled());
        hapticSwitch.setOnCheckedChangeListener((view, checked) -> settings.setHapticFeedback(checked));

        screenshotSwitch.setChecked(settings.isScreenshotAllowed());
        screenshotSwitch.setOnCheckedChangeListener((view, checked) -> settings.setScreenshotAllowed(checked));

        findViewById(ViewIds.supportRow).setOnClickListener(v -> PremiumFacade.contactSupport(this));
        findViewById(ViewIds.privacyRow).setOnClickListener(v -> PremiumFacade.showPrivacyPolicy(this));
        findViewById(ViewIds.termsRow).setOnClickListener(v -> PremiumFacade.showTermsAndConditions(this));
        findViewById(ViewIds.premiumRow).setOnClickListener(v -> PremiumFacade.showOffering(this, "settings"));
    }
}
