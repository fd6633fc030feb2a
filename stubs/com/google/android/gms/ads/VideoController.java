/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. It never loads an ad:
 * isLoaded() is false and no listener is called, so every screen takes its no-ad path.
 */
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract boolean hasVideoContent();

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
