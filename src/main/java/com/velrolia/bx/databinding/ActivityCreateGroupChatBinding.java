/*
 * Wraps the create group chat layout: a LinearLayout root holding a list, a SideBarLayout index
 * bar and a pull-to-refresh container. The inflate overloads build the tree and defer to bind.
 * bind resolves the three children in a fixed order (list, sidebar, refresh) and builds the holder
 * only if none is missing. The holder keeps no state beyond these final references to views that
 * already exist.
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

import com.lzj.sidebar.SideBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrolia.bx.R;

public final class ActivityCreateGroupChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookRecyclerView;

  @NonNull
  public final SideBarLayout sidebar;

  @NonNull
  public final SmartRefreshLayout smartRefreshView;

  private ActivityCreateGroupChatBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookRecyclerView, @NonNull SideBarLayout sidebar,
      @NonNull SmartRefreshLayout smartRefreshView) {
    this.rootView = rootView;
    this.bookRecyclerView = bookRecyclerView;
    this.sidebar = sidebar;
    this.smartRefreshView = smartRefreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout params and no attachment, so callers add the
    // root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_create_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.book_recycler_view;
      RecyclerView bookRecyclerView = rootView.findViewById(id);
      if (bookRecyclerView == null) {
        break missingId;
      }

      // The sidebar is checked after the list, so a layout missing both reports
      // book_recycler_view, not sidebar.
      id = R.id.sidebar;
      SideBarLayout sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.smart_refresh_view;
      SmartRefreshLayout smartRefreshView = rootView.findViewById(id);
      if (smartRefreshView == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; any other root type fails the cast here.
      return new ActivityCreateGroupChatBinding((LinearLayout) rootView, bookRecyclerView, sidebar,
          smartRefreshView);
    }
    // getResourceName turns the failing numeric ID into its full package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
