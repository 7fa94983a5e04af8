/*
 * Foreground service that keeps the user connected to the chat while it runs. onCreate posts an
 * ongoing notification, attaches a listener to the last 15 messages of Chat's message reference,
 * starts a five-minute session renewal loop and announces non-admin users. Each added message goes
 * into a static list, read through getMessages, and is posted on EventBus as an EMessage. While
 * the chat is unfocused, messages also build up an HTML digest in the notification. ACTION_FOCUS
 * and ACTION_BLUR intents sent to onStartCommand switch Chat's focused flag, and onDestroy
 * detaches the listener, stops the loop and clears the list.
 */
package acs.vider.app.services;

import acs.vider.app.Action;
import acs.vider.app.R;
import acs.vider.app.activities.AMain;
import acs.vider.app.events.EMessage;
import acs.vider.app.models.Message;
import acs.vider.app.models.User;
import acs.vider.app.utils.Chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SChat extends Service {

    private static final String TAG = "ACS.SChat";
    public static final String ACTION_FOCUS = "wabir.ACTION_FOCUS";
    public static final String ACTION_BLUR = "wabir.ACTION_BLUR";
    private static final String CHANNEL_DEFAULT = "channel_chat";
    /**
     * One id serves both startForeground and every later notify, so updates replace the ongoing
     * notification instead of adding new ones.
     */
    private final int NOTIFICATION_ID = 111;
    private Context ctx;
    private NotificationCompat.Builder nBuilder;
    private NotificationManager nManager;
    private Query mQuery;
    /**
     * Created while the service object is constructed on the main thread, so posted runnables run
     * on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it outlives any single service instance until onDestroy clears it; getMessages
     * hands out this same list.
     */
    private static List<Message> mItems = new ArrayList<>();

    //Renueva periódicamente la expiración de la sesión del usuario
    private Runnable renewSession = new Runnable() {
        @Override
        public void run() {
            Chat.ins().updateExpiresUser(true);
            // Reschedules itself every 300,000 ms (5 × 60 × 1000). The loop ends only when
            // onDestroy removes the callback.
            handler.postDelayed(renewSession, 5 * 60 * 1000);
        }
    };
    //Para saber cuantos mensajes hay pendientes en las notificaciones y cadena a mostrar
    private StringBuilder unread = new StringBuilder();

    //Cuando hay un nuevo mensaje
    private ChildEventListener messagesChildEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snap, @Nullable String previousChildName) {
            Log.i(TAG, "onChildAdded(...");
            // A snapshot that cannot map to a Message yields null and is skipped entirely, with no
            // list entry and no event.
            Message message = snap.getValue(Message.class);
            if (message != null) {
                // The key is not part of the stored value, so it is copied from the snapshot.
                message.key = snap.getKey();
                // When the listener attaches, Firebase reports each existing child among the last
                // 15 as added, so the list starts with that history.
                mItems.add(message);
                // Notifies only while the chat is not focused, and skips messages without an
                // author and admin messages, such as the join notice sent from onCreate.
                if (!Chat.focused && message.user != null && message.type != Message.TYPE_ADMIN) {
                    // Silent users get lights only, with no sound or vibration.
                    if (Chat.ins().getUser().isSilence)
                        nBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                    else
                        nBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    String line = "<strong>" + message.user.nick + ":</strong> " + message.body;
                    // Newest line first; a separator follows the new line only when older text
                    // exists. For example, "A: hi" followed by "B: yo" gives "B: yo<br>A: hi".
                    unread.insert(0, line + (unread.length() > 0 ? "<br>" : ""));
                    // The collapsed text shows only the latest line, while the expanded big-text
                    // style shows the whole digest.
                    nBuilder.setContentText(Html.fromHtml(line));
                    nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(unread.toString())));
                    nBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    nManager.notify(NOTIFICATION_ID, nBuilder.build());
                    Chat.setBadge(ctx, true);
                }
                // Posted for every mapped message, including admin messages and those arriving
                // while focused.
                EventBus.getDefault().post(new EMessage(message));

            }

        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snap, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snap) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snap, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };


    public SChat() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        ctx = this;
        // A single builder is reused by onCreate, the listener and onStartCommand, so a setting
        // persists across updates until it is overwritten. For example, the big-text style stays
        // until ACTION_FOCUS sets it to null.
        nBuilder = new NotificationCompat.Builder(ctx, CHANNEL_DEFAULT);
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On Android O and later, a notification needs its channel to exist before it is posted;
        // creating an existing channel again does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nManager.createNotificationChannel(new NotificationChannel(CHANNEL_DEFAULT, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Enters the foreground state before the query and the timer start.
        makeNotification();
        mQuery = Chat.ins().getRef_messages().limitToLast(15);
        mQuery.addChildEventListener(messagesChildEventListener);
        // The first renewal runs on the next main-loop pass, not after five minutes.
        handler.post(renewSession);

        User user = Chat.ins().getUser();
        // Admins join silently. Others announce themselves with a TYPE_ADMIN message, which the
        // listener excludes from notifications.
        if (!user.isAdmin) {
            Message message = new Message();
            message.type = Message.TYPE_ADMIN;
            message.body = getString(R.string.x_has_joined, user.nick);
            Chat.ins().sendMessage(message);
        }
        //Marcar la sesión como interactuada
        Chat.ins().setInApp(ctx, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        mItems.clear();
        mQuery.removeEventListener(messagesChildEventListener);
        handler.removeCallbacks(renewSession);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents that are null or have no action leave all state unchanged.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_FOCUS:
                    nBuilder.setContentText(getString(R.string.connected_to_chat));
                    // Focus returns the notification to its quiet "connected" state: lights only,
                    // minimum priority and no expanded digest.
                    nBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                    nBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
                    nBuilder.setStyle(null);
                    nManager.notify(NOTIFICATION_ID, nBuilder.build());
                    // Emptying the digest means the next unfocused message starts a fresh list of
                    // unread lines.
                    unread.setLength(0);
                    Chat.setBadge(ctx, false);
                    Chat.setFocused(true);
                    break;
                case ACTION_BLUR:
                    Chat.setFocused(false);
                    break;
            }
            // Both paths return START_NOT_STICKY, so the system does not recreate the service
            // after killing it.
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


    private void makeNotification() {
        Intent intent = new Intent(ctx, AMain.class);
        intent.setAction(Action.NAV_TAB_CHAT);
        // NEW_TASK together with CLEAR_TASK makes a tap replace any existing task with a fresh
        // AMain carrying the chat-tab action.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentTitle(getString(R.string.app_name));
        nBuilder.setContentText(getString(R.string.connected_to_chat));
        nBuilder.setSmallIcon(R.drawable.ic_ntf_chat);
        // Tapping does not dismiss the ongoing notification.
        nBuilder.setAutoCancel(false);
        nBuilder.setContentIntent(pendingIntent);
        nBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        startForeground(NOTIFICATION_ID, nBuilder.build());
    }

    /**
     * Returns the live static list itself, not a copy, so callers see later additions and the
     * clear in onDestroy.
     */
    public static List<Message> getMessages() {
        return mItems;
    }

}
