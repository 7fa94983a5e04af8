package acs.vider.app;

import acs.utils.Acs;
import acs.vider.app.utils.Ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Banner rows in a genre's artists, and the interstitial's remote-config gates. */
public class AdTest extends TbHost {
  private static final String OFF = "no enabled ITT", WAIT = "mInterstitial no esta cargado, esperamos el siguiente";

  /** Remote config values as the console would set them. */
  private static void config(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    FirebaseRemoteConfig.getInstance().setDefaults(m);
  }

  /** Ad's log lines since the last call. */
  private static List<String> logs() {
    List<String> out = new ArrayList<>();
    for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ACS.Ad")) out.add(l.msg);
    ShadowLog.clear();
    return out;
  }

  private static String skipped(long done) {
    return "NO MUESTTA ITT :: diff = \\d+, itt_done_actions: " + done;
  }

  /** Explore tab -> Rock (4 artists): the row at the ad position. */
  private View rockAdRow() {
    await(() -> list(R.id.list).getChildCount() == 8);
    tap(in(list(R.id.list), "Rock", R.id.card));
    run(300);
    await(() -> list(R.id.list).findViewHolderForAdapterPosition(3) != null);
    RecyclerView rv = list(R.id.list);
    assertEquals(5, rv.getAdapter().getItemCount());
    return rv.findViewHolderForAdapterPosition(3).itemView;
  }

  @Test
  public void bannerRowsAndInterstitialOnScreens() {
    open(Action.NAV_TAB_EXPLORE);
    View row = rockAdRow();
    assertFalse(row instanceof ViewGroup);
    List<String> l = logs();
    assertEquals(OFF, l.get(l.size() - 1));

    main.get().onBackPressed();
    run(300);
    config("vider_Zad_banner", "ca-app-pub-test/banner", "vider_itt_enabled", true);
    row = rockAdRow();
    assertTrue(row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof AdView);
    l = logs();
    assertEquals(WAIT, l.get(l.size() - 1));
  }

  @Test
  public void interstitialGates() {
    Ad ad = Ad.ins(app);
    ad.showInterstitial();
    assertEquals(asList(OFF), logs());

    // ittActions 2: the first two calls are skipped and counted, then each asks for the ad (none loaded).
    config("vider_itt_enabled", true, "vider_itt_actions", 2);
    for (int i = 0; i < 4; i++) ad.showInterstitial();
    List<String> l = logs();
    assertTrue(l.get(0), l.get(0).matches(skipped(0)));
    assertTrue(l.get(1), l.get(1).matches(skipped(1)));
    assertEquals(asList(WAIT, WAIT), l.subList(2, 4));

    // Period gate: less than ittPeriod seconds since the last show skips and counts too.
    config("vider_itt_enabled", true, "vider_itt_actions", 2, "vider_itt_period", Acs.time() + 3600);
    ad.showInterstitial();
    ad.showInterstitial();
    l = logs();
    assertTrue(l.get(0), l.get(0).matches(skipped(2)));
    assertTrue(l.get(1), l.get(1).matches(skipped(3)));
    config("vider_itt_enabled", true, "vider_itt_actions", 2);
    ad.showInterstitial();
    assertEquals(asList(WAIT), logs());
  }
}
