/*
 * Shows a dialog that either names a new playlist or renames an existing one, depending on whether
 * the factory method passed a playlist. onCreate sets up the window, the labels and the input
 * listeners, and starts a query that records how many playlists exist. _save builds or edits the
 * playlist and stores it through Bridge.addPlaylist. It then gives the stored result to the
 * listener, posts an EPlaylist event and closes. The playlist count only matters when a new
 * playlist is saved with a blank name, where it picks the suggested name. createAndAdd chains
 * creation with adding a video to the new playlist.
 */
package acs.vider.app.dialogs;

import acs.Toast;
import acs.utils.AcsButton;
import acs.vider.app.R;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.events.EO;
import acs.vider.app.events.EPlaylist;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DPlaylistAdd extends Dialog {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.save)
    AcsButton mSave;
    private Playlist playlist;
    private LL<Playlist> listener;
    /**
     * Recomputed in onCreate from whether playlist is null, so its initial value is overwritten
     * before any input arrives.
     */
    private boolean isCreate = true;

    /**
     * Stays 0 until the playlists query answers, so a blank save before then suggests the name for
     * index 1.
     */
    private int num_playlists = 0;

    public Context ctx;
    private Bridge.Revent revent;

    /**
     * Private so instances come only from create, update and createAndAdd, which differ just in
     * the playlist and listener they pass.
     */
    private DPlaylistAdd(Context ctx, Playlist playlist, LL<Playlist> listener) {
        super(ctx, Util.getThemeDialogFull(ctx));
        this.ctx = ctx;
        this.playlist = playlist;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_playlist_add);
        ButterKnife.bind(this);

        // SUPERPONER
        if (getWindow() != null) {
            // Verificamos los permisos
            if (Util.canDrawOverlayViews(ctx)) {
                // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older releases
                // use TYPE_SYSTEM_ALERT. This only runs when overlay drawing is permitted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
            // Resizes the window for the soft keyboard so the name field and buttons stay
            // reachable while typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        isCreate = playlist == null;
        if (isCreate) {
            mTitle.setText(R.string.give_name_playlist);
            mSave.setText(R.string.skip);
        } else {
            mTitle.setText(R.string.change_name_playlist);
            mSave.setText(R.string.rename);
            mName.setText(playlist.title);
        }

        // In create mode the save button stays enabled and only swaps between skip and create,
        // because a blank name still saves under a suggested title. In rename mode a blank name
        // disables the button instead.
        mName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().isEmpty()) {
                    if (isCreate) {
                        mSave.setText(R.string.skip);
                    } else {
                        mSave.setText(R.string.rename);
                        mSave.setEnabled(false);
                    }
                } else {
                    if (isCreate) {
                        mSave.setText(R.string.create);
                    } else {
                        mSave.setText(R.string.rename);
                        mSave.setEnabled(true);
                    }
                }
            }
        });
        // Pressing the keyboard's done action goes through the same _save path as the button. It
        // therefore also reaches the blank-rename early return even when the button is disabled.
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    _save();
                    handled = true;
                }
                return handled;
            }
        });

        // The callback stops the query after the first list arrives, so num_playlists holds the
        // count seen when the dialog opened.
        revent = Bridge.getPlaylists(new LL<List<Playlist>>() {
            @Override
            public void onSuccess(List<Playlist> playlists) {
                num_playlists = playlists.size();
                revent.stop();
            }
        });
        revent.start();
    }

    @OnClick(R.id.cancel)
    void _cancel() {
        dismiss();
    }

    @OnClick(R.id.save)
    void _save() {
        if (isCreate) {
            playlist = new Playlist(mName.getText().toString());
            if (playlist.title.trim().isEmpty()) {
                // Example: with 3 existing playlists and a blank name, the title becomes the
                // playlist_name_suggest_x string formatted with 4.
                playlist.title = ctx.getString(R.string.playlist_name_suggest_x, num_playlists+1);
            }
        } else {
            // A blank rename leaves the caller's playlist untouched.
            String title = mName.getText().toString();
            if (title.trim().isEmpty()) {
                return;
            }
            playlist.title = title;
        }

        // The value returned by Bridge.addPlaylist replaces the local playlist, so the listener
        // and the event both receive the stored object.
        playlist = Bridge.addPlaylist(playlist);

        if (listener != null) {
            listener.onSuccess(playlist);
        }
        EventBus.getDefault().post(new EPlaylist(playlist, EO.COMPLETE));

        Toast.success(ctx, R.string.saved_ok);
        dismiss();
    }

    public static void create(Context ctx, LL<Playlist> listener) {
        new DPlaylistAdd(ctx, null, listener).show();
    }

    public static void update(Context ctx, Playlist playlist, LL<Playlist> listener) {
        new DPlaylistAdd(ctx, playlist, listener).show();
    }

    /**
     * Creates a new playlist and, once it is saved, adds the given video to it and reports this
     * with a toast naming the playlist.
     */
    public static void createAndAdd(Context ctx, VideoBean video) {
        new DPlaylistAdd(ctx, null, new LL<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                Bridge.addVideoPlaylist(playlist, video);
                Toast.success(ctx, R.string.added_to_x, playlist.title);
            }
        }).show();
    }

}
