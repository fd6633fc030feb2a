/*
 * Custom view that draws a square ring, sized by the smaller of width and height, with an arc over
 * it. In any of the three spinning states, the arc is a bar of currentBarLength degrees starting
 * at spinnerAngle. In other states the arc shows currentValue as a share of maxValue, starting
 * from the top. setValueAnimated posts a SpinnerHandler message carrying the start and end values.
 */
package com.cyveria.filemanager.Utils.clener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SpinnerHandler;
import unnamed.SpinnerMessage;
import unnamed.SpinnerState;
import unnamed.StateListener;

/**
 * A ring with an arc for currentValue of maxValue. SpinnerHandler runs its animation: it reads and
 * writes the public fields below and calls invalidate() for each frame.
 */
public class CircleProgressView extends View {

    /**
     * Starts as IDLE, so the first draw shows the value arc and not the spinner bar.
     */
    public SpinnerState animationState = SpinnerState.IDLE;
    public StateListener stateChangedListener;
    public float currentValue;
    public float maxValue = 100;
    public float animationStartValue;
    public float animationEndValue;
    /** Milliseconds a value animation takes. */
    public double animationDuration = 900;
    /**
     * Both lengths are used as drawArc sweep angles, so they are measured in degrees.
     */
    public float barLength = 40;
    public float currentBarLength = 40;
    public float spinnerAngle;
    public float spinSpeed = 2.8f;
    public int frameDelayMillis = 10;
    public boolean shrinkingAfterSpin;

    private final SpinnerHandler handler = new SpinnerHandler(this);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10 density-independent pixels converted to pixels; at a density of 3.0 it
        // is 30 px.
        float width = 10 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.parseColor("#3300695C"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        // Only the bar gets round caps, so its ends are rounded; the rim is a full circle and has
        // no ends.
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#00695C"));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Animates from the value shown now to value. */
    public void setValueAnimated(float value) {
        Message msg = new Message();
        msg.what = SpinnerMessage.SET_VALUE_ANIMATED.ordinal();
        // The animation starts from the value shown now, so it continues from wherever an earlier
        // animation had reached.
        msg.obj = new float[]{currentValue, value};
        handler.sendMessage(msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // the whole ring inside the view.
        float inset = rimPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, side - inset, side - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (animationState == SpinnerState.SPINNING || animationState == SpinnerState.END_SPINNING
                || animationState == SpinnerState.END_SPINNING_START_ANIMATING) {
            // Subtracting 90 puts spinner angle 0 at the top, the same start as the value arc.
            canvas.drawArc(bounds, spinnerAngle - 90, currentBarLength, false, barPaint);
        } else {
            // The sweep is 360 × current / max, measured clockwise from the top at -90°. For
            // example, 25 of 100 gives 90°. A maxValue of 0 or less draws no arc instead of
            // dividing by zero.
            canvas.drawArc(bounds, -90, maxValue > 0 ? 360f * currentValue / maxValue : 0, false, barPaint);
        }
    }
}
