/*
 * Lists the user's local playlists in one of two modes. In DEFAULT each row has a dots menu to
 * rename or remove the playlist. ADD_TO_PLAYLIST hides that menu. A row tap goes to the item
 * listener when one is set; otherwise it opens the playlist 80 ms later. Removal asks for
 * confirmation through DAlert, deletes through Bridge, then finds the row by object identity and
 * removes it.
 */
package acs.vider.app.adapters;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.dialogs.DAlert;
import acs.vider.app.dialogs.DPlaylistAdd;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.utils.Nav;

import android.app.Activity;
import android.content.Context;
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class APlaylists extends RecyclerView.Adapter<APlaylists.ViewHolder> {
    /**
     * Defaults to DEFAULT. setMode does not notify, so a change affects only rows bound
     * afterwards.
     */
    private Mode mode = Mode.DEFAULT;
    private LL<Playlist> listener;
    /**
     * Used only for navigation. Only the Activity constructor sets it; the Context constructor
     * leaves it null.
     */
    private Activity atv;
    private Context ctx;
    private List<Playlist> mItems = new ArrayList<>();

    public APlaylists(Activity ctx) {
        this.ctx = ctx;
        atv = ctx;
    }

    public APlaylists(Context ctx) {
        this.ctx = ctx;
    }

    public void setItems(List<Playlist> items) {
        // Kept by reference, so the removal in the remove action also takes the playlist out of
        // the caller's list.
        mItems = items;
        notifyDataSetChanged();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnItemClickListener(LL<Playlist> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        final Playlist pl = mItems.get(position);
        // A null thumbnail drops the row's pending load and sets the placeholder directly; any
        // other value goes through Picasso.
        if (pl.thumb == null) {
            Picasso.get().cancelRequest(vh.image);
            vh.image.setImageResource(R.drawable.ph_playlist);
        } else {
            Picasso.get()
                    .load(pl.thumb)
                    .placeholder(R.drawable.ph_playlist)
                    .error(R.drawable.ph_playlist)
                    .into(vh.image);
        }
        vh.title.setText(pl.title);
        vh.subtitle.setText(ctx.getString(R.string.x_songs, pl.total));
        // Only ADD_TO_PLAYLIST changes the binding, by hiding the dots so the menu cannot be
        // opened.
        if (mode == Mode.ADD_TO_PLAYLIST) {
            vh.dots.setVisibility(View.GONE);
        }
        setButtonEvents(position, vh, pl);
    }

    public enum Mode {
        DEFAULT, ADD_TO_PLAYLIST
    }

    /*
        Private Methods
    */
    private void setButtonEvents(final int position, ViewHolder vh, final Playlist pl) {
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    // With no listener set, navigation is posted to the main thread 80 ms after
                    // the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Nav.playlist(atv, pl);
                        }
                    }, 80);
                } else {
                    // A listener replaces navigation entirely and receives the tapped playlist.
                    listener.onSuccess(pl);
                }
            }
        });
        /*
            Dots Menu
        */
        vh.dots.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(ctx, v);
                menu.getMenuInflater().inflate(R.menu.playlist, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.editar:
                                // Only the edited title is copied onto the bound playlist object.
                                // The row at the position captured when it was bound is then
                                // refreshed.
                                DPlaylistAdd.update(ctx, pl, new LL<Playlist>() {
                                    @Override public void onSuccess(Playlist playlist) {
                                        pl.title = playlist.title;
                                        notifyItemChanged(position);
                                    }
                                });
                                break;
                            case R.id.remove:
                                new DAlert(ctx)
                                        .title(R.string.remove_playlist)
                                        .subtitle(R.string.want_remove_x, pl.title)
                                        .confirm(R.string.remove).onConfirm(new DAlert.OnResultListener() {
                                    @Override
                                    public void onResult() {
                                        // The playlist is removed from storage before the list is
                                        // updated. The success toast is shown even when the row is
                                        // no longer in mItems.
                                        Bridge.removePlaylist(pl);
                                        // The bound position is stale once earlier rows were removed
                                        int index = mItems.indexOf(pl);
                                        if (index >= 0) {
                                            mItems.remove(index);
                                            notifyItemRemoved(index);
                                        }
                                        Toast.success(ctx, R.string.removed_successfully);
                                    }
                                }).show();
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        // Every row uses the same r_playlist layout.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.r_playlist, vg, false));
    }

    /*
        Child Class
    */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View card;
        protected ImageView image;
        protected TextView title;
        protected TextView subtitle;
        protected View dots;

        ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            dots = v.findViewById(R.id.dots);
        }
    }
}
