/*
 * Runs the chat screen: a message list filled from SChat and EventBus events, an input field with
 * send and attach actions, and a side drawer listing chat users. onCreate subscribes through
 * revent to the 20 user records with the highest expires value and keeps the latest snapshot in
 * itemsUsers, which the drawer hands to its adapter each time it opens. onCreateView binds the
 * views, then loads the current user and either starts the chat and shows its messages or
 * navigates to the chat start screen with Nav.chatStart. Between onStart and onStop the fragment
 * receives EMessage events and, after a one second delay, marks the chat as focused.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.Toast;
import acs.utils.Acs;
import acs.vider.app.R;
import acs.vider.app.adapters.AMessage;
import acs.vider.app.adapters.AUser;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.dialogs.DChooseVideo;
import acs.vider.app.events.EMessage;
import acs.vider.app.listeners.LL;
import acs.vider.app.listeners.LVideo;
import acs.vider.app.models.Message;
import acs.vider.app.models.User;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SChat;
import acs.vider.app.utils.Chat;
import acs.vider.app.utils.Nav;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FChat extends Base {

    private static final String TAG = "ACS.FChat";

    /**
     * Bound by ButterKnife in onCreateView, so these are null until then and any code touching
     * them must run after binding.
     */
    @BindView(R.id.list)       RecyclerView mList;
    @BindView(R.id.message)    Field        mMessage;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawer;
    @BindView(R.id.list_users) RecyclerView mListUsers;
    @BindView(R.id.ab_menu)    View           mAbMenu;
    @BindView(R.id.chat_silence) ImageView mChatSilence;
    @BindView(R.id.menu_users)   ImageView mMenuUsers;
    @BindView(R.id.ab_title)     TextView  mAbTitle;

    /**
     * Both adapters are created in onCreate, before any view exists, so each call to onCreateView
     * attaches the same adapter instances to the new lists.
     */
    private AMessage mAdapter;
    private AUser mAUser;
    private LinearLayoutManager mManager;
    /**
     * Latest snapshot of chat users, newest expiry first. It is replaced wholesale on each
     * database update but reaches mAUser only when the drawer opens, so an already open drawer
     * does not refresh.
     */
    private List<User> itemsUsers = new ArrayList<>();
    /** Posts the delayed focus, so onStop can cancel one still pending. */
    private final Handler focusHandler = new Handler();

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        mAdapter = new AMessage(ctx);
        mAUser   = new AUser(ctx);

        // orderByChild("expires") with limitToLast(20) selects the 20 users with the largest
        // expires values, which the database delivers in ascending order of expires.
        revent(new Bridge.Revent(
                Chat.ins().getRef_users().orderByChild("expires").limitToLast(20),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snap) {
                        // A fresh list is built on every change rather than cleared in place, so
                        // this code never mutates a list it has already handed to mAUser.
                        itemsUsers = new ArrayList<>();
                        for (DataSnapshot ds: snap.getChildren()) {
                            User u = ds.getValue(User.class);
                            // Children that do not map to User are skipped. The database key is
                            // not part of the value, so it is copied into u.key by hand.
                            if (u != null) {
                                u.key = ds.getKey();
                                itemsUsers.add(u);
                            }
                        }

                        // Turns ascending order into descending, e.g. expires 5, 9, 12 becomes 12,
                        // 9, 5, so the user with the latest expires comes first.
                        Collections.reverse(itemsUsers);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }
        ));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.f_chat, container, false);
        ButterKnife.bind(this, view);

        mManager = new LinearLayoutManager(ctx);
        // Items are laid out from the bottom, so a short conversation sits next to the input
        // field.
        mManager.setStackFromEnd(true);
        mList.setLayoutManager(mManager);
        mList.setAdapter(mAdapter);

        mListUsers.setLayoutManager(new LinearLayoutManager(ctx));
        mListUsers.setAdapter(mAUser);

        // scroll to the newest message once the list has loaded
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.smoothScrollToPosition(mAdapter.getItemCount());
            }
        }, 1000);

        // Handles the per-message popup actions from AMessage: mention puts the author's nick into
        // the input, and copy_to_clipboard puts the message body on the clipboard.
        mAdapter.setOnItemMenuListener(new AMessage.OnItemMenuListener() {
            @Override
            public void onItemMenu(Message message, int menuItemId, int position) {
                switch (menuItemId) {
                    case R.id.mention:
                        // With an empty field the text becomes "bob: "; with "hi" already typed it
                        // becomes "hi bob ". Both forms end in a space, ready for typing.
                        String typed = mMessage.getString();
                        if (typed.isEmpty())
                             mMessage.setText(String.format("%s: ", message.user.nick));
                        else mMessage.setText(String.format("%s %s ", typed, message.user.nick));

                        // Showing the keyboard and moving the caret run 50 ms later on the main
                        // thread. The caret goes to the end so typing continues after the inserted
                        // nick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Acs.showKayboard(mMessage);
                                mMessage.setSelection(mMessage.getText().length());
                            }
                        }, 50);

                        break;
                    case R.id.copy_to_clipboard:
                        Acs.copyClipboard(ctx, message.body);
                        break;
                }
            }
        });

        // Keeps the action bar in step with the drawer. Opening switches the icon and title to the
        // users view and routes back presses to closing the drawer. Closing restores both and
        // clears that back handler.
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mAUser.setItems(itemsUsers);

                mMenuUsers.setImageResource(R.drawable.ic_back);
                mAbTitle.setText(R.string.users);
                ctx.onBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawer.closeDrawer(Gravity.START);
                    }
                });
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mMenuUsers.setImageResource(R.drawable.ic_menu_users);
                mAbTitle.setText(R.string.chat);
                // Passing null removes the drawer-closing back handler set in onDrawerOpened.
                ctx.onBack(null);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The loaded user decides the screen. For a user who has started, Chat.start runs, the
        // list gets SChat.getMessages() and the silence icon follows isSilence. Anyone else is
        // sent to the chat start screen instead.
        Chat.ins().loadUser(new LL<User>() {
            @Override
            public void onSuccess(User user) {
                if (user.hasStarted()) {
                    Chat.start(ctx);
                    mAdapter.setItems(SChat.getMessages());

                    if (user.isSilence) mChatSilence.setVisibility(View.VISIBLE);
                    else                mChatSilence.setVisibility(View.GONE);
                } else Nav.chatStart(ctx);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so onEvent runs only while the fragment
        // is started.
        EventBus.getDefault().register(this);

        // The focused flag turns on one second after start. onStop turns it off straight away and
        // cancels a pending turn-on.
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Chat.setFocused(true);
            }
        }, 1000);

        Log.i(TAG, "onStart(...");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Passing null removes every callback and message queued on focusHandler, and this
        // fragment only ever posts the focus runnable there.
        focusHandler.removeCallbacksAndMessages(null);
        Chat.setFocused(false);

        Log.i(TAG, "onStop(...");
    }

    @Subscribe
    public void onEvent(EMessage e) {
        // After the add, count-2 is the index of the item that was last before it, so the list
        // follows new messages only if the user was already at the bottom. Example: with 10
        // messages the last visible index is 9. The new message makes the count 11, and 11-2 = 9,
        // so the list scrolls. A user reading index 5 stays where they are.
        mAdapter.addItem(e.message);

        // scroll
        if (mManager.findLastVisibleItemPosition() == mAdapter.getItemCount()-2)
            mList.smoothScrollToPosition(mAdapter.getItemCount());
    }

    @OnClick(R.id.menu_users)
    void _menu_users() {
        // Toggles the users drawer from the action bar button. The drawer listener then updates
        // the icon and title.
        if (mDrawer.isDrawerOpen(Gravity.START)) mDrawer.closeDrawer(Gravity.START);
        else                                     mDrawer.openDrawer(Gravity.START);
    }

    // REGION: Events

    @OnClick(R.id.ab_menu)
    void _ab_menu(View view) {
        // The popup is anchored to mAbMenu, not to the view passed in, so it always appears at the
        // action bar menu button.
        PopupMenu menu = new PopupMenu(ctx, mAbMenu);
        menu.inflate(R.menu.chat);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.chat_settings:
                        Nav.chatPref(ctx);
                        break;
                    case R.id.disconnect:
                        // Disconnecting first navigates home and shows the notice, and only then
                        // stops the chat with Chat.stop.
                        ctx.goHome();
                        Toast.info(ctx, R.string.disconnected_from_chat);
                        Chat.stop(ctx);
                        break;
                }
                // Every item returns false, so no click is reported as consumed.
                return false;
            }
        });

        menu.show();
    }

    @OnClick(R.id.attach)
    void _attach(View view) {
        PopupMenu menu = new PopupMenu(ctx, view);
        menu.inflate(R.menu.chat_attach);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.attach_video:
                        new DChooseVideo(ctx, new LVideo() {
                            @Override
                            public void onVideo(VideoBean video) {
                                // Builds a video message from the picked VideoBean and sends it at
                                // once. The text field is left untouched.
                                Message message = new Message();
                                // TYPE_VIDEO goes with the video field. No body is given, unlike a
                                // text message.
                                message.type  = Message.TYPE_VIDEO;
                                message.video = video;
                                Chat.ins().sendMessage(message);
                            }
                        }).show();
                        break;
                }
                return false;
            }
        });

        menu.show();
    }

    @OnClick(R.id.send)
    void _send() {
        // Input is trimmed before the check, so blank or space-only input sends nothing and leaves
        // the field as it is. The field is cleared only after a send.
        Message message = new Message(mMessage.getText().toString().trim());
        if (!message.body.isEmpty()) {
            Chat.ins().sendMessage(message);
            mMessage.setText("");
        }
    }
}
