/*
 * Binds the no-network status layout, whose only bound view is its ConstraintLayout root. There
 * are no child lookups, so bind checks the root for null and casts it.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velrolia.bx.R;

public final class StatusNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StatusNoNetworkBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.status_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusNoNetworkBinding bind(@NonNull View rootView) {
    // With no child views to resolve, this null check is the only failure path besides the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new StatusNoNetworkBinding((ConstraintLayout) rootView);
  }
}
