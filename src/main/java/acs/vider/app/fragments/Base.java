/*
 * Gives the app's fragments shared lifecycle behaviour. onCreate caches the host activity as AMain
 * in ctx, so any other host fails the cast, and shows an interstitial through Ad. Bridge.Revent
 * objects registered with revent are started in onStart and stopped in onStop. onStop also hides
 * the keyboard and calls ctx.onBack(null), and onClick sends the ab_back id to the activity's back
 * press; subclasses that override these must call super.
 */
package acs.vider.app.fragments;

import acs.utils.Acs;
import acs.vider.app.R;
import acs.vider.app.activities.AMain;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.utils.Ad;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Base extends Fragment implements View.OnClickListener {

    public static final String TAG = "ACS.Base";
    protected AMain ctx;
    protected List<Bridge.Revent> revents;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = (AMain) getActivity();
        Ad.ins(ctx).showInterstitial();
    }

    /**
     * The list is created on first registration and walked only in onStart and onStop, so a Revent
     * added after onStart waits for the next onStart.
     */
    public void revent(Bridge.Revent revent) {
        if (revents == null) revents = new ArrayList<>();
        revents.add(revent);
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back:
                ctx.onBackPressed();
                break;
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        if (revents != null) for (Bridge.Revent revent : revents) revent.start();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();

        Acs.hideKayboard(ctx);
        ctx.onBack(null);

        if (revents != null) for (Bridge.Revent revent : revents) revent.stop();
    }
}
