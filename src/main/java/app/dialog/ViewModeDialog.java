/*
 * Modal dialog with three selectable cards plus confirm, cancel and a terms link, used to edit the
 * stored duration in VoiceRecordingSettings. It starts from the saved value, tracks the pending
 * choice in selectedDuration, and repaints through updateColors after each tap. Confirm writes and
 * applies the choice and reports true. Back press and the cancel button report false and leave the
 * setting unchanged.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.ui.ColorIds;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatDialog;

import app.prefs.VoiceRecordingSettings;

import app.util.PremiumFacade;

/**
 * Lets the user pick one of three recording durations (0, 1, 2). The choice is saved through
 * setDuration only on confirm.
 */
public class ViewModeDialog {
    public AppCompatDialog dialog;
    public MaterialCardView optionOneCard, optionTwoCard, optionThreeCard, cancelButton, confirmButton;
    public MaterialTextView optionOneLabel, optionTwoLabel, optionThreeLabel, termsLink;
    public VoiceRecordingSettings preferences;
    public ResultCallback listener;
    public Context context;
    /**
     * Pending choice. A stored value other than 0, 1 or 2 leaves no card highlighted until the
     * user taps one.
     */
    public int selectedDuration;

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public ViewModeDialog(Context context) {
        this.context = context;
        this.preferences = VoiceRecordingSettings.create(context);
        // The saved value is read only here, so showing the same instance again after a cancel
        // keeps the last tapped card rather than the saved value.
        this.selectedDuration = preferences.getDuration();

        dialog = new AppCompatDialog(context);

        Window window = dialog.getWindow();
        window.setDimAmount(0.75f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        dialog.setContentView(LayoutIds.dialog_duration);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        // The first card maps to 0, the second to 1 and the third to 2, both in the click handlers
        // and in updateColors.
        optionOneCard = dialog.findViewById(ViewIds.duration20MinCard);
        optionTwoCard = dialog.findViewById(ViewIds.duration60MinCard);
        optionThreeCard = dialog.findViewById(ViewIds.duration4HourCard);

        optionOneLabel = dialog.findViewById(ViewIds.duration20MinLabel);
        optionTwoLabel = dialog.findViewById(ViewIds.duration60MinLabel);
        optionThreeLabel = dialog.findViewById(ViewIds.duration4HourLabel);

        cancelButton = dialog.findViewById(ViewIds.cancelButton);
        confirmButton = dialog.findViewById(ViewIds.durationConfirm);
        termsLink = dialog.findViewById(ViewIds.termsLink);

        // Back press reports false here. The cancel button dismisses explicitly, which does not
        // fire this listener, so false is reported once.
        dialog.setOnCancelListener(dialogInterface -> listener.onResult(false));

        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(false);
        });
        // Tapping a card only changes selectedDuration and repaints; nothing is saved until confirm.
        optionOneCard.setOnClickListener(view -> {
            selectedDuration = 0;
            updateColors();
        });
        optionTwoCard.setOnClickListener(view -> {
            selectedDuration = 1;
            updateColors();
        });
        optionThreeCard.setOnClickListener(view -> {
            selectedDuration = 2;
            updateColors();
        });
        confirmButton.setOnClickListener(view -> {
            preferences.setDuration(selectedDuration);
            // The value is set and applied before true is reported, so the listener hears of the
            // change only after it has been handed to the preferences.
            preferences.apply();
            dismissDialog();
            listener.onResult(true);
        });
        termsLink.setOnClickListener(view ->
                PremiumFacade.showTermsAndConditions((Activity) context));

        // Paints the initial state from the saved value before the dialog is first shown.
        updateColors();
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void showDialog() {
        try {
            dialog.show();
        } catch (Exception ignored) {}
    }

    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {}
    }

    /**
     * Only the card equal to selectedDuration gets the option_selected background and
     * option_selected_text text; the other two get option_unselected and option_unselected_text.
     */
    public final void updateColors() {
        // Each color is looked up on every call with context.getColor; for example, with
        // selectedDuration 1 only the second card and its label take the selected colors.
        optionOneCard.setCardBackgroundColor(selectedDuration == 0 ? context.getColor(ColorIds.option_selected) : context.getColor(ColorIds.option_unselected));
        optionTwoCard.setCardBackgroundColor(selectedDuration == 1 ? context.getColor(ColorIds.option_selected) : context.getColor(ColorIds.option_unselected));
        optionThreeCard.setCardBackgroundColor(selectedDuration == 2 ? context.getColor(ColorIds.option_selected) : context.getColor(ColorIds.option_unselected));

        optionOneLabel.setTextColor(selectedDuration == 0 ? context.getColor(ColorIds.option_selected_text) : context.getColor(ColorIds.option_unselected_text));
        optionTwoLabel.setTextColor(selectedDuration == 1 ? context.getColor(ColorIds.option_selected_text) : context.getColor(ColorIds.option_unselected_text));
        optionThreeLabel.setTextColor(selectedDuration == 2 ? context.getColor(ColorIds.option_selected_text) : context.getColor(ColorIds.option_unselected_text));
    }
}
