/*
 * Wraps the chat friend book screen layout, whose root is a LinearLayout holding a list, a
 * pull-to-refresh container and a toolbar. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each child by ID and calls the private constructor only when all
 * three are found. After that, callers use getRoot for setContentView and read the public fields
 * directly.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrolia.bx.R;

public final class ActivityChatFriendBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookRecyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatFriendBookBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookRecyclerView, @NonNull SmartRefreshLayout smartRefreshView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bookRecyclerView = bookRecyclerView;
    this.smartRefreshView = smartRefreshView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatFriendBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatFriendBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses the parent to resolve the root's layout params.
    // Attaching is done below and only on request, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_chat_friend_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatFriendBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each ID is assigned before its lookup, so a break leaves id naming the view that was not
      // found. For example, a null toolbar breaks with id equal to R.id.toolbar.
      id = R.id.book_recycler_view;
      RecyclerView bookRecyclerView = rootView.findViewById(id);
      if (bookRecyclerView == null) {
        break missingId;
      }

      id = R.id.smart_refresh_view;
      SmartRefreshLayout smartRefreshView = rootView.findViewById(id);
      if (smartRefreshView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // all three children exist.
      return new ActivityChatFriendBookBinding((LinearLayout) rootView, bookRecyclerView,
          smartRefreshView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
