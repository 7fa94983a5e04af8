/*
 * Handles Firebase Cloud Messaging data messages by parsing the "message" data field as JSON into
 * a NotifFire. Only the "link" type produces output. A non-empty data URL becomes a view intent
 * with a "more info" action button; otherwise a tap opens ASplash. Other listed types are accepted
 * without effect, and unknown types are only logged. makeNotificationLink starts an image load
 * through Util.getBitmap and builds and posts the notification only inside its callback, so the
 * notification appears after that load finishes.
 */
package acs.vider.app.services;

import acs.vider.app.R;
import acs.vider.app.activities.ASplash;
import acs.vider.app.listeners.LBitmap;
import acs.vider.app.models.NotifFire;
import acs.vider.app.utils.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

/**
 * Servicio para recibir notificaciones desde Firebase
 */


public class SFirebase extends FirebaseMessagingService {
    private static final String TAG = "ACS.SFirebase";
    private static final String CHANNEL = "channel_push";
    /**
     * Reassigned for each link message before being passed on.
     */
    Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String msg = remoteMessage.getData().get("message");
        Log.i(TAG, "msg: " + msg);
        // Gson returns null for a missing field, which the next line ignores; text that is not
        // valid JSON makes fromJson throw out of this method.
        NotifFire message = new Gson().fromJson(msg, NotifFire.class);
        if (message == null || message.getType() == null) return;
        switch (message.getType()) {
            case "link":
                String url = message.getData();
                // The URL opens in whatever app handles it for viewing.
                if (url != null && !url.isEmpty()) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    makeNotificationLink(this, intent, message, getString(R.string.more_info));
                } else {
                    intent = new Intent(this, ASplash.class);
                    makeNotificationLink(this, intent, message, null);
                }
                break;

            case "play_station":
                break;

            case "event": {
                break;
            }
            case "notification":
                break;

            default:
                Log.i(TAG, "Otro tipo: " + message.getType());

        }

    }


    /**
     * Enviar una notificación al usuario de un enlace a otra app
     *
     * @param ctx        Contexto necesario para lanzar actividad
     * @param intent     Intent necesario para vincular la otra app
     * @param msg        Contenido del mensaje recibido desde Firebase
     * @param action_txt Texto para mostrar si se tiene una acción
     */
    public static void makeNotificationLink(final Context ctx, final Intent intent, final NotifFire msg, final String action_txt) {
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, replacing any
        // existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(ctx.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Util.getBitmap(msg.getImage(), new LBitmap() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                //No importa si es null
                Bitmap bmpLarge = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
                // With an image, the large icon is a 300×300 center crop of it; without one, it
                // stays the launcher icon.
                if (bitmap != null)
                    bmpLarge = Util.scaleCenterCrop(bitmap, 300, 300);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                            new NotificationChannel(CHANNEL, ctx.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx, CHANNEL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(bmpLarge)
                        .setContentTitle(msg.getTitle())
                        .setContentText(msg.getContent())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_ALL);
                // The expanded view shows the downloaded bitmap unscaled, with the content text as
                // its summary.
                if (bitmap != null)
                    nb.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(msg.getContent()));
                // The action button fires the same pending intent as tapping the notification
                // body.
                if (action_txt != null && !action_txt.isEmpty())
                    nb.addAction(0, action_txt, pendingIntent);
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 makes each new link notification replace the previous one posted
                // here.
                notificationManager.notify(0, nb.build());
            }
        });
    }
}
