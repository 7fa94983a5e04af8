/*
 * Shows interstitial ads gated by remote settings from Config and builds optional banner views.
 * One shared instance keeps a single InterstitialAd, which is loaded at creation and reloaded
 * after every close. showInterstitial counts calls and elapsed time to decide when to show the ad.
 * A call made while no ad is loaded is deferred to the listener's next onAdLoaded.
 */
package acs.vider.app.utils;

import acs.utils.Acs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ad {
    private static final String TAG = "ACS.Ad";
    private static Ad instance;
    /**
     * Time of the last show, in Acs.time units; ittPeriod is compared against the difference in
     * the same units.
     */
    private long itt_last_time_shown = 0L;
    private boolean pendingShow = false;
    /**
     * Counts showInterstitial calls blocked by the gates since the last show; it is reset to zero
     * whenever an ad is shown.
     */
    private long itt_done_actions = 0L;

    private InterstitialAd mInterstitial;

    private Ad(Context ctx) {
        mInterstitial = new InterstitialAd(ctx);
        mInterstitial.setAdUnitId(Config.ittID());
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // showInterstitial sets pendingShow when it found no loaded ad, so the next load
                // shows that ad at once and starts the gates over. The flag is cleared either way,
                // so one request shows at most one ad.
                if (pendingShow) {
                    itt_last_time_shown = Acs.time();
                    itt_done_actions = 0L;
                    mInterstitial.show();
                }
                pendingShow = false;
            }
            @Override
            public void onAdClosed() {
                mInterstitial.loadAd(getAdRequest());
            }
        });
        mInterstitial.loadAd(getAdRequest());
    }

    /**
     * Lazily creates the one instance; only the first caller's Context reaches the InterstitialAd,
     * and later ones are ignored.
     */
    public static Ad ins(Context context) {
        if (instance == null) {
            instance = new Ad(context);
        }
        return instance;
    }

    public void showInterstitial() {
        if (Config.ittEnabled()) {
            long curr_time = Acs.time();
            long diff = curr_time - itt_last_time_shown;
            // Both gates must pass. With ittActions 3, three blocked calls raise the counter
            // 0,1,2,3, so the fourth call can show once ittPeriod has also elapsed. Blocked calls
            // count even when only the time gate failed.
            if (diff >= Config.ittPeriod() && itt_done_actions >= Config.ittActions()) {
                if (mInterstitial.isLoaded()) {
                    Log.i(TAG, "mostrando ITT");
                    itt_last_time_shown = curr_time;
                    itt_done_actions = 0L;
                    pendingShow = false;
                    // The gates are reset now, but the ad itself appears 5000 ms later; new
                    // Handler() needs a calling thread with a Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitial.show();
                        }
                    }, 5000);
                } else {
                    pendingShow = true;
                    Log.i(TAG, "mInterstitial no esta cargado, esperamos el siguiente");
                }
            } else {
                Log.i(TAG, String.format("NO MUESTTA ITT :: diff = %s, itt_done_actions: %s", diff, itt_done_actions));
                itt_done_actions++;
            }
        } else {
            Log.i(TAG, "no enabled ITT");
        }
    }

    private static AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("4B009DC71E9DA031EC8ADF347E21FC5B")
                .build();
    }

    /**
     * Returns null when no banner unit id is configured, so callers must check before adding the
     * view.
     */
    public static AdView getAdView(Context ctx) {
        String ad_banner = Config.adNative();
        AdView adView = null;
        if (ad_banner != null && !ad_banner.isEmpty()) {
            adView = new AdView(ctx);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Config.adNative());
            adView.loadAd(getAdRequest());
        }
        return adView;
    }
}
