/*
 * Mixes two colors channel by channel into a fully opaque result.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtils {

    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        final int red = blendChannel(Color.red(color1), Color.red(color2), ratio);
        final int green = blendChannel(Color.green(color1), Color.green(color2), ratio);
        final int blue = blendChannel(Color.blue(color1), Color.blue(color2), ratio);
        // Alpha is always 255; the alpha of both inputs is ignored.
        return Color.argb(255, red, green, blue);
    }

    private static int blendChannel(float color1, float color2, float ratio) {
        // ratio weights color1: 1 gives color1 and 0 gives color2; red 200 and 100 at ratio 0.25
        // gives round(50 + 75) = 125.
        return Math.round(ratio * color1 + (1 - ratio) * color2);
    }
}
