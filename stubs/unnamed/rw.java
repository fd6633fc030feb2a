/*
 * Stand-in for a class of the Google Mobile Ads SDK under the short name the code imports. No ad
 * is ever loaded, so nothing creates one.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class rw {

    /** An image of an ad. */
    public abstract static class b {
        public abstract Drawable a();
    }
}
