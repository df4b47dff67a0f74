/*
 * Draws a progress bar. A light grey rounded track spans the full view, and an orange rounded bar
 * is drawn over it as wide as the current share. setProgress clamps and redraws.
 */
package com.velrolia.bx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: a rounded grey track and a filled part for progress 0..100.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped: -5 becomes 0 and 140 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content height becomes 6dp.
        int height = (int) (6 * getResources().getDisplayMetrics().density);
        // resolveSize uses 6dp under wrap_content, caps it at an at-most limit, and lets an exact
        // height win. At density 3 that is 18 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Progress 40 on a 500 px view fills to 200 px.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(0xFFFF6A3D);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
