/*
 * Lets the user pick a playlist to add a video to. onCreate configures the overlay window and a
 * list adapter in add-to-playlist mode. Tapping an item adds the video, shows a toast and closes
 * the dialog. The playlist query fills the adapter and is active only between onStart and onStop.
 * When the query returns no playlists, or the user taps add, the dialog hands over to
 * DPlaylistAdd.createAndAdd and closes itself.
 */
package acs.vider.app.dialogs;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.adapters.APlaylists;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class DPlaylists extends Dialog {

    @BindView(R.id.list)
    RecyclerView mList;
    private APlaylists mAdapter;
    private VideoBean video;

    public Context ctx;
    /**
     * Created in onCreate, which runs before onStart, so onStart and onStop can start and stop it
     * without a null check.
     */
    private Bridge.Revent revent;

    private DPlaylists(Context ctx, VideoBean video) {
        super(ctx, Util.getThemeDialogFull(ctx));
        this.ctx = ctx;
        this.video = video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_playlists);
        ButterKnife.bind(this);

        // SUPERPONER
        if (getWindow() != null) {
            // Verificamos los permisos
            if (Util.canDrawOverlayViews(ctx)) {
                // Chooses the overlay window type by Android release, as in DPlaylistAdd. It is
                // applied only when overlay drawing is permitted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        }

        mAdapter = new APlaylists(ctx);
        mAdapter.setMode(APlaylists.Mode.ADD_TO_PLAYLIST);
        mAdapter.setOnItemClickListener(new LL<Playlist>() {
            @Override
            public void onSuccess(Playlist pl) {
                Bridge.addVideoPlaylist(pl, video);
                Toast.success(ctx, R.string.added_to_x, pl.title);
                dismiss();
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        revent = Bridge.getPlaylists(new LL<List<Playlist>>() {
            @Override
            public void onSuccess(List<Playlist> playlists) {
                // The adapter is refilled on every delivery while the query is active, not just
                // the first.
                mAdapter.setItems(playlists);
                // With no playlists there is nothing to choose, so the user goes straight to
                // creating one that will receive the video.
                if (playlists.size() == 0) {
                    DPlaylistAdd.createAndAdd(ctx, video);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        revent.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        revent.stop();
    }

    @OnClick(R.id.ab_back)
    void _ab_back() {
        dismiss();
    }

    @OnClick(R.id.add)
    void _add() {
        DPlaylistAdd.createAndAdd(ctx, video);
        dismiss();
    }

    public static void open(Context ctx, VideoBean video) {
        new DPlaylists(ctx, video).show();
    }

}
