/*
 * A rounded-corner container that the user can drag around inside its parent. It stays at least
 * margin from the left and top edges and is clamped at maxX and maxY on the right and bottom. When
 * the finger lifts, it snaps horizontally to whichever side is nearer. Dragging is tracked in
 * onInterceptTouchEvent, which sees touch events on their way to the children. maxX and maxY start
 * at 0 and are filled in only after attach, once a posted runnable can read the laid-out sizes.
 */
package com.mirinor.qb_lib.floating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {
    private final int touchSlop;
    private float touchOffsetX;
    private float touchOffsetY;
    private float totalMoveX;
    private float totalMoveY;
    private int maxX;
    private int maxY;
    private int margin;

    public FloatingView(Context context, int margin) {
        super(context);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        setBackgroundDrawable(drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }

        this.margin = margin;
        // Scaled distance in pixels that a touch may travel and still count as a tap rather than a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posting defers the bounds calculation until after layout, when getWidth and getHeight
        // are non-zero. If the view has no parent by then, the bounds stay unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (null == parent) {
                    return;
                }
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                // For example, a parent height of 1000, a view height of 200 and a margin of 20
                // give maxY = 780, the largest top coordinate that keeps the margin below.
                maxY = parentHeight - getHeight() - margin;
                maxX = parentWidth - getWidth() - margin;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Offset between the view's position and the finger's raw screen position, so the
                // same spot stays under the finger. For example, a view at x=100 touched at raw
                // x=130 gives an offset of -30, and a finger later at 180 places the view at 150.
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();
                totalMoveX = totalMoveY = 0;

                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = ev.getRawX() + touchOffsetX;
                float moveY = ev.getRawY() + touchOffsetY;

                // Absolute step sizes are summed on every move, so back-and-forth wiggles also
                // count towards exceeding the slop.
                totalMoveX += Math.abs(moveX - getX());
                totalMoveY += Math.abs(moveY - getY());

                if (moveX < margin) {
                    moveX = margin;
                } else if (moveX > maxX) {
                    moveX = maxX;
                }

                if(moveY < margin){
                    moveY = margin;
                } else if(moveY > maxY){
                    moveY = maxY;
                }

                // A zero-duration animation sets x and y immediately, moving the view by
                // translation rather than by relayout.
                animate()
                        .x(moveX)
                        .y(moveY)
                        .setDuration(0)
                        .start();

                break;
            case MotionEvent.ACTION_UP:
                // snap to the nearer horizontal edge
                float endX = ev.getRawX() + touchOffsetX;
                // Compares twice the release position against maxX, which approximates the
                // midpoint test. With maxX=600, endX=320 gives 640 > 600 and snaps right to 600,
                // while endX=250 snaps left to margin.
                if (endX * 2 > maxX) {
                    endX = maxX;
                } else {
                    endX = margin;
                }

                animate()
                        .x(endX)
                        .setDuration(0)
                        .start();
                // Intercepting on ACTION_UP sends the child ACTION_CANCEL, so a real drag does not
                // also fire the child's click. A short tap falls through to the default handling.
                if (totalMoveX > touchSlop || totalMoveY > touchSlop) {
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
