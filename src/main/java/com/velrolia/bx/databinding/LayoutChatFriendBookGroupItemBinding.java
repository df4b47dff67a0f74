/*
 * Binds one group row of the friend book list: a LinearLayout holding the group name TextView and
 * a nested RecyclerView for that group's entries. inflate builds the row and bind resolves both
 * children before creating the holder. A list adapter can keep one binding per row and reach both
 * views through its fields.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velrolia.bx.R;

public final class LayoutChatFriendBookGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookRecyclerView;

  @NonNull
  public final TextView textGroupName;

  private LayoutChatFriendBookGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookRecyclerView, @NonNull TextView textGroupName) {
    this.rootView = rootView;
    this.bookRecyclerView = bookRecyclerView;
    this.textGroupName = textGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatFriendBookGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatFriendBookGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; adding to it happens below only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_friend_book_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatFriendBookGroupItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The nested list is resolved before the name. A row missing both reports
      // book_recycler_view.
      id = R.id.book_recycler_view;
      RecyclerView bookRecyclerView = rootView.findViewById(id);
      if (bookRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_group_name;
      TextView textGroupName = rootView.findViewById(id);
      if (textGroupName == null) {
        break missingId;
      }

      // Construction needs both lookups to succeed and the root to be a LinearLayout.
      return new LayoutChatFriendBookGroupItemBinding((LinearLayout) rootView, bookRecyclerView,
          textGroupName);
    }
    // Converts the ID left by the failing lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
