// Stand-in for Google Mobile Ads' banner AdView (see InterstitialAd): an empty view, since no ad
// ever arrives to fill it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String id) { }

    public void loadAd(AdRequest request) { }
}
