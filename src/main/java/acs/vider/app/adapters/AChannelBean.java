/*
 * Renders a list of channels as cards, each with a Picasso-loaded thumbnail and a title; tapping a
 * card opens that channel through Nav.goChannel. The adapter works on its own copy of the list,
 * taken at construction and on each setItems call, and every setItems redraws the whole list.
 * ViewHolder looks up the row views once when a row is inflated.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.utils.Nav;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class AChannelBean extends RecyclerView.Adapter<AChannelBean.ViewHolder> {
    private Context ctx;
    private List<ChannelBean> mItems;

    /**
     * Package-private, so only classes in the adapters package can create it. The list is copied,
     * so later edits to the caller's list show up only after setItems.
     */
    AChannelBean(Context ctx, List<ChannelBean> items) {
        this.ctx = ctx;
        this.mItems = new ArrayList<>(items);
    }

    public void setItems(List<ChannelBean> items) {
        this.mItems = new ArrayList<>(items);
        Log.i("ACS", "AChannelBean.setItems(..: size: " + mItems.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        // The item is captured as final so the click listener opens this row's channel. Each bind
        // replaces the card's listener, so a recycled card never keeps its old channel.
        final ChannelBean item = mItems.get(position);
        // The artist placeholder is shown while loading and again if the load fails.
        Picasso.get()
                .load(item.thumb)
                .placeholder(R.drawable.ic_ph_artist)
                .error(R.drawable.ic_ph_artist)
                .into(vh.image);
        vh.title.setText(item.title);
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.goChannel(ctx, item);
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_channel_bean, vg, false));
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
