/*
 * Backs a paged video list. setList resets the paging and ad counters and addList appends a page;
 * both go through add, which inserts ad placeholder rows between videos as they arrive. Binding a
 * row within the last three asks the OnLoadMoreListener for the next page. The caller then clears
 * the loading flag through removeLoading, notifyDataChanged or setList. setExtras puts channel and
 * playlist strips on top. The first video's thumbnail colour goes to OnFirstColorListener, and
 * each video row's menu can queue the video, add it to a playlist, favourite it or remove it.
 */
package acs.vider.app.adapters;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.dialogs.DPlaylists;
import acs.vider.app.listeners.LBitmap;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Ad;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Config;
import acs.vider.app.utils.Developer;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

/**
 * Video list with loading, ad, channels and playlists rows (VideoBean.TYPE_*). Ad rows go before
 * the video at firstAdIndex and then every AD_EVERY videos, only while ads are on and a banner
 * unit is configured. Type 4 (playlist) offers remove in the row menu; type 5 (library) shows no
 * ads.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * With the default firstAdIndex of 3, ads go before the videos numbered 3, 13, 23 and so on,
     * counting from 0.
     */
    private static final int AD_EVERY = 10;
    private Context ctx;
    private List<VideoBean> mItems = new ArrayList<>();
    private List<ChannelBean> channels = new ArrayList<>();
    private List<PlaylistBean> playlists = new ArrayList<>();
    /**
     * count is the number of videos added since setList, not counting ads; nextAd is the value of
     * count at which the next ad row goes in.
     */
    private int type, num_layout, firstAdIndex = 3, count, nextAd;
    /**
     * loading stops onBindViewHolder from asking for another page while one is already pending.
     */
    private boolean show_ads = true, moreDataAvailable = true, loading;
    private OnLoadMoreListener loadMoreListener;
    private OnFirstColorListener onFirstColorListener;
    private OnClickRemoveFromPlaylistListener onClickRemoveFromPlaylistListener;

    public interface OnLoadMoreListener { void onLoadMore(); }
    public interface OnFirstColorListener { void onFirstColor(int color); }
    public interface OnClickRemoveFromPlaylistListener { void onClickRemoveFromPlaylist(VideoBean video, int index); }

    public VideoAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The counters restart here, so ad positions begin again from firstAdIndex; setFirstAdIndex
     * must be called before setList to affect this list.
     */
    public void setList(List<VideoBean> videos) {
        mItems = new ArrayList<>();
        count = 0;
        nextAd = firstAdIndex;
        loading = false;
        add(videos);
        notifyDataSetChanged();
        // The colour is only reported when the listener was set before this call and the list has
        // at least one video.
        if (onFirstColorListener != null && !videos.isEmpty()) firstColor(videos.get(0).thumb);
    }

    public void addList(List<VideoBean> videos) {
        int start = mItems.size();
        add(videos);
        // The inserted range includes the ad rows. Example: after a first page of 20 videos (ads
        // at 3 and 13, 22 rows), a second page of 20 gets ads at 23 and 33, so 22 rows are
        // announced starting at position 22.
        notifyItemRangeInserted(start, mItems.size() - start);
    }

    private void add(List<VideoBean> videos) {
        // Whether ads are on is read once per call, so changing show_ads only affects pages added
        // afterwards.
        boolean ads = show_ads && type != 5 && !TextUtils.isEmpty(Config.adNative());
        for (VideoBean v : videos) {
            // The ad row goes directly before the video whose number equals nextAd. For example,
            // videos 0–2, then an ad, then video 3.
            if (ads && count == nextAd) {
                mItems.add(new VideoBean(VideoBean.TYPE_AD));
                nextAd += AD_EVERY;
            }
            mItems.add(v);
            count++;
        }
    }

    /**
     * Puts a channels row and a playlists row (each only when not empty) above the current rows.
     */
    public void setExtras(List<ChannelBean> channels, List<PlaylistBean> playlists) {
        this.channels = channels;
        this.playlists = playlists;
        // Both rows are added at position 0, playlists first, so channels end up above playlists.
        // Because they are not videos, they don't shift the ad counting.
        if (!playlists.isEmpty()) mItems.add(0, new VideoBean(VideoBean.TYPE_PLAYLISTS));
        if (!channels.isEmpty()) mItems.add(0, new VideoBean(VideoBean.TYPE_CHANNELS));
        notifyDataSetChanged();
    }

    /** Only the video rows, in order. */
    public List<VideoBean> getVideos() {
        List<VideoBean> videos = new ArrayList<>();
        // Leaves out loading, ad, channels and playlists rows, so the result can be used as a
        // playback list.
        for (VideoBean v : mItems) if (v.type == VideoBean.TYPE_MOVIE) videos.add(v);
        return videos;
    }

    public void setLoading() {
        loading = true;
        // At most one loading row is kept, and it stays at the end.
        if (mItems.isEmpty() || mItems.get(mItems.size() - 1).type != VideoBean.TYPE_LOAD) {
            mItems.add(new VideoBean(VideoBean.TYPE_LOAD));
            notifyItemInserted(mItems.size() - 1);
        }
    }

    public void removeLoading() {
        loading = false;
        // Walks backwards so removing a row doesn't shift the rows still to be checked; every
        // loading row is removed, not just the last one.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).type == VideoBean.TYPE_LOAD) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Clears the loading flag so the next bind near the end can ask for more.
     */
    public void notifyDataChanged() {
        loading = false;
        notifyDataSetChanged();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) { this.moreDataAvailable = moreDataAvailable; }
    public void setLoadMoreListener(OnLoadMoreListener l) { loadMoreListener = l; }
    public void setOnFirstColorListener(OnFirstColorListener l) { onFirstColorListener = l; }
    public void setOnClickRemoveFromPlaylistListener(OnClickRemoveFromPlaylistListener l) { onClickRemoveFromPlaylistListener = l; }
    public void setFirstAdIndex(int firstAdIndex) { this.firstAdIndex = firstAdIndex; }
    public void setShow_ads(boolean show_ads) { this.show_ads = show_ads; }
    public void setType(int type) { this.type = type; }
    public void setNum_layout(int num_layout) { this.num_layout = num_layout; }

    /** Reports the vibrant (else muted, else dominant) colour of the thumbnail. */
    private void firstColor(String url) {
        Util.getBitmap(url, new LBitmap() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap == null) return;
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette p) {
                        // Each getter falls back to its argument when the palette lacks that
                        // swatch. A final 0 means no colour was found, and nothing is reported.
                        int color = p == null ? 0 : p.getVibrantColor(p.getMutedColor(p.getDominantColor(0)));
                        if (color != 0 && onFirstColorListener != null) onFirstColorListener.onFirstColor(color);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used as the view type, so onCreateViewHolder picks the layout for
        // each kind of row.
        return mItems.get(position).type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        LayoutInflater li = LayoutInflater.from(ctx);
        switch (viewType) {
            case VideoBean.TYPE_LOAD:
                return new ViewHolder(li.inflate(R.layout.r_loading, vg, false));
            case VideoBean.TYPE_AD:
                AdView adView = Ad.getAdView(ctx);
                // Without an ad view, an empty View stands in, and the ad row shows nothing.
                if (adView == null) return new ViewHolder(new View(ctx));
                ViewGroup adRoot = (ViewGroup) li.inflate(R.layout.row_ad, vg, false);
                // Each ad holder gets its own AdView when it is created, and a recycled ad holder
                // keeps the same one.
                adRoot.addView(adView);
                return new ViewHolder(adRoot);
            case VideoBean.TYPE_CHANNELS:
            case VideoBean.TYPE_PLAYLISTS:
                ViewHolder vh = new ViewHolder(li.inflate(R.layout.r_hlist, vg, false));
                // Channel and playlist strips scroll sideways inside the vertical list.
                vh.list.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
                return vh;
            default:
                // num_layout 1 gives the card layout, 2 the second card layout, and any other
                // value the compact row. Holders that already exist keep the layout they were
                // created with.
                int layout = num_layout == 1 ? R.layout.r_video_card : num_layout == 2 ? R.layout.r_video_card2 : R.layout.r_video;
                return new ViewHolder(li.inflate(layout, vg, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        // Near the end with more to come: asks once for the next page (the caller posts the load).
        if (position >= getItemCount() - 3 && moreDataAvailable && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        final VideoBean video = mItems.get(position);
        // Loading and ad rows need no binding, so they have no case here.
        switch (video.type) {
            case VideoBean.TYPE_CHANNELS:
                vh.title.setText(R.string.s1_channels);
                // A new inner adapter is built on every bind, from the lists last given to
                // setExtras.
                vh.list.setAdapter(new AChannelBean(ctx, channels));
                break;
            case VideoBean.TYPE_PLAYLISTS:
                vh.title.setText(R.string.s1_playlists);
                vh.list.setAdapter(new APlaylistBean(ctx, playlists));
                break;
            case VideoBean.TYPE_MOVIE:
                Picasso.get()
                        .load(TextUtils.isEmpty(video.thumb) ? null : video.thumb)
                        .placeholder(R.drawable.ic_ph_track)
                        .error(R.drawable.ic_ph_track)
                        .into(vh.image);
                vh.title.setText(video.title);
                vh.subtitle.setText(video.channel != null ? video.channel.title : "");
                vh.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Player.playAt(ctx, video);
                    }
                });
                vh.dots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v, vh, video);
                    }
                });
                break;
        }
    }

    private void showMenu(View anchor, final ViewHolder vh, final VideoBean video) {
        PopupMenu menu = new PopupMenu(ctx, anchor);
        menu.getMenuInflater().inflate(R.menu.video, menu.getMenu());
        // type is read when the menu opens, so it follows the latest setType call.
        menu.getMenu().findItem(R.id.remove_from_playlist).setVisible(type == 4);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_queue:
                        // An idle player has no queue: Player.addQueue drops the video then.
                        if (Developer.isRunningService(ctx, SPlayer.class)) Toast.success(ctx, R.string.s1_added_to_queue);
                        Player.addQueue(video);
                        break;
                    case R.id.add_playlist:
                        DPlaylists.open(ctx, video);
                        break;
                    case R.id.add_favorite:
                        Bridge.addVideoFavorite(video);
                        Analytics.ins().event(Analytics.EVENT_VIDEO_FAVORITE, video.title);
                        Toast.success(ctx, R.string.s1_added_to_favorites);
                        break;
                    case R.id.remove_from_playlist:
                        // The position is taken at click time. The identity check makes sure the
                        // row still holds this video before removing it, so a list that changed
                        // meanwhile doesn't lose a different row.
                        int index = vh.getAdapterPosition();
                        if (index >= 0 && index < mItems.size() && mItems.get(index) == video) {
                            mItems.remove(index);
                            notifyItemRemoved(index);
                        }
                        if (onClickRemoveFromPlaylistListener != null)
                            onClickRemoveFromPlaylistListener.onClickRemoveFromPlaylist(video, index);
                        Toast.success(ctx, R.string.removed_successfully);
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * One holder class serves every row type; views a layout doesn't contain are left null, for
     * example title on a loading row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View card, dots;
        ImageView image;
        TextView title, subtitle;
        RecyclerView list;

        ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            dots = v.findViewById(R.id.dots);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            list = v.findViewById(R.id.list);
        }
    }
}
