/*
 * Binds one friend entry row: a LinearLayout holding an avatar ImageView, a DragPointView
 * unread-count badge and a name TextView. inflate builds the row and bind resolves the avatar,
 * badge and name in that order. The holder is created only when all three are present. The fields
 * point into the one inflated row, which suits per-row reuse by a list adapter.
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
import com.velrolia.bx.view.DragPointView;

public final class LayoutChatFriendBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final DragPointView messageCountView;

  @NonNull
  public final TextView textName;

  private LayoutChatFriendBookItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageHead, @NonNull DragPointView messageCountView,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageHead = imageHead;
    this.messageCountView = messageCountView;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatFriendBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatFriendBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment is a separate step, and it needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.layout_chat_friend_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatFriendBookItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.image_head;
      ImageView imageHead = rootView.findViewById(id);
      if (imageHead == null) {
        break missingId;
      }

      // The badge type must match: a view with this ID that is not a DragPointView fails the
      // assignment cast rather than returning null.
      id = R.id.message_count_view;
      DragPointView messageCountView = rootView.findViewById(id);
      if (messageCountView == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // Reached only after all three lookups pass; the root must also be a LinearLayout for the
      // cast.
      return new LayoutChatFriendBookItemBinding((LinearLayout) rootView, imageHead,
          messageCountView, textName);
    }
    // id still holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
