// Stand-in for Google Mobile Ads' AdSize (see AdView): the standard 320x50 dp banner.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() { }
}
