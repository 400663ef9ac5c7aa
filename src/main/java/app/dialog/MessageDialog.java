/*
 * Builds a full-width dialog with an optional title and subtitle, an optional positive card and a
 * negative card, and reports the user's pick as an int through ChoiceListener. The constructor
 * inflates and wires everything, so a caller creates it, calls setListener, then show. The
 * listener must be set before any tap or cancel, since every callback calls it directly.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.ViewIds;
import app.ui.LayoutIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatDialog;

public class MessageDialog
{
    public AppCompatDialog dialog;
    public MaterialTextView titleView;
    public MaterialTextView subtitleView;
    public MaterialTextView negativeLabel;
    public MaterialCardView positiveCard;
    public MaterialCardView negativeCard;
    public MaterialTextView positiveLabel;

    public ChoiceListener listener;

    /**
     * A null title or subtitle hides that text view with GONE, so it takes no room in the layout.
     * A null positiveText makes the positive card INVISIBLE, which keeps its space in the layout.
     * cancelable decides whether a back press can cancel the dialog and so reach the -1 callback.
     */
    public MessageDialog (Context context, String title, String subtitle, String positiveText, String negativeText, boolean cancelable)
    {
        dialog = new AppCompatDialog(context);
        Window window = dialog.getWindow();
        window.setDimAmount(0.75f);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setContentView(LayoutIds.dialogMessage);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(cancelable);
        titleView = dialog.findViewById(ViewIds.titleView);
        subtitleView = dialog.findViewById(ViewIds.subtitleView);
        positiveCard = dialog.findViewById(ViewIds.positiveCard);
        negativeCard = dialog.findViewById(ViewIds.negativeCard);
        positiveLabel = dialog.findViewById(ViewIds.positiveLabel);
        negativeLabel = dialog.findViewById(ViewIds.negativeLabel);

        if (title == null)
        {
            titleView.setVisibility(View.GONE);
        } else
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (subtitle == null)
        {
            subtitleView.setVisibility(View.GONE);
        } else
        {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }

        if (positiveText == null)
        {
            positiveCard.setVisibility(View.INVISIBLE);
        } else
        {
            positiveCard.setVisibility(View.VISIBLE);
            positiveLabel.setText(positiveText);
        }

        // The negative label is always set, with no null check.
        negativeLabel.setText(negativeText);

        // -1 = cancelled, 0 = positive card, 1 = negative card
        dialog.setOnCancelListener(dialogInterface -> listener.onChoice(-1));

        // Both cards call dismiss(), not cancel(), and a dismiss does not fire the cancel
        // listener. So a card tap reports only its own choice and never an extra -1.
        positiveCard.setOnClickListener(view -> {
            dismiss();
            listener.onChoice(0);
        });

        negativeCard.setOnClickListener(view -> {
            dismiss();
            listener.onChoice(1);
        });
    }

    /**
     * Any exception from dismissing is caught and dropped, so a failure here never reaches the
     * caller.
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

    public void setListener (ChoiceListener listener)
    {
        this.listener = listener;
    }

    /**
     * A failed show is swallowed, so the caller gets no sign that the dialog did not appear.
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

    /**
     * Receives -1, 0 or 1 with the meanings given at the cancel listener in the constructor.
     */
    public interface ChoiceListener
    {
        void onChoice (int choice);
    }
}
