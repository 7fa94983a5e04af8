/*
 * Lists the user's playlists, each with a thumbnail, a title and a song count; tapping a row opens
 * it through Nav.playlist. The empty-list constructor and setItems give the adapter its own list,
 * while the two-argument constructor shows the caller's list directly. ViewHolder caches the row
 * views, and each bind resets the image, the text and the click target so recycled rows carry
 * nothing over.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.models.Playlist;
import acs.vider.app.utils.Nav;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class APlaylist extends RecyclerView.Adapter<APlaylist.ViewHolder> {
    private Activity ctx;
    private List<Playlist> mItems;

    public APlaylist(Activity ctx) {
        this.ctx = ctx;
        mItems = new ArrayList<>();
    }

    public APlaylist(Activity ctx, List<Playlist> items) {
        this.ctx = ctx;
        // Kept by reference, unlike setItems, which copies the list.
        mItems = items;
    }

    public void setItems(List<Playlist> items) {
        mItems = new ArrayList<>(items);
        Log.i("ACS", "APlaylist.setItems(..: size: " + mItems.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final Playlist item = mItems.get(position);
        // Picasso throws on an empty path, so null and empty thumbnails skip loading: a recycled
        // row drops its pending load and shows the placeholder.
        if (item.thumb != null && !item.thumb.isEmpty()) {
            Picasso.get()
                    .load(item.thumb)
                    .placeholder(R.drawable.ph_playlist)
                    .error(R.drawable.ph_playlist)
                    .into(vh.image);
        } else {
            Picasso.get().cancelRequest(vh.image);
            vh.image.setImageResource(R.drawable.ph_playlist);
        }
        vh.title.setText(item.title);
        // The count is put into the x_songs format string; for example, a total of 12 fills that
        // string with 12.
        vh.total.setText(ctx.getString(R.string.x_songs, item.total));
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The item is captured per bind, so a recycled row opens its current playlist.
                Nav.playlist(ctx, item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_playlist2, vg, false));
    }

    /*
        Child Class
    */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View card;
        protected ImageView image;
        protected TextView title;
        protected TextView total;
        protected View dots;

        ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            total = v.findViewById(R.id.total);
            dots = v.findViewById(R.id.dots);
        }
    }
}
