/*
 * Holds the root LinearLayout of the log item layout and its two TextViews, so callers reach them
 * without looking them up. Either call inflate, which always inflates the layout unattached and
 * then adds the root to the parent itself, or wrap an already inflated view with bind. Both paths
 * end in bind, which finds each child by id and throws if one is absent.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telriro.premiumhelper.R;

import androidx.viewbinding.ViewBindings;

public final class LogItemLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logItemDetails;

  @NonNull
  public final TextView logItemSummary;

  private LogItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView logItemDetails,
      @NonNull TextView logItemSummary) {
    this.rootView = rootView;
    this.logItemDetails = logItemDetails;
    this.logItemSummary = logItemSummary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Labelled block: each lookup stores its id in id before searching, so a break leaves the id
    // of the view that was not found, and only a run where both views are found reaches the return
    // inside.
    missingId: {
      id = R.id.logItemDetails;
      TextView logItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (logItemDetails == null) {
        break missingId;
      }

      id = R.id.logItemSummary;
      TextView logItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (logItemSummary == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root throws ClassCastException
      // here.
      return new LogItemLayoutBinding((LinearLayout) rootView, logItemDetails, logItemSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, because inflating attached
    // would return the parent instead of the item root; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.log_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
