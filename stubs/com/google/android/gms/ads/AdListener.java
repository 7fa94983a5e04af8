// Stand-in for Google Mobile Ads' AdListener (see InterstitialAd): never called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdClosed() { }
}
