/*
 * Shows the videos of one ChannelBean passed as a serialized argument, under a collapsing header
 * with the channel title and a Picasso-loaded thumbnail whose Palette colour tints the header.
 * onCreate makes the VideoAdapter and its load-more hook, onCreateView binds the views and starts
 * the first page, and loadData walks the adapter through loading, replace-or-append and more-data
 * states for each Api.videosChannel page. nextPageToken is the cursor these steps share, and the
 * play-all button gives the loaded videos to Player.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.L;
import acs.vider.app.models.yt.SearchVideo;
import acs.vider.app.models.yt.video.ChannelBean;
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

public class FChannel extends Base {

    private ImageView mCover;
    private TextView mTitle;
    private TextView mSubtitle;
    private FloatingActionButton mFab;
    private RecyclerView mList;
    private CollapsingToolbarLayout mCollapsing;


    private VideoAdapter mAdapter;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Cursor for the next channel page: null before the first page and after a response that
     * carried none, and while null, onLoadMore asks for nothing.
     */
    private String nextPageToken;
    /** Picasso holds a Target only weakly, so the fragment keeps the cover's until it lands. */
    private Target coverTarget;
    private ChannelBean channel;

    /**
     * Stores the channel under "item", the key onCreate reads back; a fragment built without this
     * factory has no arguments and onCreate throws.
     */
    public static FChannel ins(ChannelBean channel) {

        FChannel fragment = new FChannel();
        Bundle args = new Bundle();
        args.putSerializable("item", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channel = (ChannelBean) getArguments().getSerializable("item");
        mAdapter = new VideoAdapter(ctx);
        mAdapter.setFirstAdIndex(1);
        mAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.i("ACS", "Load more");
                if (nextPageToken != null){
                    // Posting runs loadData in a later message on the list's thread instead of
                    // inside the adapter's callback.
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
        setUpChannelDetails();

        // The Target is kept in coverTarget in the same expression that passes it to Picasso.
        Picasso.get().load(channel.thumb).error(R.drawable.ic_ph_artist).placeholder(R.drawable.ic_ph_artist).into(coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mCover.setImageBitmap(bitmap);
                try {
                    // The palette is computed in the background and delivered to onGenerated; an
                    // exception while starting it is swallowed and the header keeps its current
                    // colour.
                    Palette.Builder builder = new Palette.Builder(bitmap);
                    builder.generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {

                            // Uses the vibrant swatch when present, else the muted one; with
                            // neither, the header background stays as it is.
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
                // Only the videos already in the adapter are played; pages not yet fetched are not
                // included.
                Player.playAll(ctx, mAdapter.getVideos());
            }
        });

        // Because the adapter is created in onCreate and survives view recreation, clearing the
        // cursor here makes the first response replace the list rather than extend it.
        nextPageToken = null;
        loadData(false);

        Analytics.ins().screen(Analytics.SCREEN_CHANNEL, channel.title);
        return rootView;
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void setUpChannelDetails() {
        toolbar.setTitle(channel.title);
        mTitle.setText(channel.title);
        mSubtitle.setText(R.string.channel);
    }


    /**
     * Requests one page of the channel's videos by id from nextPageToken; isLoadMore only controls
     * whether onStart empties the list first.
     */
    private void loadData(final boolean isLoadMore) {
        Api.getInstance().videosChannel(channel.id, nextPageToken, new L<SearchVideo>() {

            @Override
            public void onStart() {
                if (!isLoadMore) mAdapter.setList(new ArrayList<VideoBean>());
                mAdapter.setLoading();
            }

            @Override
            public void onSuccess(SearchVideo response) {

                mAdapter.removeLoading();

                List<VideoBean> videos = VideoBean.getListFromResource(response);

                // Trace: with a null token the first page replaces the list and stores its token
                // T; a load-more then fetches T and appends; a page without a token sets null and
                // paging ends.
                if (nextPageToken == null) mAdapter.setList(videos);
                else mAdapter.addList(videos);

                nextPageToken = response.nextPageToken;
                // An empty page turns off further loading even when the response still had a
                // token.
                mAdapter.setMoreDataAvailable(videos.size() > 0);
            }

            @Override
            public void onError(String error) {
                // The cursor stays unchanged on error: a failed later page is retried with the
                // same token on the next load-more, while a failed first page leaves it null and
                // no more pages are requested.
                mAdapter.removeLoading();
                mAdapter.notifyDataChanged();
            }
        });
    }

}
