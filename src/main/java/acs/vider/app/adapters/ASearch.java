/*
 * Shows a list of search entries in a RecyclerView, one row per Search, with its query text and an
 * icon chosen by whether the entry is remote or from history. Callers replace the list with
 * setItems or append to it with addItems, and each call redraws all rows. Tapping a row's card
 * hands that Search to the L callback given at construction, if one was given.
 */
package acs.vider.app.adapters;

import acs.vider.app.R;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ASearch extends RecyclerView.Adapter<ASearch.ViewHolder> {
    /**
     * Receives the tapped Search; it may be null, in which case taps do nothing.
     */
    private L<Search> callback;
    private Context ctx;
    private List<Search> mItems = new ArrayList<>();

    public ASearch(Context ctx, L<Search> callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later addItems calls append to that
     * same list.
     */
    public void setItems(List<Search> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<Search> items) {
        this.mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        final Search search = mItems.get(position);
        vh.query.setText(search.getQuery());
        // Remote entries get the plain search icon, all others the history icon.
        vh.icon.setImageResource(search.isRemote() ? R.drawable.ic_search : R.drawable.ic_search_history);

        setButtonEvents(vh, search);
    }

    /**
     * The listener captures the Search bound now, and a recycled holder gets a new listener with
     * its new item on each bind.
     */
    private void setButtonEvents(ViewHolder vh, final Search search) {
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSuccess(search);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.row_search, vg, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView query;
        protected View card;
        protected ImageView icon;

        ViewHolder(View v) {
            super(v);

            card = v.findViewById(R.id.card);
            icon = v.findViewById(R.id.icon);
            query = v.findViewById(R.id.query);
        }
    }
}
