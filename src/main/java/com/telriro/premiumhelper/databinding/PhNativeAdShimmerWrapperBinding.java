/*
 * Binds a layout whose root is a FrameLayout holding one ShimmerFrameLayout, exposing both as
 * typed references. Callers either inflate the layout through inflate, which always ends in bind,
 * or pass an already inflated root straight to bind, which finds the child by ID and throws if it
 * is absent.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telriro.premiumhelper.R;

import androidx.viewbinding.ViewBindings;

public final class PhNativeAdShimmerWrapperBinding {
  private final FrameLayout rootView;

  public final ShimmerFrameLayout nativeAdShimmer;

  private PhNativeAdShimmerWrapperBinding(FrameLayout rootView,
      ShimmerFrameLayout nativeAdShimmer) {
    this.rootView = rootView;
    this.nativeAdShimmer = nativeAdShimmer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhNativeAdShimmerWrapperBinding bind(View view) {
    int id;
    // The labeled block lets the lookup exit to the shared error path with id still set, so the
    // message names the ID that failed.
    missingId: {
      id = R.id.native_ad_shimmer;
      ShimmerFrameLayout nativeAdShimmer = ViewBindings.findChildViewById(view, id);
      if (nativeAdShimmer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PhNativeAdShimmerWrapperBinding((FrameLayout) view, nativeAdShimmer);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PhNativeAdShimmerWrapperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhNativeAdShimmerWrapperBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and added by hand, so root is the inflated view itself and
    // bind always gets the layout root. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ph_native_ad_shimmer_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
