/*
 * Fills APlaylists from Bridge.getPlaylists, registered through revent in onCreate, and switches
 * the AcsBox from loading to hidden, empty or error according to the result. Clicks on back and
 * add both reach onClick.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.APlaylists;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.dialogs.DPlaylistAdd;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.utils.Analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The local playlists, with a button that creates one.
 */
public class FPlaylists extends Base {
    private APlaylists mAdapter;
    private AcsBox mBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the adapter outlives a recreated view.
        mAdapter = new APlaylists(ctx);
        // Delivered from onStart on, after the view (and mBox) exists.
        revent(Bridge.getPlaylists(new LL<List<Playlist>>() {
            @Override
            public void onSuccess(List<Playlist> items) {
                mAdapter.setItems(items);
                // Any item hides the box; an empty list fills in the empty icon and texts before
                // switching the box to its empty state.
                if (items.size() > 0) mBox.hide();
                else {
                    mBox.setEmptyIcon(R.drawable.ic_ph_playlist);
                    mBox.setEmptyTitle(ctx.getString(R.string.s1_no_playlists));
                    mBox.setEmptySubtitle(ctx.getString(R.string.s1_no_playlists_sub));
                    mBox.setEmpty();
                }
            }

            @Override
            public void onError(String error) {
                mBox.setError();
            }
        }));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
        View v = li.inflate(R.layout.f_playlists, vg, false);
        mBox = v.findViewById(R.id.box);
        // The box shows loading until the first delivery reaches onSuccess or onError.
        mBox.setLoading();
        RecyclerView list = v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(mAdapter);
        v.findViewById(R.id.ab_back).setOnClickListener(this);
        v.findViewById(R.id.add).setOnClickListener(this);

        Analytics.ins().screen(Analytics.SCREEN_PLAYLISTS);
        return v;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click, before add is checked.
        super.onClick(v);
        // The new playlist reaches the list through the getPlaylists revent.
        if (v.getId() == R.id.add) DPlaylistAdd.create(ctx, null);
    }
}
