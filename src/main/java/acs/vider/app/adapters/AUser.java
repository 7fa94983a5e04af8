/*
 * Lists users in a RecyclerView, showing each user's nick, a status badge and a time label. The
 * badge and label depend on whether the user's expires value is still ahead of the current time:
 * active users get a green border, filled green when inApp, and no label, while expired users get
 * a gray border and a label of how long ago they expired. setItems copies the given list, clear
 * empties it, and addItem appends one row with an insert notification.
 */
package acs.vider.app.adapters;

import acs.Text;
import acs.utils.Acs;
import acs.vider.app.R;
import acs.vider.app.models.User;
import acs.vider.app.utils.Util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AUser extends RecyclerView.Adapter<AUser.ViewHolder> {
    private List<User> mItems = new ArrayList<>();
    private Context ctx;

    public AUser(Context ctx) {
        this.ctx = ctx;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<User> items) {
        // Copies the list so that later changes to the caller's list do not alter the rows shown.
        this.mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(User item) {
        this.mItems.add(item);
        // Only the new last position is announced, so existing rows are not rebound.
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        final User item = mItems.get(position);
        vh.nick.setText(item.nick);

        // Time.
        if (item.expires > Util.time()) {
            if (item.inApp) {
                int green = ContextCompat.getColor(ctx, R.color.green);
                vh.status.setBorderColor(green);
                vh.status.setBgColor(green);
            } else {
                vh.status.setBorderColor(ContextCompat.getColor(ctx, R.color.green));
                // Color 0 is fully transparent, leaving an outlined green badge with no fill.
                vh.status.setBgColor(0);
            }

            vh.time.setText("");
        } else {
            // Elapsed seconds since expiry; the label shows only the largest nonzero unit. For
            // 3700 seconds, days is 0 and hours is 1, giving 1h; for 90 seconds it gives 1m; for
            // 45 it gives 45s.
            long secs = Acs.time() - item.expires;
            long diffMin = secs / 60 % 60;
            long diffHou = secs / 3600 % 24;
            long diffDay = secs / 86400;

            vh.status.setBorderColor(Color.GRAY);
            vh.status.setBgColor(0);

            if (diffDay > 0) {
                vh.time.setText(diffDay + "d");
            } else if (diffHou > 0) {
                vh.time.setText(diffHou + "h");
            } else if (diffMin > 0) {
                vh.time.setText(diffMin + "m");
            } else {
                vh.time.setText(secs + "s");
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.r_user, vg, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card)
        View card;
        @BindView(R.id.status)
        Text status;
        @BindView(R.id.nick)
        Text nick;
        @BindView(R.id.time)
        Text time;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.card)
        void _card() {

        }
    }
}
