/*
 * A FrameLayout that turns an unhandled Back or Menu key into a COLLAPSE action for the SPlayer
 * service. Child views see keys first, and only when none handles one does dispatchKeyEvent route
 * it to this view's own onKeyDown and onKeyUp.
 */
package acs.vider.app.widgets;

import acs.vider.app.services.SPlayer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class BackGroundView extends FrameLayout {


    public BackGroundView(Context context) {
        super(context);
    }

    public BackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onBackPressed() {

        turnMini();
    }

    private void turnMini() {
        // Sends at once, with no running-service check and no delay, unlike Player.minimize, so
        // startService may start the service if it is not running.
        Intent serviceIntent = new Intent(getContext(), SPlayer.class);
        serviceIntent.setAction("com.wabir.music.action.COLLAPSE");
        getContext().startService(serviceIntent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = super.dispatchKeyEvent(event);
        if (res) {
            return true;
        } else if (event.dispatch(this, getKeyDispatcherState(), this)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Claiming the down event and tracking it makes sure the matching up event reaches
            // onKeyUp, where the collapse is sent.
            event.startTracking();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            onBackPressed();
        }


        return super.onKeyUp(keyCode, event);
    }
}
