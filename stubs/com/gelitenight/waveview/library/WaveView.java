/*
 * Stand-in for com.gelitenight.waveview.library.WaveView, which no registry here serves: water
 * with a sine wave on top, in a circle or a square with a border. WaveAnimator animates
 * waterLevelRatio, waveShiftRatio and amplitudeRatio through their setters.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private boolean showWave;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wave colour is fixed here, and only one wave is drawn, whereas the library draws a
        // behind wave and a front wave in colours set through setWaveColor.
        wavePaint.setColor(Color.parseColor("#8064B5F6"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the border's width and colour. */
    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float border = borderPaint.getStrokeWidth();
        canvas.save();
        path.reset();
        if (shapeType == ShapeType.CIRCLE) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - border, Path.Direction.CW);
        } else {
            path.addRect(border, border, w - border, h - border, Path.Direction.CW);
        }
        canvas.clipPath(path);
        if (showWave) {
            Path wave = new Path();
            float level = h * (1 - Math.min(waterLevelRatio, 1f));
            wave.moveTo(0, h);
            for (int x = 0; x <= w; x++) {
                double angle = 2 * Math.PI * ((double) x / w + waveShiftRatio);
                wave.lineTo(x, (float) (level + amplitudeRatio * h * Math.sin(angle)));
            }
            wave.lineTo(w, h);
            wave.close();
            canvas.drawPath(wave, wavePaint);
        }
        canvas.restore();
        if (border > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
