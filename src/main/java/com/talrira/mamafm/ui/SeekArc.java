/*
 * A custom view that draws a full-circle track in the gray colour and, over it, an arc in
 * main_color. The arc sweeps clockwise from the top in proportion to progress, and setProgress and
 * setRoundedEdges both redraw the view.
 */
package com.talrira.mamafm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrira.mamafm.R;

/**
 * Shows a progress of 0 to 100 as an arc clockwise from the top, over a full circle as its track.
 */
public class SeekArc extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3 dp wide, converted by density: on a density-3 screen they are 9 px.
        float width = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(getResources().getColor(R.color.gray));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(getResources().getColor(R.color.main_color));
    }

    /**
     * Values outside 0 to 100 are held at the nearer end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setRoundedEdges(boolean roundedEdges) {
        arcPaint.setStrokeCap(roundedEdges ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width on each side, so the stroke, which is centred on
        // the oval's edge, stays inside the view.
        float inset = arcPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, trackPaint);
        // -90 degrees is the top. Progress 25 sweeps 360 * 25 / 100 = 90 degrees, ending on the
        // right.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
    }
}
