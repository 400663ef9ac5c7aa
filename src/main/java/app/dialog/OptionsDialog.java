/*
 * Lets the user pick a camera, a flash state, a recording quality and a duration option on a
 * full-width dialog, then stores those picks into CameraRecordingSettings. The constructor reads
 * the settings once into four fields. Taps on the cards only change those fields and repaint
 * through updateColors. Only the apply card writes the fields back. The cancel card and a cancel
 * of the dialog report false and leave the settings untouched. setListener must be called before
 * show, because every closing path calls the listener directly.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.ColorIds;
import app.ui.ViewIds;
import app.ui.LayoutIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatDialog;

import app.prefs.CameraRecordingSettings;

import app.util.PremiumFacade;

public class OptionsDialog
{
    public AppCompatDialog dialog;
    public Context context;
    public MaterialTextView backCameraLabel;
    public MaterialTextView frontCameraLabel;
    public MaterialCardView backCameraCard;
    public MaterialCardView frontCameraCard;
    public MaterialTextView flashOnLabel;
    public MaterialTextView flashOffLabel;
    public MaterialCardView flashOnCard;
    public MaterialCardView flashOffCard;
    public MaterialTextView smallLabel;
    public MaterialTextView mediumLabel;
    public MaterialTextView largeLabel;
    public MaterialCardView smallCard;
    public MaterialCardView mediumCard;
    public MaterialCardView largeCard;
    public MaterialTextView optionOneLabel;
    public MaterialTextView optionTwoLabel;
    public MaterialTextView optionThreeLabel;
    public MaterialCardView optionOneCard;
    public MaterialCardView optionTwoCard;
    public MaterialCardView optionThreeCard;
    public MaterialCardView cancelCard;
    public MaterialCardView applyCard;
    public MaterialTextView helpLabel;

    public OptionsListener listener;

    public CameraRecordingSettings settings;
    /**
     * The four fields are filled from the settings' getters and written back through the
     * matching setters on apply. Keep each getter and setter pair aligned.
     */
    public boolean flashlightOn;
    /**
     * 0 for the back camera and 1 for the front, as set by the camera cards.
     */
    public int cameraNumber;
    public int quality;
    public int duration;

    /**
     * The context is kept for colour lookups in updateColors as well as for building the dialog.
     */
    public OptionsDialog (Context context)
    {
        this.context = context;

        // The values are read before any view exists. The updateColors call at the end of the
        // constructor then paints them, so the dialog opens showing the stored choices.
        settings = CameraRecordingSettings.create(context);
        flashlightOn = settings.isFlashlightOn();
        cameraNumber = settings.getCameraNumber();
        quality = settings.getRecordingQuality();
        duration = settings.getDuration();

        dialog = new AppCompatDialog(context);
        Window window = dialog.getWindow();
        window.setDimAmount(0.75f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Layout params are edited on a copy, so setAttributes is needed for them to take effect;
        // the full width is set once more after the content view.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setContentView(LayoutIds.dialogOptions);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        // Each id must exist in the options layout, since the wiring below uses every view with no
        // null check.
        backCameraCard = dialog.findViewById(ViewIds.backCameraCard);
        frontCameraCard = dialog.findViewById(ViewIds.frontCameraCard);
        flashOnCard = dialog.findViewById(ViewIds.flashOnCard);
        flashOffCard = dialog.findViewById(ViewIds.flashOffCard);
        smallCard = dialog.findViewById(ViewIds.smallCard);
        mediumCard = dialog.findViewById(ViewIds.mediumCard);
        largeCard = dialog.findViewById(ViewIds.largeCard);
        optionOneCard = dialog.findViewById(ViewIds.optionOneCard);
        optionTwoCard = dialog.findViewById(ViewIds.optionTwoCard);
        optionThreeCard = dialog.findViewById(ViewIds.optionThreeCard);
        backCameraLabel = dialog.findViewById(ViewIds.backCameraLabel);
        frontCameraLabel = dialog.findViewById(ViewIds.frontCameraLabel);
        flashOnLabel = dialog.findViewById(ViewIds.flashOnLabel);
        flashOffLabel = dialog.findViewById(ViewIds.flashOffLabel);
        smallLabel = dialog.findViewById(ViewIds.smallLabel);
        mediumLabel = dialog.findViewById(ViewIds.mediumLabel);
        largeLabel = dialog.findViewById(ViewIds.largeLabel);
        optionOneLabel = dialog.findViewById(ViewIds.optionOneLabel);
        optionTwoLabel = dialog.findViewById(ViewIds.optionTwoLabel);
        optionThreeLabel = dialog.findViewById(ViewIds.optionThreeLabel);
        cancelCard = dialog.findViewById(ViewIds.cancelCard);
        applyCard = dialog.findViewById(ViewIds.applyCard);
        helpLabel = dialog.findViewById(ViewIds.helpLabel);

        // Cancelling reports false without resetting the four fields. Showing this same instance
        // again therefore starts from the last picks, not from the stored settings.
        dialog.setOnCancelListener(dialogInterface -> listener.onResult(false));

        cancelCard.setOnClickListener(view -> {
            dismiss();
            listener.onResult(false);
        });

        // Each option handler only sets its field and repaints; nothing reaches the settings until
        // apply. For example, tapping the medium card sets quality to 1. updateColors then paints
        // mediumCard and mediumLabel as selected, while small and large go unselected.
        flashOnCard.setOnClickListener(view -> {
            flashlightOn = true;
            updateColors();
        });

        flashOffCard.setOnClickListener(view -> {
            flashlightOn = false;
            updateColors();
        });

        // Camera 0 is the back card and 1 the front card, the same values updateColors tests.
        backCameraCard.setOnClickListener(view -> {
            cameraNumber = 0;
            updateColors();
        });

        frontCameraCard.setOnClickListener(view -> {
            cameraNumber = 1;
            updateColors();
        });

        smallCard.setOnClickListener(view -> {
            quality = 0;
            updateColors();
        });

        mediumCard.setOnClickListener(view -> {
            quality = 1;
            updateColors();
        });

        largeCard.setOnClickListener(view -> {
            quality = 2;
            updateColors();
        });

        // Duration is set to the option's position, 0 to 2, the same values updateColors tests.
        optionOneCard.setOnClickListener(view -> {
            duration = 0;
            updateColors();
        });

        optionTwoCard.setOnClickListener(view -> {
            duration = 1;
            updateColors();
        });

        optionThreeCard.setOnClickListener(view -> {
            duration = 2;
            updateColors();
        });

        // All four setters run before apply() on the same settings object. Only then is the dialog
        // dismissed and true reported, so the writes have run by the time the listener hears true.
        applyCard.setOnClickListener(view -> {
            settings.setFlashlight(flashlightOn);
            settings.setCameraNumber(cameraNumber);
            settings.setRecordingQuality(quality);
            settings.setDuration(duration);
            settings.apply();
            dismiss();
            listener.onResult(true);
        });

        // The context is cast to Activity only here, on tap, so a dialog built with a non-Activity
        // context throws ClassCastException when the help label is tapped.
        helpLabel.setOnClickListener(view -> PremiumFacade.showTermsAndConditions((Activity) context));

        updateColors();
    }

    /**
     * Exceptions from dismissing are caught and dropped, as in show below.
     */
    public void dismiss ()
    {
        try
        {
            dialog.dismiss();
        } catch (Exception exception)
        {

        }
    }

    public void setListener (OptionsListener listener)
    {
        this.listener = listener;
    }

    /**
     * A failed show is swallowed silently, so the caller gets no sign that the dialog did not
     * appear.
     */
    public void show ()
    {
        try
        {
            dialog.show();
        } catch (Exception exception)
        {

        }
    }

    // Highlights the selected option of each group
    public final void updateColors ()
    {
        // Each card and its label use the same test. A stored value with no matching card, such as
        // cameraNumber 2 or quality 3, leaves that whole group unhighlighted.
        flashOnCard.setCardBackgroundColor(context.getColor(flashlightOn ? ColorIds.selectedCard : ColorIds.unselectedCard));
        // Flash is a boolean, so exactly one of its two cards is highlighted at any time.
        flashOffCard.setCardBackgroundColor(context.getColor(!flashlightOn ? ColorIds.selectedCard : ColorIds.unselectedCard));

        flashOnLabel.setTextColor(context.getColor(flashlightOn ? ColorIds.selectedText : ColorIds.unselectedText));
        flashOffLabel.setTextColor(context.getColor(!flashlightOn ? ColorIds.selectedText : ColorIds.unselectedText));

        // Camera test: 0 lights the back card and 1 the front card.
        backCameraCard.setCardBackgroundColor(context.getColor(cameraNumber == 0 ? ColorIds.selectedCard : ColorIds.unselectedCard));
        frontCameraCard.setCardBackgroundColor(context.getColor(cameraNumber == 1 ? ColorIds.selectedCard : ColorIds.unselectedCard));

        backCameraLabel.setTextColor(context.getColor(cameraNumber == 0 ? ColorIds.selectedText : ColorIds.unselectedText));
        frontCameraLabel.setTextColor(context.getColor(cameraNumber == 1 ? ColorIds.selectedText : ColorIds.unselectedText));

        // Quality 0, 1 and 2 light small, medium and large. Exactly one card of the group is
        // selected while the value stays in that range.
        smallCard.setCardBackgroundColor(context.getColor(quality == 0 ? ColorIds.selectedCard : ColorIds.unselectedCard));
        mediumCard.setCardBackgroundColor(context.getColor(quality == 1 ? ColorIds.selectedCard : ColorIds.unselectedCard));
        largeCard.setCardBackgroundColor(context.getColor(quality == 2 ? ColorIds.selectedCard : ColorIds.unselectedCard));

        smallLabel.setTextColor(context.getColor(quality == 0 ? ColorIds.selectedText : ColorIds.unselectedText));
        mediumLabel.setTextColor(context.getColor(quality == 1 ? ColorIds.selectedText : ColorIds.unselectedText));
        largeLabel.setTextColor(context.getColor(quality == 2 ? ColorIds.selectedText : ColorIds.unselectedText));

        // Duration uses the same 0 to 2 scheme across the three option cards.
        optionOneCard.setCardBackgroundColor(context.getColor(duration == 0 ? ColorIds.selectedCard : ColorIds.unselectedCard));
        optionTwoCard.setCardBackgroundColor(context.getColor(duration == 1 ? ColorIds.selectedCard : ColorIds.unselectedCard));
        optionThreeCard.setCardBackgroundColor(context.getColor(duration == 2 ? ColorIds.selectedCard : ColorIds.unselectedCard));

        optionOneLabel.setTextColor(context.getColor(duration == 0 ? ColorIds.selectedText : ColorIds.unselectedText));
        optionTwoLabel.setTextColor(context.getColor(duration == 1 ? ColorIds.selectedText : ColorIds.unselectedText));
        optionThreeLabel.setTextColor(context.getColor(duration == 2 ? ColorIds.selectedText : ColorIds.unselectedText));
    }

    /**
     * onResult gets true only from the apply card, after the settings were written. false comes
     * from the cancel card or a cancel of the dialog.
     */
    public interface OptionsListener
    {
        void onResult (boolean apply);
    }
}
