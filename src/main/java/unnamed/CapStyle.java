/*
 * Maps each constant to the matching Android Paint stroke cap through its cap field.
 */
package unnamed;

import android.graphics.Paint;

public enum CapStyle {
    BUTT(Paint.Cap.BUTT),
    ROUND(Paint.Cap.ROUND),
    SQUARE(Paint.Cap.SQUARE);

    public final Paint.Cap cap;
    CapStyle(Paint.Cap cap) {
        this.cap = cap;
    }
}
