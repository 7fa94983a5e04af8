/*
 * Lists the video history, asking Bridge for it with a second argument of 50. As in the favourites
 * screen, the adapter and request are set up in onCreate, the callback picks the list, empty or
 * error state on the AcsBox, and onCreateView binds views and attaches the adapter.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class FHistory extends Base {
    private VideoAdapter mAdapter;
    @BindView(R.id.box) AcsBox mBox;
    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.ab_title) TextView mAbTitle;

    public FHistory() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new VideoAdapter(getContext());
        mAdapter.setType(2);
        // The callback uses mBox, so it must run after onCreateView has bound it.
        revent(Bridge.getVideosHistory(new LL<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> videos) {
                Log.i("ACS.History", "getVideosHistory.OK");
                // An empty history shows a track placeholder with the history title and subtitle;
                // a non-empty one hides the box over the list.
                if (videos.size() > 0) {
                    mAdapter.setList(videos);
                    mBox.hide();
                } else {
                    mBox.setEmptyIcon(R.drawable.ic_ph_track);
                    mBox.setEmptyTitle(getString(R.string.empty_history_tit));
                    mBox.setEmptySubtitle(getString(R.string.empty_history_sub));
                    mBox.setEmpty();
                }
            }
            @Override
            public void onError(String error) {
                mBox.setError();
            }
        }, 50));
    }

    public @Override View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
        View v = li.inflate(R.layout.f_list, vg, false);
        ButterKnife.bind(this, v);

        // The back button goes to the onClick this fragment inherits.
        v.findViewById(R.id.ab_back).setOnClickListener(this);
        mAbTitle.setText(R.string.history);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);

        // The screen name is passed as a literal string here, not as an Analytics constant.
        Analytics.ins().screen("History");
        return v;
    }
}
