/*
 * Static helpers that drive the SPlayer service by sending it Intents with action strings: play
 * one video, play a list, queue, collapse, zoom, pause, or stop it. Most calls are posted on a
 * Handler to run 50 ms later, so they must be made on a thread that has a Looper. The control
 * calls send only when Developer.isRunningService reports the service running, while the play
 * calls start it. A list for PLAY_ALL is not put in the Intent but left in the static tmpList.
 */
package acs.vider.app.utils;

import acs.vider.app.App;
import acs.vider.app.Key;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Player {

    /**
     * Each playAll run replaces this with a copy of the given list; the Intent it sends carries
     * only the chosen item, never the list.
     */
    public static List<VideoBean> tmpList = new ArrayList<>();

    public static void playAt(final Context ctx, final VideoBean video) {
        // When Util.goPermOverlay returns true, nothing is scheduled and the video is dropped, not
        // retried later.
        if (Util.goPermOverlay(ctx)) return;

        // The Handler binds to the calling thread's Looper, and ctx must still be usable when the
        // Runnable fires 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ctx, SPlayer.class);
                intent.putExtra("VIDEO_DATA", video);
                intent.setAction("com.wabir.music.action.PLAY");
                ctx.startService(intent);
            }
        }, 50);

    }

    public static void playAll(final Context ctx, final List<VideoBean> videos, final VideoBean video) {
        if (Util.goPermOverlay(ctx)) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The copy is taken when the Runnable fires, not when playAll is called, so edits
                // to videos made within those 50 ms are included and later edits are not.
                Player.tmpList = new ArrayList<VideoBean>(videos);
                Intent intent = new Intent(ctx, SPlayer.class);
                // video may be null, as the two-argument overload passes, in which case the extra
                // holds null.
                intent.putExtra(Key.ITEM, video);
                intent.setAction("com.wabir.music.action.PLAY_ALL");
                ctx.startService(intent);
            }
        }, 50);

    }

    public static void playAll(final Context ctx, final List<VideoBean> videos) {
        playAll(ctx, videos, null);
    }

    public static void addQueue(final VideoBean video) {
        final Context ctx = App.getContext();

        // Unlike the play calls, this sends at once with no delay and no overlay check; if the
        // service is not running, the video is silently dropped.
        if (Developer.isRunningService(ctx, SPlayer.class)) {
            Intent intent = new Intent(ctx, SPlayer.class);
            intent.setAction("com.wabir.music.action.ADDQUEUE");
            intent.putExtra("VIDEO_DATA", video);
            ctx.startService(intent);
        }
    }

    public static void minimize() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context ctx = App.getContext();

                // The running check is made when the Runnable fires, 50 ms after the call, not at
                // call time.
                if (Developer.isRunningService(ctx, SPlayer.class)) {
                    Intent intent = new Intent(ctx, SPlayer.class);
                    intent.setAction("com.wabir.music.action.COLLAPSE");
                    ctx.startService(intent);
                }
            }
        }, 50);
    }

    public static void maximize() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context ctx = App.getContext();

                if (Developer.isRunningService(ctx, SPlayer.class)) {
                    Intent intent = new Intent(ctx, SPlayer.class);
                    intent.setAction("com.wabir.music.action.ZOOM");
                    ctx.startService(intent);
                }
            }
        }, 50);
    }

    public static void pause() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context ctx = App.getContext();

                if (Developer.isRunningService(ctx, SPlayer.class)) {
                    Intent intent = new Intent(ctx, SPlayer.class);
                    intent.setAction("com.wabir.music.action.PAUSE");
                    ctx.startService(intent);
                }
            }
        }, 50);
    }

    /**
     * Stops the service with stopService rather than sending an action, and uses the passed
     * context instead of App.getContext().
     */
    public static void exit(final Context ctx) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Developer.isRunningService(ctx, SPlayer.class)) {
                    Intent intent = new Intent(ctx, SPlayer.class);
                    ctx.stopService(intent);
                }
            }
        }, 50);
    }
}
