/*
 * Holds at most one state view in statusView, on top of the layout's own children. Showing a state
 * first removes any previous one, and showContent removes it without touching the other children.
 * Each call inflates a fresh view through view binding, unattached, so showStatus can add it with
 * full-size params.
 */
package com.velrolia.bx.view.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrolia.bx.databinding.StatusLoadingBinding;
import com.velrolia.bx.databinding.StatusNoNetworkBinding;

/**
 * Shows a state view (loading, no network) laid over its own children, or just the children.
 * Only one state view is shown at a time; it covers the whole layout and takes the touches.
 * Call on the main thread.
 */
public class StatusRelativeLayout extends RelativeLayout {

    private View statusView;

    public StatusRelativeLayout(Context context) {
        super(context);
    }

    public StatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoadingContent() {
        showStatus(StatusLoadingBinding.inflate(LayoutInflater.from(getContext()), this, false).getRoot());
    }

    public void showNoNetworkContent() {
        showStatus(StatusNoNetworkBinding.inflate(LayoutInflater.from(getContext()), this, false).getRoot());
    }

    /**
     * Removes the state view, if any, leaving the children.
     */
    public void showContent() {
        if (statusView != null) {
            removeView(statusView);
            statusView = null;
        }
    }

    private void showStatus(View view) {
        // Removing the old state view first keeps only one shown, for example when loading is
        // followed by no network.
        showContent();
        statusView = view;
        // Clickable so touches don't fall through to the content below.
        view.setClickable(true);
        // The view is added last, so it draws above the existing children and receives touches
        // before them.
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
