/*
 * Shows one genre: a grayscale banner image, its name, and a list of artists fetched from Api by
 * genre id. The genre travels in the fragment arguments, set by newInstance and read in onCreate,
 * so the fragment must be created through newInstance. Every view creation reloads artists, logs
 * the screen with the genre name and records a genre hit through Bridge.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.AdapterArtists;
import acs.vider.app.controllers.Api;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Artist;
import acs.vider.app.models.Genre;
import acs.vider.app.utils.Analytics;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FGenre extends Base{
    private Genre genre;
	private AdapterArtists mAdapter;
    private AcsBox mBox;
	
	public static FGenre newInstance(Genre genre){
		FGenre f = new FGenre();
        Bundle b = new Bundle();
        // Stored under the key "item" that onCreate reads back; Genre must be Serializable for
        // this.
        b.putSerializable("item", genre);
        f.setArguments(b);
		return f;
	}

	public @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        genre = (Genre) getArguments().getSerializable("item");
		mAdapter = new AdapterArtists(ctx);
	}

    public @Override View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_genre, container, false);

        v.findViewById(R.id.ab_back).setOnClickListener(this);
        ImageView mImage = v.findViewById(R.id.image);
		ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the filter grayscale; it stays on the ImageView, so the image Picasso
        // loads afterwards is shown gray too.
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mImage.setColorFilter(filter);
        Picasso.get().load(genre.getImage()).into(mImage);

        TextView mTitle = v.findViewById(R.id.title);
        mTitle.setText(genre.getName());

        mBox = v.findViewById(R.id.box);
        RecyclerView mList = v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
        loadData();
        Analytics.ins().screen(Analytics.SCREEN_GENRE, genre.getName());
        Bridge.addGenreHit(genre);
        return v;
    }

    private void loadData() {
        Api.getInstance().getArtists(genre.getId(), new L<List<Artist>>() {
            @Override public void onStart(){ mBox.setLoading(); }
            @Override
            public void onSuccess(List<Artist> items){
                // A null or empty result shows the empty state; the adapter keeps whatever items
                // it held before.
                if (items == null || items.size() == 0) mBox.setEmpty();
                else {
                    mBox.hide();
                    mAdapter.setItems(items);
                }
            }
            @Override
            public void onError(String error) { mBox.setError(new AcsBox.OnRetryng() {
                @Override public void onRetryng() {
                    loadData();
                }
            }); }
        });
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
