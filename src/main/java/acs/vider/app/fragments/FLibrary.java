/*
 * Builds the library tab: a horizontal row of the user's playlists, a vertical list of watch
 * history, a login prompt, and buttons that open settings, playlists, favorites, history and
 * login. onCreate creates the two adapters and passes the playlist and history subscriptions from
 * Bridge to revent. onCreateView inflates the layout on its first call and returns the cached view
 * afterwards. Subscription callbacks feed the adapters, and the playlist row is revealed once a
 * non-empty list arrives.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;
import acs.vider.app.activities.ALogin;
import acs.vider.app.adapters.APlaylist;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.User;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Nav;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class FLibrary extends Base {

    @BindView(R.id.login_cont)
    View mLoginCont;
    @BindView(R.id.list_playlists)
    RecyclerView mListPlaylists;
    @BindView(R.id.list)
    RecyclerView mListHistory;

    private APlaylist mAPlaylist;
    private VideoAdapter mAdapter;
    /**
     * Cached root view. It is also the guard that keeps onCreate from rebuilding adapters and
     * subscriptions while a view exists.
     */
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (v == null) {
            mAPlaylist = new APlaylist(ctx);
            mAdapter = new VideoAdapter(ctx);
            mAdapter.setType(5);

            // PLAYLISTS
            revent(Bridge.getPlaylists(new LL<List<Playlist>>() {
                @Override
                public void onSuccess(List<Playlist> items) {
                    // mListPlaylists is bound in onCreateView, so this callback depends on
                    // delivery after the view exists.
                    mAPlaylist.setItems(items);
                    // The row is only ever made visible here. If an empty list arrives after a
                    // non-empty one, the row stays shown but empty.
                    if (items.size() > 0)
                        mListPlaylists.setVisibility(View.VISIBLE);
                }
            }));

            // HISTORY
            revent(Bridge.getVideosHistory(new LL<List<VideoBean>>() {
                @Override
                public void onSuccess(List<VideoBean> items) {
                    mAdapter.setList(items);
                }
            }, 20));

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (v != null) {
            return v;
        } else {
            v = inflater.inflate(R.layout.f_library, container, false);
            ButterKnife.bind(this, v);

            // Playlists scroll horizontally, and history uses a default vertical linear layout.
            mListPlaylists.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            mListPlaylists.setAdapter(mAPlaylist);

            // HISTORY
            mListHistory.setLayoutManager(new LinearLayoutManager(ctx));
            mListHistory.setAdapter(mAdapter);

            // The screen event is reported only when the view is first inflated, not on returns to
            // a cached view.
            Analytics.ins().screen(Analytics.SCREEN_LIBRARY);

            return v;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Login state is read on every start, so a login made on another screen hides the prompt
        // when the cached view comes back.
        mLoginCont.setVisibility(User.isLogged() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.settings)
    void _settings() {
        Nav.settings(ctx);
    }

    @OnClick(R.id.playlists)
    void _playlists() {
        Nav.playlists(ctx);
    }

    @OnClick(R.id.favorites)
    void _favorites() {
        Nav.favorites(ctx);
    }

    @OnClick(R.id.history)
    void _history() {
        Nav.history(ctx);
    }

    @OnClick(R.id.login)
    void _login() {
        ALogin.open(ctx);
    }

}
