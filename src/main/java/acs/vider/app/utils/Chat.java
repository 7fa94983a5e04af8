/*
 * Keeps the chat user's profile in the Firebase Realtime Database and writes messages and presence
 * fields for it, and also drives the launcher badge and the chat service. loadUser must succeed
 * first, because it fills the shared user that the update methods and sendMessage rely on.
 * updateUser, updateExpiresUser and setInApp skip their writes until that user has a key and a
 * nick. Profiles live under the "users" node keyed by auth uid, and messages under "messages".
 * Badge and focus are static and shared across the app.
 */
package acs.vider.app.utils;

import acs.utils.Acs;
import acs.vider.app.App;
import acs.vider.app.events.EBadge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Message;
import acs.vider.app.models.User;
import acs.vider.app.services.SChat;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class Chat {
    private static final String TAG = "ACS.Chat";
    private static Chat instance;
    private User user;
    public static int badge = 0;
    public static boolean focused = false;

    public static Chat ins() {
        if (instance == null) {
            instance = new Chat();
        }
        return instance;
    }

    private DatabaseReference ref_messages;
    private DatabaseReference ref_users;

    private Chat() {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        ref_messages = db.getReference("messages");
        ref_users = db.getReference("users");
    }

    /**
     * Reads users/<uid> once for the signed-in account. A missing record becomes a new User, and
     * in both cases key and isAdmin are overwritten locally before onSuccess; listener may be
     * null. With no signed-in account the result is onError("not_user_key").
     */
    public void loadUser(LL<User> listener) {
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            Log.i(TAG, "loadUser(...: fu_no_null: " + firebaseUser.getUid());
            getRef_users().child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snap) {
                    user = snap.getValue(User.class);
                    if (user == null) {
                        user = new User();
                        Log.i(TAG, "loadUser(...: onDataChange: NULL : " + user.nick);
                    } else {
                        Log.i(TAG, "loadUser(...: onDataChange: OKKK : " + user.nick);
                    }
                    user.key = firebaseUser.getUid();
                    user.isAdmin = App.isAdmin();
                    if (listener != null) {
                        listener.onSuccess(user);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (listener != null) {
                        listener.onError("cancelled");
                    }
                }
            });

        } else if (listener != null) {
            listener.onError("not_user_key");
        }
    }

    private boolean not_user() {
        // Writes are blocked while the loaded user's nick is still null, even after loadUser has
        // succeeded.
        return user == null || user.key == null || user.nick == null;
    }

    public void updateUser(User user) {
        if (not_user()) {
            return;
        }
        // Stores the given object under the loaded user's key, whatever key the argument carries.
        getRef_users().child(this.user.key).setValue(user);
    }

    public void updateExpiresUser(boolean online) {
        if (not_user()) {
            return;
        }
        // Online sets expires to now plus 600 Acs.time units, and offline sets it to now.
        getRef_user().child("expires").setValue(Acs.time() + (online ? 600 : 0));
    }

    public void setInApp(Context ctx, boolean inApp) {
        // Written only while the SChat service is running, as reported by isConnected.
        if (not_user() || !isConnected(ctx)) {
            return;
        }
        getRef_user().child("inApp").setValue(inApp);
    }

    public DatabaseReference getRef_messages() {
        return ref_messages;
    }

    public DatabaseReference getRef_users() {
        return ref_users;
    }
    public DatabaseReference getRef_user() {
        return getRef_users().child(user.key);
    }

    public void sendMessage(Message message) {
        // Stamps time and sender on the caller's object before push() appends it under a new
        // generated key.
        message.time = Acs.time();
        message.user = user;
        // Normal messages from a user acting as admin are sent as admin messages
        if (message.type == Message.TYPE_DEFAULT && user.asAdmin) {
            message.type = Message.TYPE_ADMIN;
        }
        ref_messages.push().setValue(message);
    }

    public User getUser() {
        return user;
    }

    public static boolean isConnected(Context ctx) {
        return Developer.isRunningService(ctx, SChat.class);
    }
    public static void setFocused(boolean focused) {
        Chat.focused = focused;
    }
    public static void setBadge(Context ctx, boolean sum) {
        // A true sum adds one to the count and false clears it to zero; subscribers of EBadge are
        // notified, and ShortcutBadger puts the new count on the launcher icon.
        badge = sum ? badge + 1 : 0;
        EventBus.getDefault().post(new EBadge());
        ShortcutBadger.applyCount(ctx, badge);
    }


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SChat.class);
        intent.setAction(SChat.ACTION_FOCUS);
        ctx.startService(intent);
    }

    /**
     * Marks the user expired, clears the badge and focus, and stops SChat only if it is running;
     * the expiry write is skipped when no user was loaded.
     */
    public static void stop(Context ctx) {
        ins().updateExpiresUser(false);
        setBadge(ctx, false);
        setFocused(false);
        if(isConnected(ctx)) {
            Intent intent = new Intent(ctx, SChat.class);
            ctx.stopService(intent);
        }

    }
}
