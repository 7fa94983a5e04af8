/*
 * Reads the recent videos from Data once in onCreate and binds them through an inline RecyclerView
 * adapter to Row holders. The list is fixed for the dialog's life, so videos played while it is
 * open don't appear. Each bound row captures its own video for the click, which calls the LVideo
 * listener and then dismisses.
 */
package acs.vider.app.dialogs;

import acs.vider.app.R;
import acs.vider.app.controllers.Data;
import acs.vider.app.listeners.LVideo;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the recently played videos (newest first) and hands the tapped one to the listener, then
 * closes. Shows an empty text when nothing was played yet.
 */
public class DChooseVideo extends Dialog {

    private Context ctx;
    private LVideo listener;

    public DChooseVideo(Context ctx, LVideo listener) {
        super(ctx, Util.getThemeDialogFull(ctx));
        // ctx is kept for the Data lookup and the row inflater in onCreate.
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after content was added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_choose_video);
        findViewById(R.id.ab_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read synchronously on the calling thread; the final list is captured by the adapter
        // below.
        final List<VideoBean> items = Data.getInstance(ctx).getVideoRecents();
        findViewById(R.id.empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(new RecyclerView.Adapter<Row>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public Row onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
                return new Row(LayoutInflater.from(ctx).inflate(R.layout.r_choose_video, vg, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Row row, int position) {
                // The click listener is set again on every bind, so a recycled row never keeps the
                // video of an earlier position.
                final VideoBean v = items.get(position);
                row.title.setText(v.title);
                // A null channel still sets empty text, so a recycled row doesn't show the
                // previous row's channel.
                row.channel.setText(v.channel == null ? "" : v.channel.title);
                // Picasso rejects an empty path; null shows the placeholder.
                Picasso.get().load(v.thumb == null || v.thumb.isEmpty() ? null : v.thumb)
                        .placeholder(R.drawable.ic_ph_track).error(R.drawable.ic_ph_track).into(row.image);
                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is not null-checked, so the constructor must be given one;
                        // it runs before dismiss.
                        listener.onVideo(v);
                        dismiss();
                    }
                });
            }
        });
    }

    static class Row extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, channel;

        Row(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            channel = v.findViewById(R.id.channel);
        }
    }
}
