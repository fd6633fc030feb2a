/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. It never loads an ad:
 * isLoaded() is false and no listener is called, so every screen takes its no-ad path.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
