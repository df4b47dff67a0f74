/*
 * Binds the privacy agreement dialog layout, a LinearLayout root with an agree TextView and a
 * cancel TextView. inflate creates the views and bind resolves both buttons by ID before
 * constructing the holder. Callers place getRoot in the dialog and attach click handling to the
 * two exposed fields.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velrolia.bx.R;

public final class DialogPrivacyAgreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAgree;

  @NonNull
  public final TextView buttonCancel;

  private DialogPrivacyAgreeBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonAgree,
      @NonNull TextView buttonCancel) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonCancel = buttonCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, if asked for, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The agree button is looked up first, so if both buttons are missing, the reported ID is
      // button_agree.
      id = R.id.button_agree;
      TextView buttonAgree = rootView.findViewById(id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded, and it also requires the root to be a
      // LinearLayout.
      return new DialogPrivacyAgreeBinding((LinearLayout) rootView, buttonAgree, buttonCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
