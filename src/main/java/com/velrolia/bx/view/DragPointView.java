/*
 * Styles a TextView as a badge using one GradientDrawable. The constructor sets the drawable up
 * once, and every size change reshapes it.
 */
package com.velrolia.bx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标: white centred text on a solid red background whose ends are fully rounded (a
 * circle when the view is square, a pill when it is wider).
 */
public class DragPointView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side, so the ends are semicircles. At 40×40 the radius is
        // 20, which gives a circle. At 60×40 it is also 20, which gives a pill with straight top
        // and bottom.
        background.setCornerRadius(Math.min(w, h) / 2f);
    }
}
