/*
 * Stand-in for com.andremion.counterfab.CounterFab, which no registry here serves: a
 * FloatingActionButton that shows and hides as usual and draws the count given to setCount in a
 * badge at its top right corner, nothing at 0.
 */
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class CounterFab extends FloatingActionButton {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            float radius = textPaint.getTextSize();
            float x = getWidth() - radius, y = radius;
            canvas.drawCircle(x, y, radius, badgePaint);
            canvas.drawText(String.valueOf(count), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
