/*
 * Feeds chat messages to a RecyclerView using a single row layout, whose notice, message, body and
 * video parts are shown or hidden by message type on each bind. setItems replaces the whole list,
 * and addItem appends one message and notifies only that row. A long press on a row, or on its
 * video card, hands the message, the chosen menu item and the row's current position to the
 * listener registered with setOnItemMenuListener.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.models.Message;
import acs.vider.app.utils.Player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

/**
 * Chat messages. Default rows show the nick in the user's colour and the text, admin rows (notices
 * such as joins) a single centred line, and video rows the video card, which plays on tap. A long
 * press offers mention and copy through OnItemMenuListener.
 */
public class AMessage extends RecyclerView.Adapter<AMessage.ViewHolder> {
    /**
     * Used for inflation, colours, popup menus and starting playback.
     */
    private Context ctx;
    private List<Message> mItems = new ArrayList<>();
    private OnItemMenuListener listener;

    public AMessage(Context ctx) {
        this.ctx = ctx;
    }

    public void setItems(List<Message> items) {
        // Copied: the caller's list (SChat's live list) keeps growing on its own, and addItem
        // would otherwise add every message twice.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(Message item) {
        mItems.add(item);
        // Only the new last row is announced; for example, the sixth message is inserted at
        // position 5.
        notifyItemInserted(mItems.size() - 1);
    }

    public void setOnItemMenuListener(OnItemMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        final Message m = mItems.get(position);
        boolean notice = m.type == Message.TYPE_ADMIN;
        // A video-type message without a video is shown as a normal text row.
        boolean video = m.type == Message.TYPE_VIDEO && m.video != null;
        // Every visibility is set on each bind because holders are recycled. A holder that last
        // showed a video card would otherwise keep showing it on a text row.
        vh.notice.setVisibility(notice ? View.VISIBLE : View.GONE);
        vh.msg.setVisibility(notice ? View.GONE : View.VISIBLE);
        vh.body.setVisibility(video ? View.GONE : View.VISIBLE);
        vh.video.setVisibility(video ? View.VISIBLE : View.GONE);
        // Both text views get the body; only the one matching the type is visible.
        vh.notice.setText(m.body);
        vh.body.setText(m.body);
        vh.nick.setText(m.user == null ? "" : m.user.nick);
        // Colour 0 means the user never picked one.
        vh.nick.setTextColor(m.user != null && m.user.color != 0 ? m.user.color
                : ContextCompat.getColor(ctx, R.color.colorAccent));
        if (video) {
            vh.videoTitle.setText(m.video.title);
            String thumb = m.video.thumb;
            // Picasso rejects an empty path; null shows the placeholder.
            Picasso.get().load(thumb == null || thumb.isEmpty() ? null : thumb)
                    .placeholder(R.drawable.ic_ph_track).error(R.drawable.ic_ph_track).into(vh.thumb);
            // The listener is replaced on each bind so it plays this row's video rather than the
            // one previously bound to the holder.
            vh.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Player.playAt(ctx, m.video);
                }
            });
        }
        View.OnLongClickListener menu = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at press time rather than bind time, so rows inserted since
                // binding don't shift it. It can be -1 when the row is no longer in the adapter.
                showMenu(v, m, vh.getAdapterPosition());
                return true;
            }
        };
        vh.itemView.setOnLongClickListener(menu);
        // The video card gets the same listener because, as a clickable child, it receives the
        // long press itself instead of the row.
        vh.video.setOnLongClickListener(menu);
    }

    private void showMenu(View v, final Message m, final int position) {
        // Mention needs an author, copy needs text (video rows have none).
        if (listener == null || m.user == null) return;
        PopupMenu menu = new PopupMenu(ctx, v);
        menu.inflate(R.menu.message);
        // Rows with a null body hide the copy item and show only mention.
        menu.getMenu().findItem(R.id.copy_to_clipboard).setVisible(m.body != null);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener decides what each menu item does; the adapter only forwards the
                // item id.
                listener.onItemMenu(m, item.getItemId(), position);
                return true;
            }
        });
        menu.show();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        // Every message uses the same layout, so the view type is ignored.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.r_message, vg, false));
    }

    public interface OnItemMenuListener {
        void onItemMenu(Message message, int menuItemId, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View msg, video;
        TextView nick, body, notice, videoTitle;
        ImageView thumb;

        ViewHolder(View v) {
            super(v);
            msg = v.findViewById(R.id.msg);
            nick = v.findViewById(R.id.nick);
            body = v.findViewById(R.id.body);
            notice = v.findViewById(R.id.notice);
            video = v.findViewById(R.id.video);
            thumb = v.findViewById(R.id.thumb);
            videoTitle = v.findViewById(R.id.video_title);
        }
    }
}
