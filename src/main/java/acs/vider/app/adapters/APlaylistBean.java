/*
 * Shows playlist search results as cards. Tapping a card opens the playlist through
 * Nav.goPlaylistBean. The dots button opens a popup menu with save, play-all and go-to actions.
 * Save and play-all both go through loadPlaylistByID, which shows a progress dialog and fetches
 * the playlist's videos from Api. It turns the response into VideoBeans and hands them to the
 * action's callback. Save then creates a local playlist with the same title and fills it through
 * Bridge, while play-all gives the list to Player.
 */
package acs.vider.app.adapters;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.controllers.Api;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.L;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.PlaylistVideo;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Player;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class APlaylistBean extends RecyclerView.Adapter<APlaylistBean.ViewHolder> {
    private Context ctx;
    private List<PlaylistBean> mItems;

    /**
     * Kept by reference; setItems copies instead.
     */
    public APlaylistBean (Context ctx, List<PlaylistBean> items) {
        this.ctx = ctx;
        mItems = items;
    }

    public void setItems(List<PlaylistBean> items) {
        mItems = new ArrayList<>(items);
        Log.i("ACS", "APlaylistBean.setItems(..: size: " + mItems.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final PlaylistBean item = mItems.get(position);
        Picasso.get()
                .load(item.thumb)
                .placeholder(R.drawable.ic_ph_artist)
                .error(R.drawable.ic_ph_artist)
                .into(vh.image);
        vh.title.setText(item.title);
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Nav.goPlaylistBean(ctx, item);
            }
        });
        /*
            Menu Dots
        */
        vh.dots.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(ctx, v);
                menu.getMenuInflater().inflate(R.menu.playlist_bean, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Every click returns true, including for ids not matched here, so the
                        // menu event is always treated as handled.
                        switch (menuItem.getItemId()) {
                            case R.id.save:
                                // Nothing is saved unless the fetch succeeds. On an error only the
                                // toast in loadPlaylistByID is shown.
                                loadPlaylistByID(item.id, new LL<List<VideoBean>>() {
                                    @Override
                                    public void onSuccess(List<VideoBean> videoBeans) {
                                        // The playlist returned by Bridge.addPlaylist, not the one
                                        // passed in, is the target for the videos. It is named
                                        // after the result's title.
                                        Playlist pl = Bridge.addPlaylist(new Playlist(item.title));
                                        Bridge.addVideosPlaylist(pl, videoBeans);
                                        Toast.success(ctx, R.string.added_successfully);
                                    }
                                });
                                break;
                            case R.id.play_all:
                                loadPlaylistByID(item.id, new LL<List<VideoBean>>() {
                                    @Override
                                    public void onSuccess(List<VideoBean> videoBeans) {
                                        // Playback starts only after the whole video list has been
                                        // fetched.
                                        Player.playAll(ctx, videoBeans);
                                    }
                                });
                                break;
                            case R.id.go_to_playlist:
                                Nav.goPlaylistBean(ctx, item);
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    /**
     * The callback only ever gets onSuccess. Errors are handled here with a toast. The dialog is
     * dismissed on both outcomes before anything else runs.
     */
    private void loadPlaylistByID(String playlistId, final L<List<VideoBean>> callback) {
        final ProgressDialog loading = ProgressDialog.show(ctx, "", ctx.getString(R.string.loading___), true);
        Api.getInstance().videosPlaylist(playlistId, null, new LL<PlaylistVideo>() {
            @Override public void onSuccess(PlaylistVideo playlistVideo) {
                loading.dismiss();
                // The API response is turned into a VideoBean list before the caller sees it.
                callback.onSuccess(VideoBean.getListFromResource(playlistVideo));
            }

            @Override public void onError(String error) {
                loading.dismiss();
                Toast.danger(ctx, R.string.was_error);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_playlist_bean, vg, false));
    }

    /*
        Child Class
    */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View card;
        protected ImageView image;
        protected TextView title;
        protected View dots;

        ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            dots = v.findViewById(R.id.dots);
        }
    }
}
