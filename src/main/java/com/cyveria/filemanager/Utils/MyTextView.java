/*
 * A text view that draws its text in the FallingSky font from the app's assets, applied by each of
 * its constructors.
 */
package com.cyveria.filemanager.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView(Context context) {
        super(context);
        applyFont();
    }

    /**
     * Skipped in a layout editor preview, where isInEditMode is true; otherwise a new Typeface is
     * created from assets for every instance.
     */
    private void applyFont() {
        if (!isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/FallingSky.otf");
            setTypeface(font);
        }
    }
}
