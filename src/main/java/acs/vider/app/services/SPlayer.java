/*
 * Runs a floating video player in an overlay window, driven by intents whose action suffix picks a
 * case in onStartCommand and by taps on the player bar. A queue and an index name the current
 * video; playAt loads it into the PlayerView, whose state callbacks advance the index, record the
 * first play of each item, or stop the service when the queue runs out. applySize recomputes the
 * window and child layouts from preferences and the collapsed flag, and show adds or removes the
 * root view in the WindowManager. The static views are set in onCreate and cleared in onDestroy,
 * so the getters return null outside the service's life.
 */
package acs.vider.app.services;

import acs.Toast;
import acs.vider.app.Key;
import acs.vider.app.R;
import acs.vider.app.activities.AFullScreen;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.controllers.Data;
import acs.vider.app.dialogs.DPlaylists;
import acs.vider.app.events.EVideoListened;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Pref;
import acs.vider.app.widgets.PlayerView;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating YouTube player shown over other apps. The window's root holds [player wrapper, player
 * bar]; AFullScreen borrows the wrapper through the static getters and puts it back. Actions come as
 * intents "com.wabir.music.action." + name (see utils.Player).
 */
public class SPlayer extends Service implements PlayerView.Listener, View.OnClickListener {

    /**
     * Stripped from incoming actions so only the suffix, such as PLAY or ZOOM, reaches the switch;
     * notifyTitle adds it back for the notification's ZOOM intent.
     */
    private static final String ACTION = "com.wabir.music.action.";
    private static final String CHANNEL = "channel_player";
    private static final int NOTIFICATION_ID = 112;

    /**
     * Static so other components can reach the views while the service lives; onDestroy sets all
     * three to null.
     */
    private static PlayerView player;
    private static ViewGroup root;
    private static View wrap;

    private WindowManager wm;
    private WindowManager.LayoutParams lp;
    private View bar, cover;
    private TextView title;
    private Button playBtn;
    private NotificationCompat.Builder nBuilder;
    private final List<VideoBean> queue = new ArrayList<>();
    /**
     * Stays -1 until the first playAt; onState, onError and the add button treat a negative index
     * as nothing loaded.
     */
    private int index = -1;
    /**
     * shown mirrors whether root is attached to the window manager, and updateViewLayout is only
     * called while it is true; recorded is reset by each playAt; pausedByScreen remembers a pause
     * caused by the screen going off.
     */
    private boolean shown, collapsed, playing, recorded, pausedByScreen;

    public static PlayerView getPlayer() {
        return player;
    }

    public static ViewGroup getWrapWindowPlayer() {
        return root;
    }

