/*
 * Shows the videos of a PlaylistBean passed through ins() in its arguments. onCreate builds a
 * VideoAdapter whose load-more callback requests the page named by nextPageToken. onCreateView
 * wires the toolbar, header, play-all and cover, then requests the first page. Each answer from
 * Api.videosPlaylist stores the next token and tells the adapter whether more pages exist. The
 * cover is loaded by Picasso into a Target held in a field, and Palette tints the collapsing
 * toolbar from it.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.L;
import acs.vider.app.models.yt.PlaylistVideo;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote (YouTube) playlist's videos with paging and play all, on the f_playlist layout like
 * FChannel.
 */
public class FPlaylistBean extends Base {
    private ImageView mCover;
    private CollapsingToolbarLayout mCollapsing;
    private RecyclerView mList;
    private VideoAdapter mAdapter;
    private PlaylistBean playlist;
    /**
     * Token for the next page from the last answer; null before the first answer and once the
     * playlist has no further page.
     */
    private String nextPageToken;
    /** Picasso keeps targets weakly, so the cover's target is held here. */
    private Target coverTarget;

    public static FPlaylistBean ins(PlaylistBean playlist) {
        FPlaylistBean fragment = new FPlaylistBean();
        Bundle args = new Bundle();
        // Stored in the arguments so the playlist survives recreation of the fragment; onCreate
        // reads it back under the same key.
        args.putSerializable("item", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through ins(); otherwise this throws.
        playlist = (PlaylistBean) getArguments().getSerializable("item");
        mAdapter = new VideoAdapter(ctx);
        mAdapter.setFirstAdIndex(1);
        mAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null check stops a repeat of the first page; post runs the load on a later
                // main-thread pass instead of inside the adapter's callback.
                if (nextPageToken != null) mList.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(nextPageToken);
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_playlist, container, false);
        mCover = v.findViewById(R.id.cover);
        mCollapsing = v.findViewById(R.id.collapsing_toolbar);
        mList = v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(playlist.title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The casts require an AppCompatActivity host; the toolbar is its action bar, and the
        // title is shown only in the header TextView.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ((TextView) v.findViewById(R.id.title)).setText(playlist.title);
        ((TextView) v.findViewById(R.id.subtitle)).setText(R.string.s1_playlist);

        v.findViewById(R.id.play_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays only the videos loaded so far, as held by the adapter.
                Player.playAll(ctx, mAdapter.getVideos());
            }
        });
        setUpImage();

        // The view can be created again while the fields survive, so the token is reset and the
        // first page reloaded into the list.
        nextPageToken = null;
        loadData(null);
        Analytics.ins().screen(Analytics.SCREEN_PLAYLIST, playlist.title);
        return v;
    }

    /** The cover tints the header with its vibrant (else muted) colour. */
    private void setUpImage() {
        coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mCover.setImageBitmap(bitmap);
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette p) {
                        // getVibrantColor returns its argument when there is no vibrant swatch, so
                        // the muted colour is the fallback and 0 means neither exists, leaving the
                        // background unchanged.
                        int color = p == null ? 0 : p.getVibrantColor(p.getMutedColor(0));
                        if (color != 0) mCollapsing.setBackgroundColor(color);
                    }
                });
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                mCover.setImageDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mCover.setImageDrawable(placeHolderDrawable);
            }
        };
        // An empty thumb is turned into null so the placeholder or error drawable is shown instead
        // of a failed path.
        Picasso.get().load(playlist.thumb == null || playlist.thumb.isEmpty() ? null : playlist.thumb)
                .error(R.drawable.ic_ph_playlist).placeholder(R.drawable.ic_ph_playlist).into(coverTarget);
    }

    /** A null token is the first page and replaces the list; later pages append. */
    private void loadData(final String token) {
        Api.getInstance().videosPlaylist(playlist.id, token, new L<PlaylistVideo>() {
            @Override
            public void onStart() {
                if (token == null) mAdapter.setList(new ArrayList<VideoBean>());
                mAdapter.setLoading();
            }

            @Override
            public void onSuccess(PlaylistVideo r) {
                mAdapter.removeLoading();
                // A null items array becomes an empty list, which also turns off loading more
                // below.
                List<VideoBean> videos = r.items == null ? new ArrayList<VideoBean>() : VideoBean.getListFromResource(r);
                if (token == null) mAdapter.setList(videos);
                else mAdapter.addList(videos);
                nextPageToken = r.nextPageToken;
                // More is offered only when this page had videos and a token came back; a page of
                // 0 videos with a token still stops paging.
                mAdapter.setMoreDataAvailable(videos.size() > 0 && nextPageToken != null);
            }

            @Override
            public void onError(String error) {
                // The token is left as it was and no retry is offered here; the adapter is only
                // refreshed.
                mAdapter.removeLoading();
                mAdapter.notifyDataChanged();
            }
        });
    }
}
