/*
 * Shows a caller-supplied view as a dialog centred on screen, spanning the full width and wrapping
 * its height, using the Dialog_Animation style. The constructor only stores the view and the two
 * cancel flags. onCreate applies them, so they take effect when the dialog is first created on
 * show.
 */
package com.mirinor.qb_lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mirinor.mob.R;

public class CenterDialog extends Dialog {

    /**
     * Window dim level, applied in onCreate only when non-null; when it is null the style's own
     * dim setting stays.
     */
    private Float dimAmount;
    private View contentView;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public CenterDialog(Context context, View contentView, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.Dialog_Animation);
        this.contentView = contentView;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        assert window != null;
        // Centre gravity combined with MATCH_PARENT width and WRAP_CONTENT height gives a
        // full-width strip at its content's height, centred vertically. The edited attributes only
        // take effect once they are written back with setAttributes.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if(null != dimAmount) {
            window.setDimAmount(dimAmount);
        }
    }

    @Override
    public void show() {
        super.show();

    }
}
