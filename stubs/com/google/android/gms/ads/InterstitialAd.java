// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads, not
// served here): the ad network never delivers, so no ad ever loads, shows or calls its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) { }

    public void setAdUnitId(String id) { }

    public void setAdListener(AdListener listener) { }

    public void loadAd(AdRequest request) { }

    public boolean isLoaded() {
        return false;
    }

    public void show() { }
}
