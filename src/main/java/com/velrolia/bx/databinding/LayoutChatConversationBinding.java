/*
 * Holds the views of the chat conversation layout: a LinearLayout root with a conversation list, a
 * pull-to-refresh wrapper and a StatusRelativeLayout status container. Inflation produces the tree
 * and bind resolves the three children in the order list, refresh, status. The holder is built
 * only when every lookup succeeds. The fields are final references into that single tree, so one
 * binding serves one inflated layout.
 */
package com.velrolia.bx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrolia.bx.R;
import com.velrolia.bx.view.statusview.StatusRelativeLayout;

public final class LayoutChatConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView conversationRecycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshView;

  @NonNull
  public final StatusRelativeLayout statusView;

  private LayoutChatConversationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView conversationRecycler, @NonNull SmartRefreshLayout smartRefreshView,
      @NonNull StatusRelativeLayout statusView) {
    this.rootView = rootView;
    this.conversationRecycler = conversationRecycler;
    this.smartRefreshView = smartRefreshView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done below only on request; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_chat_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatConversationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so the views may sit at any depth. id
      // records the current lookup, so a break reports the view that was absent.
      id = R.id.conversation_recycler;
      RecyclerView conversationRecycler = rootView.findViewById(id);
      if (conversationRecycler == null) {
        break missingId;
      }

      id = R.id.smart_refresh_view;
      SmartRefreshLayout smartRefreshView = rootView.findViewById(id);
      if (smartRefreshView == null) {
        break missingId;
      }

      id = R.id.status_view;
      // statusView is the last lookup; a layout lacking only it still fails here, after the first
      // two have been found.
      StatusRelativeLayout statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws.
      return new LayoutChatConversationBinding((LinearLayout) rootView, conversationRecycler,
          smartRefreshView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
