/*
 * Holds typed references to the views of a rate-us card rooted in a CardView: a feedback text,
 * five reaction images, an arrow hint, dismiss, negative and positive controls, containers,
 * guidelines and title, description and hint texts. bind walks the IDs in a fixed order, stops at
 * the first required view that is absent and throws with that resource name. Both general guides
 * and the stars container are looked up without a check, so their fields may be null. inflate
 * always inflates detached and hands the root to bind, so every instance passes through bind.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telriro.premiumhelper.R;

import androidx.viewbinding.ViewBindings;

public final class PhRateUsStarsBinding {
  /**
   * The same object bind received, cast to CardView; getRoot returns it unchanged.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnSendFeedback;

  /**
   * Nullable because bind stores the lookup result with no null check, so callers must test it
   * before use; generalRightGuide and starsContainer follow the same rule.
   */
  @Nullable
  public final Guideline generalLeftGuide;

  @Nullable
  public final Guideline generalRightGuide;

  @NonNull
  public final ImageView ivArrowHint;

  @NonNull
  public final ImageView ivReaction1;

  @NonNull
  public final ImageView ivReaction2;

  @NonNull
  public final ImageView ivReaction3;

  @NonNull
  public final ImageView ivReaction4;

  @NonNull
  public final ImageView ivReaction5;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ImageView rateDialogDismissButton;

  /**
   * Typed only as View, so callers need a cast for any TextView or ImageView method.
   */
  @NonNull
  public final View rateDialogNegativeButton;

  @NonNull
  public final TextView rateDialogPositiveButton;

  @NonNull
  public final ConstraintLayout reactionsContainer;

  @NonNull
  public final Guideline star5guideline;

  @Nullable
  public final ConstraintLayout starsContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every required lookup has passed.
   */
  private PhRateUsStarsBinding(@NonNull CardView rootView, @NonNull TextView btnSendFeedback,
      @Nullable Guideline generalLeftGuide, @Nullable Guideline generalRightGuide,
      @NonNull ImageView ivArrowHint, @NonNull ImageView ivReaction1,
      @NonNull ImageView ivReaction2, @NonNull ImageView ivReaction3,
      @NonNull ImageView ivReaction4, @NonNull ImageView ivReaction5,
      @NonNull ConstraintLayout mainContainer, @NonNull ImageView rateDialogDismissButton,
      @NonNull View rateDialogNegativeButton, @NonNull TextView rateDialogPositiveButton,
      @NonNull ConstraintLayout reactionsContainer, @NonNull Guideline star5guideline,
      @Nullable ConstraintLayout starsContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSendFeedback = btnSendFeedback;
    this.generalLeftGuide = generalLeftGuide;
    this.generalRightGuide = generalRightGuide;
    this.ivArrowHint = ivArrowHint;
    this.ivReaction1 = ivReaction1;
    this.ivReaction2 = ivReaction2;
    this.ivReaction3 = ivReaction3;
    this.ivReaction4 = ivReaction4;
    this.ivReaction5 = ivReaction5;
    this.mainContainer = mainContainer;
    this.rateDialogDismissButton = rateDialogDismissButton;
    this.rateDialogNegativeButton = rateDialogNegativeButton;
    this.rateDialogPositiveButton = rateDialogPositiveButton;
    this.reactionsContainer = reactionsContainer;
    this.star5guideline = star5guideline;
    this.starsContainer = starsContainer;
    this.tvDescription = tvDescription;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhRateUsStarsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so when a break jumps out it still holds the ID that
    // failed. For example, if ivReaction3 is absent, id equals R.id.ivReaction3 at the break, the
    // later views are never looked up, and the message carries that resource name.
    missingId: {
      id = R.id.btnSendFeedback;
      TextView btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      // No null check: a layout without this guideline still binds, with the field left null.
      id = R.id.generalLeftGuide;
      Guideline generalLeftGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.generalRightGuide;
      Guideline generalRightGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivArrowHint;
      ImageView ivArrowHint = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowHint == null) {
        break missingId;
      }

      id = R.id.ivReaction1;
      ImageView ivReaction1 = ViewBindings.findChildViewById(rootView, id);
      if (ivReaction1 == null) {
        break missingId;
      }

      id = R.id.ivReaction2;
      ImageView ivReaction2 = ViewBindings.findChildViewById(rootView, id);
      if (ivReaction2 == null) {
        break missingId;
      }

      id = R.id.ivReaction3;
      ImageView ivReaction3 = ViewBindings.findChildViewById(rootView, id);
      if (ivReaction3 == null) {
        break missingId;
      }

      id = R.id.ivReaction4;
      ImageView ivReaction4 = ViewBindings.findChildViewById(rootView, id);
      if (ivReaction4 == null) {
        break missingId;
      }

      id = R.id.ivReaction5;
      ImageView ivReaction5 = ViewBindings.findChildViewById(rootView, id);
      if (ivReaction5 == null) {
        break missingId;
      }

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.rate_dialog_dismiss_button;
      ImageView rateDialogDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogDismissButton == null) {
        break missingId;
      }

      id = R.id.rate_dialog_negative_button;
      // Looked up as a plain View, so any view class carrying this ID is accepted.
      View rateDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.rate_dialog_positive_button;
      TextView rateDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.reactionsContainer;
      ConstraintLayout reactionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reactionsContainer == null) {
        break missingId;
      }

      id = R.id.star5guideline;
      Guideline star5guideline = ViewBindings.findChildViewById(rootView, id);
      if (star5guideline == null) {
        break missingId;
      }

      // Optional like the guides; bind goes on to tvDescription even when this lookup returns
      // null.
      id = R.id.stars_container;
      ConstraintLayout starsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The CardView cast comes after all
      // lookups, so a missing child is reported before a wrong root type, which throws
      // ClassCastException here.
      return new PhRateUsStarsBinding((CardView) rootView, btnSendFeedback, generalLeftGuide,
          generalRightGuide, ivArrowHint, ivReaction1, ivReaction2, ivReaction3, ivReaction4,
          ivReaction5, mainContainer, rateDialogDismissButton, rateDialogNegativeButton,
          rateDialogPositiveButton, reactionsContainer, star5guideline, starsContainer,
          tvDescription, tvHint, tvTitle);
    }
    // getResourceName turns the failed int ID into its full resource name for the message; it
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhRateUsStarsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhRateUsStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, since
    // inflating with attach true would return the parent instead. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ph_rate_us_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
