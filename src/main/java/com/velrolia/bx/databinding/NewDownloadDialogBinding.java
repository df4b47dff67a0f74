/*
 * Binds the download dialog layout, a LinearLayout root with a close icon, a progress row holding
 * a ProgressView, two button TextViews, message, title and version texts, and a divider view.
 * inflate builds the tree and bind resolves the nine children one at a time in declaration order.
 * The holder is constructed only when every lookup succeeds. Callers fill the texts, drive
 * progressView and toggle llProgress through the public fields, with all of them pointing into one
 * inflated tree.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velrolia.bx.R;
import com.velrolia.bx.ui.ProgressView;

public final class NewDownloadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final TextView tvBtn1;

  @NonNull
  public final TextView tvBtn2;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private NewDownloadDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llProgress, @NonNull ProgressView progressView,
      @NonNull TextView tvBtn1, @NonNull TextView tvBtn2, @NonNull TextView tvMsg,
      @NonNull TextView tvTitle, @NonNull TextView tvVersion, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llProgress = llProgress;
    this.progressView = progressView;
    this.tvBtn1 = tvBtn1;
    this.tvBtn2 = tvBtn2;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewDownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params. addView below attaches only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.new_download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewDownloadDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first gap. For example, if tv_msg is
      // absent, the checks for iv_close through tv_btn2 pass and the break leaves id equal to
      // R.id.tv_msg, so that name is the one reported.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progressView;
      // A view with this ID of a type other than ProgressView fails the cast instead of producing
      // null.
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_btn1;
      TextView tvBtn1 = rootView.findViewById(id);
      if (tvBtn1 == null) {
        break missingId;
      }

      id = R.id.tv_btn2;
      TextView tvBtn2 = rootView.findViewById(id);
      if (tvBtn2 == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all nine lookups pass; the root must also be a LinearLayout for the
      // cast.
      return new NewDownloadDialogBinding((LinearLayout) rootView, ivClose, llProgress,
          progressView, tvBtn1, tvBtn2, tvMsg, tvTitle, tvVersion, viewLine);
    }
    // The name in the message comes from the last assigned id, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
