/*
 * Shows music genres in a three-column grid. The layout is inflated once and cached in v, the list
 * gets spaced cells, and the genre list is requested from Api while AcsBox shows loading or error
 * and the adapter receives the result.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.AGenre;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Genre;
import acs.vider.app.utils.Analytics;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FExplore extends Base{

	private View v;
	private AcsBox	mBox;
	private RecyclerView mList;
	private AGenre mAdapter;

	public @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the adapter only while no view is cached, so a cached view keeps the adapter it
		// was bound to.
		if (v == null) mAdapter = new AGenre(ctx);
	}

	public @Override View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
		// Returning the cached view skips inflation, loading and the screen analytics call on
		// every later creation.
		if (v != null) return v;
		v = li.inflate(R.layout.f_list, vg, false);
		
		v.findViewById(R.id.ab_back).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.ab_title)).setText(R.string.tab_explore);
		
		mBox = v.findViewById(R.id.box);
		mList = v.findViewById(R.id.list);
        mList.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mList.setLayoutManager(layoutManager);
        setItemDecoration();
		
		loadData();
		Analytics.ins().screen(Analytics.SCREEN_EXPLORE);
		return v;
	}

	private void setItemDecoration() {
		int spacingInPixels = getActivity().getResources().getDimensionPixelSize(R.dimen.spacing_card_grid);
		RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(spacingInPixels);
		mList.addItemDecoration(itemDecoration);
	}
	
	private void loadData() {
	    Api.getInstance().getGenres(new L<List<Genre>>() {
            // The box shows loading until the request ends; an error leaves it in error state with
            // no retry.
            public @Override void onStart(){	mBox.setLoading(); }
            public @Override void onSuccess(List<Genre> items) {
				mBox.hide();
				mAdapter.setItems(items);
			}
            public @Override void onError(String error){ mBox.setError(); }
		});
		
	}

	/**
	 * Adds the same space on all four sides of every item, so neighbours sit 2 × space apart while
	 * outer items get 1 × space from the list edge; e.g. space 8px gives 16px gaps and 8px
	 * borders.
	 */
	public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = space;
			outRect.top = space;
			outRect.right = space;
			outRect.bottom = space;
		}
	}
}
