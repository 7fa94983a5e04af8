/*
 * Turns system broadcasts into calls on one HardwareActionListener: a home key press, a home long
 * press (recent apps), screen off, screen on and unlock. The constructor only builds the intent
 * filter; nothing is received until startListen registers this receiver. Callbacks fire only after
 * setHomeActionListener has supplied a listener. stopListen must be paired with an earlier
 * startListen, because Android throws when unregistering a receiver that is not registered.
 */
package acs.vider.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RHardware extends BroadcastReceiver {
    /**
     * The key of the extra read in onReceive, and the two reason values that are matched against
     * it.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String TAG = "ACS.RHardware";

    private Context mContext;
    private IntentFilter mFilter;
    private HardwareActionListener mListener;

    public RHardware(Context context) {
        mContext = context;
        mFilter = new IntentFilter();
        // The filter also admits media button and answer broadcasts, but onReceive has no branch
        // for them, so they produce no callback.
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_ANSWER);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
    }


    public void setHomeActionListener(HardwareActionListener listener) {
        mListener = listener;
    }

    /**
     * Track the hardware keys
     */
    public void startListen() {
        mContext.registerReceiver(this, mFilter);

    }

    /**
     * Close it
     */
    public void stopListen() {
        mContext.unregisterReceiver(this);
    }

    /**
     * Our BroadcastReceiver listens on ACTION_CLOSE_SYSTEM_DIALOGS
     * which is fired when the home button is pressed. If the home button is held, the reason
     * is SYSTEM_DIALOG_REASON_RECENT_APPS instead
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // With no listener set, every broadcast is received and dropped.
        if (mListener != null) {
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The close-system-dialogs broadcast can arrive with no reason or with another
                // reason; only "homekey" and "recentapps" lead to a callback.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        mListener.onHomeLongPressed();
                    }
                }

            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                mListener.onScreenOff();

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                mListener.onScreenOn();

            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                mListener.onUnlockScreen();
            }
        }
    }


    public interface HardwareActionListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();

        void onScreenOn();

        void onUnlockScreen();

    }
}