    public static View getWrapPlayer() {
        return wrap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with no parent because root goes straight into the WindowManager rather than a
        // view hierarchy.
        root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.s_player, null);
        wrap = root.findViewById(R.id.player_wrap);
        player = root.findViewById(R.id.player_view);
        player.setListener(this);
        bar = root.findViewById(R.id.player_bar);
        cover = root.findViewById(R.id.player_cover);
        title = root.findViewById(R.id.player_title);
        playBtn = root.findViewById(R.id.player_play);
        for (int id : new int[]{R.id.player_play, R.id.player_next, R.id.player_full, R.id.player_add, R.id.player_close, R.id.player_cover})
            root.findViewById(id).setOnClickListener(this);
        // The title and the collapsed bubble drag the window; a tap on them still clicks through
        // the drag listener.
        title.setOnTouchListener(drag);
        cover.setOnTouchListener(drag);

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before it; FLAG_NOT_TOUCH_MODAL
        // lets touches outside the window reach the apps beneath.
        lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        // With the origin at the top-left corner, lp.x and lp.y are plain offsets that the drag
        // listener moves; the window starts 96dp down.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.y = dp(96);
        // shown is still false here, so applySize only fills the params and show then adds root
        // with them.
        applySize();
        show(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action yields "", which matches no case and leaves only the empty-queue
        // check below.
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction().replace(ACTION, "");
        VideoBean video = intent == null ? null : (VideoBean) intent.getSerializableExtra("VIDEO_DATA");
        switch (action) {
            case "PLAY":
                if (video == null) break;
                queue.clear();
                queue.add(video);
                playAt(0);
                break;
            case "PLAY_ALL":
                queue.clear();
                queue.addAll(Player.tmpList);
                VideoBean item = (VideoBean) intent.getSerializableExtra(Key.ITEM);
                // An item not in the queue gives indexOf -1, which Math.max turns into 0, so
                // playback starts at the first video.
                if (!queue.isEmpty()) playAt(item == null ? 0 : Math.max(0, queue.indexOf(item)));
                break;
            case "ADDQUEUE":
                if (video == null) break;
                queue.add(video);
                // Only starts playback when nothing has been loaded yet; otherwise the video just
                // waits at the end of the queue.
                if (index < 0) playAt(queue.size() - 1);
                break;
            case "COLLAPSE":
            case "ZOOM":
                // COLLAPSE sets collapsed to true and ZOOM sets it to false.
                collapsed = action.equals("COLLAPSE");
                applySize();
                break;
            case "CHANGE":
                applySize();
                break;
            case "FULL_SCREENOFF":
                // Remembers whether a video was playing before falling through to the pause, so
                // FULL_SCREENUNLOCK can resume only that case.
                pausedByScreen = playing;
                // fall through
            case "PAUSE":
                setPlaying(false);
                break;
            case "FULL_SCREENUNLOCK":
                // Only what the screen going off paused plays again.
                if (pausedByScreen) setPlaying(true);
                pausedByScreen = false;
                break;
            case "FULL_BACKPRESS":
            case "FULL_SCREENHOMEPRESS":
                // AFullScreen has already put the wrapper back; make sure of it, then show the window.
                if (wrap.getParent() != root) {
                    if (wrap.getParent() != null) ((ViewGroup) wrap.getParent()).removeView(wrap);
                    root.addView(wrap, 0);
                }
                applySize();
                show(true);
                break;
        }
        // Checked after every action, so an action that leaves the queue empty, such as PLAY
        // without a video on a new service, stops the service.
        if (queue.isEmpty()) stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_play) setPlaying(!playing);
        else if (id == R.id.player_next) {
            // At the last item the next button does nothing.
            if (index + 1 < queue.size()) playAt(index + 1);
        } else if (id == R.id.player_full) {
            startActivity(new Intent(this, AFullScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The overlay is removed while the full-screen activity runs; FULL_BACKPRESS or
            // FULL_SCREENHOMEPRESS shows it again.
            show(false);
        } else if (id == R.id.player_add) {
            if (index >= 0) DPlaylists.open(this, queue.get(index));
        } else if (id == R.id.player_close) stopSelf();
        else if (id == R.id.player_cover) {
            collapsed = false;
            applySize();
        }
    }

    @Override
    public void onState(int state) {
        // Callbacks that arrive before any playAt are ignored.
        if (index < 0) return;
        if (state == PlayerView.ENDED) {
            if (index + 1 < queue.size()) playAt(index + 1);
            else stopSelf();
        } else if (state == PlayerView.PLAYING || state == PlayerView.PAUSED) {
            playing = state == PlayerView.PLAYING;
            playBtn.setText(playing ? R.string.player_pause : R.string.player_play);
            // History, recents, the EventBus event and analytics fire on the first PLAYING after
            // each playAt, not on every resume after a pause.
            if (playing && !recorded) {
                recorded = true;
                VideoBean v = queue.get(index);
                Bridge.addVideoHistory(v);
                Data.getInstance(this).addVideoRecent(v);
                EventBus.getDefault().post(new EVideoListened(v));
                Analytics.ins().event(Analytics.EVENT_PLAYER_PLAY, v.title);
            }
        }
    }

    /** A video that cannot play is logged and skipped like an ended one. */
    @Override
    public void onError(int code) {
        if (index < 0) return;
        Analytics.ins().event(Analytics.EVENT_PLAYER_ERROR, queue.get(index).title + " (" + code + ")");
        Toast.danger(this, R.string.was_error);
        onState(PlayerView.ENDED);
    }

    private void playAt(int i) {
        // playing is set to true before the page reports PLAYING, because load starts the video;
        // notifyTitle keeps the service in the foreground with the new title.
        index = i;
        recorded = false;
        VideoBean v = queue.get(i);
        title.setText(v.title);
        player.load(v.id);
        playing = true;
        playBtn.setText(R.string.player_pause);
        notifyTitle(v.title);
    }

    private void setPlaying(boolean on) {
        playing = on;
        if (on) player.play();
        else player.pause();
        playBtn.setText(on ? R.string.player_pause : R.string.player_play);
    }

    /** Popup: Pref's popup_width x popup_height in px (as FSettings stores them); collapsed: a bubble. */
    private void applySize() {
        // With no stored size the popup takes half the screen width at 16:9, e.g. a 1080px screen
        // gives 540 x 303 (540 * 9 / 16 = 303.75, truncated).
        int w = Pref.ins(this).getInt(Pref.POPUP_WIDTH), h = Pref.ins(this).getInt(Pref.POPUP_HEIGHT);
        if (w <= 0 || h <= 0) {
            w = getResources().getDisplayMetrics().widthPixels / 2;
            h = w * 9 / 16;
        }
        // Collapsed, the popup becomes a 72dp square whatever the stored size.
        if (collapsed) w = h = dp(72);
        wrap.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        // The bar is never narrower than its five 36dp buttons (PlayerBtn) and some title to drag by.
        FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(Math.max(w, dp(5 * 36 + 48)), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equal to the player height places the bar directly under the player.
        bp.topMargin = h;
        bar.setLayoutParams(bp);
        bar.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        cover.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        // Expanded, the window takes keys, so BackGroundView turns BACK and MENU into COLLAPSE;
        // collapsed, the keys go to the rest of the phone.
        if (collapsed) lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        else lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (shown) wm.updateViewLayout(root, lp);
    }

    private void show(boolean on) {
        // Requests for the current state are ignored, so a repeated show(true) never adds root
        // twice.
        if (on == shown) return;
        try {
            if (on) wm.addView(root, lp);
            else wm.removeView(root);
            shown = on;
        } catch (RuntimeException e) {
            // No overlay permission: nothing can be shown.
            stopSelf();
        }
    }

    private void notifyTitle(String text) {
        // Built once; on Android O and later the channel is created before the first build.
        if (nBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL, getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
            }
            Intent zoom = new Intent(this, SPlayer.class).setAction(ACTION + "ZOOM");
            nBuilder = new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.drawable.ic_player_ntf)
                    .setContentTitle(getString(R.string.app_name))
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentIntent(PendingIntent.getService(this, 0, zoom, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nBuilder.setContentText(text);
        // Each call posts the rebuilt notification under the same id, replacing the previous
        // title.
        startForeground(NOTIFICATION_ID, nBuilder.build());
    }

    private int dp(int v) {
        // Converts dp to pixels with the screen density, truncating toward zero.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    // Drags the window by the title or the bubble; a tap (no move) clicks the view.
    private final View.OnTouchListener drag = new View.OnTouchListener() {
        private float x0, y0;
        private int lx, ly;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = e.getRawX();
                    y0 = e.getRawY();
                    lx = lp.x;
                    ly = lp.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Once the summed horizontal and vertical distance passes 8dp, moved stays
                    // true for the rest of the gesture and the window follows the finger from
                    // where it started.
                    moved |= Math.abs(e.getRawX() - x0) + Math.abs(e.getRawY() - y0) > dp(8);
                    if (moved && shown) {
                        lp.x = lx + (int) (e.getRawX() - x0);
                        lp.y = ly + (int) (e.getRawY() - y0);
                        wm.updateViewLayout(root, lp);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Every event is consumed, so a tap without movement must trigger the click
                    // itself.
                    if (!moved) v.performClick();
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue ended or the player was closed while AFullScreen holds the wrapper.
        if (wrap.getParent() != root && AFullScreen.fullScreenAct != null) AFullScreen.fullScreenAct.finish();
        show(false);
        stopForeground(true);
        // Without a listener, late page callbacks no longer reach this destroyed service.
        player.setListener(null);
        player.destroy();
        player = null;
        root = null;
        wrap = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
