/*
 * View binding for the debug dialog layout. bind looks up six required child views by id and wraps
 * them with the root, and throws when any of them is missing. The inflate overloads inflate the
 * layout, attach it when asked, then bind. Callers reach the dialog's buttons, lists and content
 * layout through the public final fields.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telriro.premiumhelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * Built only by bind after every lookup succeeds, so no field is ever null.
 */
public final class DialogDebugModeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView analyticsRecyclerView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button collapseExpandButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button exportLogsButton;

  @NonNull
  public final RecyclerView networkRecyclerView;

  /**
   * Private, so views reach a binding only through bind.
   */
  private DialogDebugModeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView analyticsRecyclerView, @NonNull Button clearButton,
      @NonNull Button collapseExpandButton, @NonNull LinearLayout contentLayout,
      @NonNull Button exportLogsButton, @NonNull RecyclerView networkRecyclerView) {
    this.rootView = rootView;
    this.analyticsRecyclerView = analyticsRecyclerView;
    this.clearButton = clearButton;
    this.collapseExpandButton = collapseExpandButton;
    this.contentLayout = contentLayout;
    this.exportLogsButton = exportLogsButton;
    this.networkRecyclerView = networkRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugModeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so on break it holds the id just searched for. The
    // lookups run in this order: with two views missing, the earlier one here is the one reported.
    missingId: {
      id = R.id.analyticsRecyclerView;
      RecyclerView analyticsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (analyticsRecyclerView == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.collapseExpandButton;
      Button collapseExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseExpandButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.exportLogsButton;
      Button exportLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (exportLogsButton == null) {
        break missingId;
      }

      id = R.id.networkRecyclerView;
      RecyclerView networkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (networkRecyclerView == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; any other root type throws ClassCastException.
      return new DialogDebugModeBinding((LinearLayout) rootView, analyticsRecyclerView,
          clearButton, collapseExpandButton, contentLayout, exportLogsButton,
          networkRecyclerView);
    }
    // getResourceName gives the full package:type/entry name, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogDebugModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the parent only supplies layout params, and any attach
    // happens by hand below.
    View root = inflater.inflate(R.layout.dialog_debug_mode, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }
}
