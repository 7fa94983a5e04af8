/*
 * A singleton one-second countdown on a Handler that calls Player.pause when it runs out and
 * reports each new value to one listener. start resets any countdown already running, while stop
 * cancels it without calling the listener or pausing.
 */
package acs.vider.app.utils;

import android.os.Handler;

public class Timer {

    public static Timer ins() {
        if (ins == null) {
            ins = new Timer();
        }
        return ins;
    }

    private static Timer ins;

    private Handler handler;
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(int time);
    }

    private int time;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run comes one second after start. start(3) gives 2 at 1 s, 1 at 2 s, then
            // 0 and a pause at 3 s.
            time = time - 1;
            if (time > 0)
                handler.postDelayed(mRunnable, 1000);
            else

                Player.pause();

            if (listener != null)
                listener.onChange(time);
        }
    };


    private Timer() {
        handler = new Handler();
    }

    public int getTime() {
        return time;
    }

    public void start(int time) {

        // Negative values clamp to 0, but start(0) still posts: after 1 s time becomes -1,
        // Player.pause runs and the listener receives -1.
        this.time = time <= 0 ? 0 : time;
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, 1000);
    }

    public void stop() {
        time = 0;
        handler.removeCallbacks(mRunnable);
    }

    public boolean isActive() {
        return time > 0;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
