/*
 * Builds the home tab: a genre grid, a horizontal row of recently watched videos, a second
 * horizontal row that holds either suggestions or new releases, and a vertical list of popular
 * videos. onCreate makes the adapters and the watch-history subscription. onCreateView inflates
 * the layout on its first call, caches it, and returns the cached view after that. It posts
 * loadData 50 ms after inflation. The history subscription runs between onStart and onStop. isLoad
 * lets only the first history delivery after each start choose and load the second row, and a
 * color reported by the recents adapter tints the header card.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.AGenre;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.L;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Genre;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Util;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class FHome extends Base {
    private static final String TAG = "ACS.FHome";

    @BindView(R.id.chat)
    View mChat;
    @BindView(R.id.tit_news)
    TextView mTitNews;
    /**
     * Root view, inflated once and returned by every later onCreateView call. onCreate builds
     * adapters and the subscription only while it is still null.
     */
    private View v;
    private AcsBox mBox;
    private VideoAdapter mAdapter, mAdapterRecents, mAdapterNews;
    private AGenre mAdapterGenres;
    private View mTitRecents;
    private CardView mGrad;
    private RecyclerView mListRecents;
    /**
     * True once a history delivery has arrived since the last onStop. While it is true, later
     * deliveries refresh only the recents row and do not reload the second row.
     */
    private boolean isLoad = false;

    @OnClick(R.id.settings)
    void _settings() {
        // The settings screen opens 100 ms after the click, through a Handler on the current
        // (click) thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Nav.settings(ctx);
            }
        }, 100);
    }

    @OnClick(R.id.chat)
    void _chat() {
        ctx.goTab(R.id.tab_chat);
    }

    @OnClick(R.id.more_genders)
    void _more_genders() {
        ctx.goTab(R.id.tab_explore);
    }

    /**
     * History subscription handle. onStart starts it and onStop stops it, so history updates reach
     * the screen only while the fragment is started.
     */
    private Bridge.Revent reventHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (v == null) {
            mAdapterGenres = new AGenre(ctx);
            mAdapterRecents = new VideoAdapter(getContext());
            mAdapterNews = new VideoAdapter(getContext());
            mAdapter = new VideoAdapter(getContext());

            // The recents and news adapters get different layout codes, and both have ads turned
            // off. The popular adapter keeps its defaults.
            mAdapterRecents.setNum_layout(2);
            mAdapterRecents.setShow_ads(false);

            mAdapterNews.setNum_layout(1);
            mAdapterNews.setShow_ads(false);

            // GET RECENT VIDEOS
            reventHistory = Bridge.getVideosHistory(new LL<List<VideoBean>>() {
                @Override
                public void onSuccess(List<VideoBean> items) {
                    Log.i(TAG, "getVideosHistory.onSuccess");
                    mAdapterRecents.setList(items);
                    // With three history items, both recents views show and suggestions load for
                    // items.get(0).id. With zero items, both recents views hide and new releases
                    // load instead.
                    if (items.size() > 0) {
                        mTitRecents.setVisibility(View.VISIBLE);
                        mListRecents.setVisibility(View.VISIBLE);
                        if (!isLoad)
                            loadSuggests(items.get(0).id);
                    } else {
                        mTitRecents.setVisibility(View.GONE);
                        mListRecents.setVisibility(View.GONE);
                        if (!isLoad)
                            loadNews();
                    }
                    // Set after either branch, so the second row's source is chosen once per
                    // start.
                    isLoad = true;
                }
            }, 10);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view skips binding, adapter wiring, the analytics screen event, the animation
        // and the delayed loadData.
        if (v != null) {
            return v;
        } else {
            v = inflater.inflate(R.layout.f_home, container, false);
            ButterKnife.bind(this, v);

            TextView mTitTitle = v.findViewById(R.id.ab_title);
            mTitTitle.setText(R.string.tab_home);
            mGrad = v.findViewById(R.id.grad);

            mBox = v.findViewById(R.id.box);
            mTitRecents = v.findViewById(R.id.tit_recents);

            // GENRES
            RecyclerView mListGenres = v.findViewById(R.id.list_genders);
            mListGenres.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mListGenres.setAdapter(mAdapterGenres);

            // The genre grid reuses FExplore's spacing decoration, sized from the
            // spacing_card_grid dimension.
            int spacingInPixels = ctx.getResources().getDimensionPixelSize(R.dimen.spacing_card_grid);
            RecyclerView.ItemDecoration itemDecoration = new FExplore.SpacesItemDecoration(spacingInPixels);
            mListGenres.addItemDecoration(itemDecoration);

            // RECENT VIDEOS
            mListRecents = v.findViewById(R.id.list_recents);
            mListRecents.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mListRecents.setAdapter(mAdapterRecents);

            // NEWS
            RecyclerView mListNews = v.findViewById(R.id.list_news);
            mListNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mListNews.setAdapter(mAdapterNews);

            // POPULAR
            RecyclerView mList = v.findViewById(R.id.list);
            mList.setLayoutManager(new LinearLayoutManager(getContext()));
            mList.setAdapter(mAdapter);

            // loadData runs 50 ms after the view is built, on the main-thread handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);

            Analytics.ins().screen(Analytics.SCREEN_HOME);

            // The first color the recents adapter reports becomes the background of the mGrad
            // card.
            mAdapterRecents.setOnFirstColorListener(new VideoAdapter.OnFirstColorListener() {
                @Override
                public void onFirstColor(int color) {
                    mGrad.setBackgroundColor(color);
                }
            });

            // The chat button's pulse animation starts once per inflation, because a cached view
            // returns before this line.
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.pulse);
            mChat.startAnimation(anim);

            return v;
        }

    }

    // DATA

    private void loadData() {
        // Genres and popular videos are requested independently. Only the popular request drives
        // the AcsBox loading, hidden and error states.
        Api.getInstance().getGenres(new LL<List<Genre>>() {
            @Override
            public void onSuccess(List<Genre> genres) {
                mAdapterGenres.setItemsHome(genres);
            }
        });

        Api.getInstance().getPopular(Util.getISO(), 20, new L<List<VideoBean>>() {
            @Override
            public void onStart() {
                mBox.setLoading();
            }

            @Override
            public void onSuccess(List<VideoBean> items) {
                mBox.hide();
                mAdapter.setList(items);
            }

            @Override
            public void onError(String error) {
                // The retry reruns all of loadData, so it re-requests genres as well as popular
                // videos.
                mBox.setError(new AcsBox.OnRetryng() {
                    @Override
                    public void onRetryng() {
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * The second row's title is set before the request, so it reads "new releases" while the list
     * fills.
     */
    private void loadNews() {
        mTitNews.setText(R.string.new_releases);
        Api.getInstance().getNews(new LL<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> items) {
                mAdapterNews.setList(items);
            }
        });
    }

    /**
     * Suggestions are keyed on the video id taken from the first history item. The title switches
     * to "recommended for you".
     */
    private void loadSuggests(String id) {
        mTitNews.setText(R.string.recommended_for_you);

        Api.getInstance().getSuggests(id, new LL<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> items) {
                mAdapterNews.setList(items);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options menu is enabled here, but onCreateOptionsMenu adds no items of its own.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        reventHistory.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        reventHistory.stop();
        // Cleared so the first history delivery after the next onStart picks and reloads the
        // second row again.
        isLoad = false;
    }
}
