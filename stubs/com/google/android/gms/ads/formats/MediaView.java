/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. It never loads an ad:
 * isLoaded() is false and no listener is called, so every screen takes its no-ad path.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
