package acs.vider.app.widgets;

import acs.vider.app.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Scanner;

/**
 * WebView holding YouTube's IFrame player (res/raw/player.html). Java drives the page through its
 * load(id), play() and pause() functions; the page reports back through {@link #js} ("Android").
 */
public class PlayerView extends WebView {

    /** YouTube player states as the page reports them. */
    public static final int ENDED = 0, PLAYING = 1, PAUSED = 2;

    /** Called on the main thread. */
    public interface Listener {
        void onState(int state);

        void onError(int code);
    }

    /** The object the page calls. Tests call it directly (then idle the main looper). */
    public final Js js = new Js();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean ready;
    private String pending;

    public PlayerView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(js, "Android");
        String html = new Scanner(getResources().openRawResource(R.raw.player), "UTF-8").useDelimiter("\\A").next();
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /** Loads and plays a video; before the page's player is ready the id waits. */
    public void load(String id) {
        id = id.replaceAll("[^\\w-]", "");
        if (ready) run("load('" + id + "')");
        else pending = id;
    }

    public void play() {
        run("play()");
    }

    public void pause() {
        run("pause()");
    }

    private void run(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(script, null);
        else loadUrl("javascript:" + script);
    }

    public class Js {
        @JavascriptInterface
        public void onReady() {
            fire(-1, 0);
        }

        @JavascriptInterface
        public void onState(int state) {
            fire(0, state);
        }

        @JavascriptInterface
        public void onError(int code) {
            fire(1, code);
        }
    }

    // The page calls in on a WebView thread; everything goes on from the main thread.
    private void fire(final int kind, final int value) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (kind < 0) {
                    ready = true;
                    if (pending != null) load(pending);
                    pending = null;
                } else if (listener != null) {
                    if (kind == 0) listener.onState(value);
                    else listener.onError(value);
                }
            }
        });
    }
}
