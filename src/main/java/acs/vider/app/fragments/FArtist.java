/*
 * Shows one Artist passed as a serialized argument, under a collapsing header with the artist's
 * name and a Picasso-loaded cover whose Palette colour tints the header, above a paged list of
 * videos from an Api search on that name. onCreate builds the VideoAdapter and its load-more hook,
 * onCreateView binds views and starts the first page, and loadData moves the adapter through
 * loading, replace-or-append and more-data states. nextPageToken is the shared cursor between
 * these steps, and the play-all button hands the loaded videos to Player.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Artist;
import acs.vider.app.models.yt.SearchVideo;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class FArtist extends Base {

    private ImageView mCover;
    private TextView mTitle;
    private TextView mSubtitle;
    private FloatingActionButton mFab;
    private RecyclerView mList;
    private CollapsingToolbarLayout mCollapsing;


    private VideoAdapter mAdapter;
    private Artist artist;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Paging cursor taken from the last response: null before the first page and after a response
     * without a token, and onLoadMore requests nothing while it is null.
     */
    private String nextPageToken;
    /** Picasso holds a Target only weakly, so the fragment keeps the cover's until it lands. */
    private Target coverTarget;

    /**
     * The "item" key must match the one onCreate reads; building the fragment any other way leaves
     * getArguments() null and onCreate throws.
     */
    public static FArtist newInstance(Artist artist) {

        FArtist fragment = new FArtist();
        Bundle args = new Bundle();
        args.putSerializable("item", artist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        artist = (Artist) getArguments().getSerializable("item");
        mAdapter = new VideoAdapter(ctx);
        mAdapter.setFirstAdIndex(1);
        mAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.i("ACS", "Load more");
                if (nextPageToken != null){
                    // Posting defers loadData to a later message on the list's thread rather than
                    // running it inside the adapter callback.
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_playlist, container, false);

        mCover = rootView.findViewById(R.id.cover);
        mTitle = rootView.findViewById(R.id.title);
        mSubtitle = rootView.findViewById(R.id.subtitle);
        mFab = rootView.findViewById(R.id.fab);
        mList = rootView.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);
        mCollapsing = rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        toolbar = rootView.findViewById(R.id.toolbar);

        setupToolbar();
        setUpArtistDetails();

        // The Target is stored in coverTarget in the same expression that hands it to Picasso.
        Picasso.get().load(artist.getImage()).error(R.drawable.ic_ph_artist).placeholder(R.drawable.ic_ph_artist).into(coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mCover.setImageBitmap(bitmap);
                try {
                    // generate(listener) builds the palette in the background and reports in
                    // onGenerated; any exception from setting it up is swallowed, leaving the
                    // header's colour as it was.
                    Palette.Builder builder = new Palette.Builder(bitmap);
                    builder.generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {

                            // Vibrant swatch first, muted as fallback; if the bitmap yields
                            // neither, the header background is left unchanged.
                            Palette.Swatch vibrant = palette.getVibrantSwatch();
                            if (vibrant != null) {
                                mCollapsing.setBackgroundColor(vibrant.getRgb());
                            } else {
                                Palette.Swatch muted = palette.getMutedSwatch();
                                if (muted != null) mCollapsing.setBackgroundColor(muted.getRgb());
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        rootView.findViewById(R.id.play_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays only what the adapter holds at tap time, so pages not yet loaded are left
                // out.
                Player.playAll(ctx, mAdapter.getVideos());
            }
        });

        // The adapter outlives the view, so the cursor is reset before each first load to make
        // onSuccess replace the list instead of appending to it.
        nextPageToken = null;
        loadData(false);

        Analytics.ins().screen(Analytics.SCREEN_ARTIST, artist.getName());
        return rootView;
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void setUpArtistDetails() {
        toolbar.setTitle(artist.getName());
        mTitle.setText(artist.getName());
        mSubtitle.setText(R.string.artist);
    }


    /**
     * Fetches one page of search results for the artist's name from nextPageToken; isLoadMore only
     * decides whether onStart clears the list first.
     */
    private void loadData(final boolean isLoadMore) {
        Api.getInstance().search(artist.getName(), nextPageToken, true, new L<SearchVideo>() {

            @Override
            public void onStart() {
                if (!isLoadMore) mAdapter.setList(new ArrayList<VideoBean>());
                mAdapter.setLoading();
            }

            @Override
            public void onSuccess(SearchVideo response) {

                mAdapter.removeLoading();

                List<VideoBean> videos = VideoBean.getListFromResource(response);

                // Trace: the first call runs with a null token, so page one replaces the list and
                // its token T is stored; the next load-more requests T and appends; a page with no
                // token leaves null and ends paging.
                if (nextPageToken == null) mAdapter.setList(videos);
                else mAdapter.addList(videos);

                nextPageToken = response.nextPageToken;
                // An empty page also stops further loading, even if the response still carried a
                // token.
                mAdapter.setMoreDataAvailable(videos.size() > 0);
            }

            @Override
            public void onError(String error) {
                // The token is left as it was: after a failed later page the same token is
                // requested on the next load-more, and after a failed first page it stays null so
                // no further page is asked for.
                mAdapter.removeLoading();
                mAdapter.notifyDataChanged();
            }
        });
    }

}
