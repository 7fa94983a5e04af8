/*
 * Shows artists in a RecyclerView with ad rows mixed in. setItems replaces the list and inserts ad
 * placeholder Artists at fixed positions. getItemViewType then tells ad entries from artist
 * entries, onCreateViewHolder builds an ad container or an artist row to match, and
 * onBindViewHolder fills only artist rows with image, name and click handlers. Tapping a card
 * opens the artist after a short delay, and the dots button opens a popup menu with a share
 * action.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.models.Artist;
import acs.vider.app.utils.Ad;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Util;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterArtists extends RecyclerView.Adapter<AdapterArtists.ViewHolder> {
    private List<Artist> mItems = new ArrayList<>();
    private Activity ctx;

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_AD = 1;

    public AdapterArtists(Activity ctx) {
        this.ctx = ctx;
    }

    public void setItems(List<Artist> items) {
        mItems.clear();
        mItems.addAll(items);

        // Insert ads.
        int size = mItems.size();
        if (size > 3) {
            mItems.add(3, new Artist(true));
        }
        if (size > 15) {
            mItems.add(15, new Artist(true));
        }
        if (size > 30) {
            mItems.add(30, new Artist(true));
        }
        if (size > 50) {
            mItems.add(50, new Artist(true));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Artist artist = mItems.get(position);
        return artist.isAd() ? TYPE_AD : TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        final Artist artist = mItems.get(position);
        // Ad rows skip all binding, so their holder's fields are never filled with artist data.
        if (!artist.isAd()) {
            Picasso.get()
                    .load(artist.getImage())
                    .placeholder(R.drawable.ic_ph_artist).error(R.drawable.ic_ph_artist)
                    .into(vh.image);
            vh.title.setText(artist.getName());
            // Listeners are set again on every bind so that they capture the artist now at this
            // position.
            setButtonEvents(position, vh, artist);
        }
    }

    private void setButtonEvents(final int position, ViewHolder vh, final Artist artist) {
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs 80 ms after the click, posted to the looper of the thread that
                // handled the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Nav.artist(ctx, artist);
                    }
                }, 80);
            }
        });
        vh.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu menu = new PopupMenu(ctx, v);
                menu.getMenuInflater().inflate(R.menu.artist, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only share is handled; any other menu item is consumed without action,
                        // since true is returned.
                        switch (item.getItemId()) {
                            case R.id.share:
                                Util.shareArtist(ctx, artist.getName());
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        ViewHolder vh;
        if (viewType == TYPE_AD) {
            AdView adView = Ad.getAdView(ctx);
            // When Ad.getAdView gives no view, an empty plain View is used as the ad row so a
            // holder is still returned.
            if (adView == null) {
                vh = new AdHolder(new View(ctx));
            } else {
                ViewGroup adRoot = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.row_ad, vg, false);
                adRoot.addView(adView);
                vh = new AdHolder(adRoot);
            }
        } else {
            View v = LayoutInflater.from(ctx).inflate(R.layout.r_artist, vg, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View dots;
        protected View card;
        protected TextView title;
        protected ImageView image;

        public ViewHolder(View v) {
            super(v);
            dots = v.findViewById(R.id.dots);
            card = v.findViewById(R.id.card);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
        }
    }

    /**
     * Extends ViewHolder so it fits the adapter's holder type; ad rows never reach the
     * artist-binding code, so its inherited fields are not used.
     */
    public class AdHolder extends ViewHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }
}
