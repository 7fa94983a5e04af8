/*
 * Shows one playlist: a collapsing header with cover art, title and song count, a Play all button,
 * and a vertical list of the playlist's videos with a remove action. The fragment is made by
 * newInstance, which stores the playlist under "item". onCreate reads it back, builds the adapter,
 * and creates a Bridge subscription. onStart shows the button's loading state and starts the
 * subscription, and onStop stops it. Each delivery replaces the list and enables Play all only
 * when it has videos. onCreateView inflates a fresh view each time, installs the toolbar as the
 * support action bar, fills in the details, and loads the cover, which tints the header from its
 * palette.
 */
package acs.vider.app.fragments;

import acs.utils.AcsButton;
import acs.vider.app.R;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class FPlaylist extends Base {
    /**
     * Views found with findViewById in onCreateView. Only mPlayAll is bound through its
     * annotation.
     */
    ImageView mCover;
    TextView mTitle;
    TextView mSubtitle;
    @BindView(R.id.play_all)
    AcsButton mPlayAll;
    FloatingActionButton mFab;
    RecyclerView mList;
    CollapsingToolbarLayout mCollapsing;
    AppBarLayout appBarLayout;
    Toolbar toolbar;

    VideoAdapter mAdapter;
    Playlist playlist;
    /**
     * Playlist-videos subscription created in onCreate and started and stopped with the fragment.
     */
    private Bridge.Revent revent;
    /** Picasso holds a Target only weakly, so the fragment keeps the cover's until it lands. */
    private Target coverTarget;

    /**
     * An empty public constructor lets the framework re-create the fragment. The playlist then
     * comes from the restored arguments.
     */
    public FPlaylist() {
    }

    /**
     * The playlist travels as a Serializable under "item", which onCreate reads back.
     */
    public static FPlaylist newInstance(Playlist playlist) {
        FPlaylist fragment = new FPlaylist();
        Bundle args = new Bundle();
        args.putSerializable("item", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance. Without the "item" argument, playlist
        // is missing for everything below.
        playlist = (Playlist) getArguments().getSerializable("item");

        mAdapter = new VideoAdapter(ctx);
        mAdapter.setFirstAdIndex(1);
        mAdapter.setType(4);

        // Each delivery ends the Play all loading state that onStart set.
        revent = Bridge.getVideosPlaylist(playlist, new LL<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> items) {
                Log.i("ACS.Playlist", "getVideosPlaylist.onSuccess");
                mPlayAll.hideLoading();
                // An empty playlist disables Play all and empties the list.
                mAdapter.setList(items);
                if (items.size() > 0) {
                    mPlayAll.setEnabled(true);
                } else
                    mPlayAll.setEnabled(false);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_playlist, container, false);

        ButterKnife.bind(this, v);

        mCover = v.findViewById(R.id.cover);
        mTitle = v.findViewById(R.id.title);
        mSubtitle = v.findViewById(R.id.subtitle);
        mFab = v.findViewById(R.id.fab);
        mList = v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);

        mCollapsing = v.findViewById(R.id.collapsing_toolbar);
        appBarLayout = v.findViewById(R.id.app_bar);
        toolbar = v.findViewById(R.id.toolbar);

        // These calls rely on toolbar, mTitle, mSubtitle, mCover and mCollapsing being found
        // above, and on playlist from onCreate.
        setupToolbar();
        setUpPlaylistDetails();
        setUpImage();

        // Play all clicks go to this fragment's onClick, which calls the base handler first.
        mPlayAll.setOnClickListener(this);

        // Removal is passed to Bridge with the playlist and video. The index argument is not used
        // here.
        mAdapter.setOnClickRemoveFromPlaylistListener(new VideoAdapter.OnClickRemoveFromPlaylistListener() {
            @Override
            public void onClickRemoveFromPlaylist(VideoBean video, int index) {
                Bridge.removeVideoPlaylist(playlist, video);
            }
        });

        // The screen event carries the playlist title.
        Analytics.ins().screen(Analytics.SCREEN_PLAYLIST, playlist.title);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button shows loading on every start until the next delivery from the restarted
        // subscription.
        mPlayAll.setLoading();
        revent.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        revent.stop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only play_all is handled here. It plays the videos currently held by the adapter.
        switch (v.getId()) {
            case R.id.play_all:
                Player.playAll(ctx, mAdapter.getVideos());
                break;
        }
    }

    /**
     * This requires the host activity to be an AppCompatActivity, and the cast fails otherwise.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void setUpPlaylistDetails() {
        toolbar.setTitle(playlist.title);
        mTitle.setText(playlist.title);
        // The subtitle is x_songs formatted with playlist.total.
        mSubtitle.setText(getString(R.string.x_songs, playlist.total));
    }

    private void setUpImage() {
        // A null or empty thumb skips the network and shows the playlist placeholder. Any other
        // value loads through Picasso with the artist placeholder.
        if (playlist.thumb != null && !playlist.thumb.isEmpty()) {
            Picasso.get().load(playlist.thumb)
                    .error(R.drawable.ic_ph_artist)
                    .placeholder(R.drawable.ic_ph_artist)
                    .into(coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The bitmap is shown before palette generation, so the cover appears
                            // even if tinting fails.
                            mCover.setImageBitmap(bitmap);

                            try {
                                Palette.Builder builder = new Palette.Builder(bitmap);
                                // The palette is generated asynchronously. The vibrant swatch
                                // wins, muted is the fallback, and with neither the header keeps
                                // its current color.
                                builder.generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                                        if (vibrant != null) {
                                            mCollapsing.setBackgroundColor(vibrant.getRgb());
                                        } else {
                                            Palette.Swatch muted = palette.getMutedSwatch();
                                            if (muted != null) {
                                                mCollapsing.setBackgroundColor(muted.getRgb());
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // palette errors are ignored
                            }
                        }

                        // A failed load leaves the cover and header color as they were.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        } else {
            mCover.setImageResource(R.drawable.ic_ph_playlist);
        }
    }

}
