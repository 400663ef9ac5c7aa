/*
 * View binding for the logs screen layout. bind finds five required child views: two image
 * buttons, a frame, a web view and a list. It keeps them with the root, and a missing one raises
 * an exception that names its id. The inflate overloads inflate the layout, attach it on request,
 * and bind the result.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telriro.premiumhelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every instance comes from bind after all five views were found, so each field is non-null.
 */
public final class FragmentLogsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShareLog;

  @NonNull
  public final FrameLayout logsOpenLayout;

  @NonNull
  public final WebView logsWebView;

  @NonNull
  public final RecyclerView rvLogs;

  /**
   * Private: only bind constructs a binding.
   */
  private FragmentLogsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivShareLog, @NonNull FrameLayout logsOpenLayout,
      @NonNull WebView logsWebView, @NonNull RecyclerView rvLogs) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivShareLog = ivShareLog;
    this.logsOpenLayout = logsOpenLayout;
    this.logsWebView = logsWebView;
    this.rvLogs = rvLogs;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found. The
    // order is ivBack, ivShareLog, logsOpenLayout, logsWebView, rvLogs.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivShareLog;
      ImageView ivShareLog = ViewBindings.findChildViewById(rootView, id);
      if (ivShareLog == null) {
        break missingId;
      }

      id = R.id.logsOpenLayout;
      FrameLayout logsOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (logsOpenLayout == null) {
        break missingId;
      }

      id = R.id.logsWebView;
      WebView logsWebView = ViewBindings.findChildViewById(rootView, id);
      if (logsWebView == null) {
        break missingId;
      }

      id = R.id.rvLogs;
      RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLogs == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentLogsBinding((LinearLayout) rootView, ivBack, ivShareLog, logsOpenLayout,
          logsWebView, rvLogs);
    }
    // The resource name turns the numeric id into a package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, even when asked; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_logs, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // Binding comes after attaching, so a missing view throws after the root was already added.
    return bind(root);
  }
}
