/*
 * Keeps one view whose two lists take turns: mListSearch for history and suggestions while typing,
 * and mList with the AcsBox for results. The watcher calls suggest, which lists matching history
 * from Data at once and appends remote suggestions when they arrive. search trims the query,
 * writes it into the field with mute set, saves it to history and loads the first page; load then
 * pages on through nextPageToken. Callbacks compare against query or the field text, so answers
 * for an older input are dropped.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.utils.Acs;
import acs.utils.AcsBox;
import acs.vider.app.R;
import acs.vider.app.adapters.ASearch;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.controllers.Data;
import acs.vider.app.listeners.L;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Search;
import acs.vider.app.models.yt.SearchVideo;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Pref;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search tab. While typing, the history (local rows) and the server's suggestions (remote rows)
 * are listed; a tapped row or the keyboard's search action runs the query. Like the other tabs it
 * caches its view in v.
 */
public class FSearch extends Base {
    private View v;
    private Field mField;
    private RecyclerView mList, mListSearch;
    private AcsBox mBox;
    private ASearch mASearch;
    private VideoAdapter mAdapter;
    private String query, nextPageToken;
    /** Set while the field is filled in code, so the watcher doesn't list suggestions. */
    private boolean mute;

    @Override
    public View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
        // On a later call the kept view is returned as is, so everything below runs once per
        // fragment instance.
        if (v != null) return v;
        v = li.inflate(R.layout.f_search, vg, false);
        mField = v.findViewById(R.id.field);
        // The field's text is not restored with the view's state: that would fire the watcher
        // and hide the results that the kept view still shows.
        mField.setSaveEnabled(false);
        mBox = v.findViewById(R.id.box);
        mBox.hide();

        mASearch = new ASearch(ctx, new LL<Search>() {
            @Override
            public void onSuccess(Search search) {
                search(search.getQuery());
            }
        });
        mListSearch = v.findViewById(R.id.list_search);
        mListSearch.setLayoutManager(new LinearLayoutManager(ctx));
        mListSearch.setAdapter(mASearch);

        mAdapter = new VideoAdapter(ctx);
        mAdapter.setFirstAdIndex(3);
        mAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No token means no further page; the load uses query as it is when the posted
                // runnable runs.
                if (nextPageToken != null) mList.post(new Runnable() {
                    @Override
                    public void run() {
                        load(query, nextPageToken);
                    }
                });
            }
        });
        mList = v.findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(ctx));
        mList.setAdapter(mAdapter);

        mField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text is passed on, so typing only spaces lists the whole history without
                // a server call.
                if (!mute) suggest(s.toString().trim());
            }
        });
        mField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                search(mField.getString());
                return true;
            }
        });
        v.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher with mute unset, so the full history is listed again.
                mField.setText("");
                Acs.showKayboard(mField);
            }
        });

        // Empty text lists all history rows and skips the server request.
        suggest("");
        Analytics.ins().screen(Analytics.SCREEN_SEARCH);
        return v;
    }

    /** Shows the history rows matching text, then appends the server's suggestions for it. */
    private void suggest(final String text) {
        mList.setVisibility(View.GONE);
        mBox.hide();
        mListSearch.setVisibility(View.VISIBLE);
        final List<Search> local = Data.getInstance(ctx).getSearches(text);
        // A copy is handed to the adapter, so local stays the list the callback filters against.
        mASearch.setItems(new ArrayList<>(local));
        if (text.isEmpty()) return;
        Api.getInstance().getSuggestions(text, new LL<List<Search>>() {
            @Override
            public void onSuccess(List<Search> items) {
                // A late answer for an older text is dropped, and so are queries already in history.
                if (!text.equals(mField.getString())) return;
                List<Search> remote = new ArrayList<>();
                // The comparison ignores case: a history row "Lofi" hides a remote "lofi".
                for (Search s : items) if (!contains(local, s.getQuery())) remote.add(s);
                mASearch.addItems(remote);
            }
        });
    }

    private static boolean contains(List<Search> list, String query) {
        for (Search s : list) if (s.getQuery().equalsIgnoreCase(query)) return true;
        return false;
    }

    private void search(String q) {
        if (q == null || q.trim().isEmpty()) return;
        query = q.trim();
        // mute must be set before setText, since setText fires the watcher synchronously and
        // suggest would hide the results list.
        mute = true;
        mField.setText(query);
        mField.setSelection(query.length());
        mute = false;
        mField.clearFocus();
        Acs.hideKayboard(ctx);

        // History is written before the request, so queries that fail or return nothing still
        // appear in it.
        Data.getInstance(ctx).addSearch(query);
        Analytics.ins().event(Analytics.EVENT_SEARCH, query);

        mListSearch.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        nextPageToken = null;
        load(query, null);
    }

    /** A null token is the first page: it replaces the list and adds the channels and playlists rows. */
    private void load(final String q, final String token) {
        Api.getInstance().search(q, token, Pref.ins(ctx).isSearchOnlyMusic(), new L<SearchVideo>() {
            @Override
            public void onStart() {
                if (token == null) {
                    mAdapter.setList(new ArrayList<VideoBean>());
                    mBox.hide();
                }
                mAdapter.setLoading();
            }

            @Override
            public void onSuccess(SearchVideo r) {
                // Answers for a query that is no longer the current one are dropped.
                if (!q.equals(query)) return;
                mAdapter.removeLoading();
                List<VideoBean> videos = VideoBean.getListFromResource(r);
                if (token == null) {
                    mAdapter.setList(videos);
                    // Channel and playlist rows are added only with the first page and only when
                    // the answer has items.
                    if (r.items != null)
                        mAdapter.setExtras(ChannelBean.getListFromResource(r), PlaylistBean.getListFromResource(r));
                    // The count is taken after the videos and extras are set, so the empty box
                    // appears only when the adapter ends up with no rows.
                    if (mAdapter.getItemCount() == 0) {
                        mBox.setEmptyIcon(R.drawable.ic_search);
                        mBox.setEmptyTitle(ctx.getString(R.string.s1_no_results));
                        mBox.setEmptySubtitle(q);
                        mBox.setEmpty();
                    }
                } else mAdapter.addList(videos);
                nextPageToken = r.nextPageToken;
                // More is offered only when the page had videos and a next token.
                mAdapter.setMoreDataAvailable(videos.size() > 0 && nextPageToken != null);
            }

            @Override
            public void onError(String error) {
                // Errors for a replaced query are ignored too.
                if (!q.equals(query)) return;
                mAdapter.removeLoading();
                mAdapter.notifyDataChanged();
                // Only a failed first page shows the error box; its retry runs the same query from
                // the first page again.
                if (token == null) mBox.setError(new AcsBox.OnRetryng() {
                    @Override
                    public void onRetryng() {
                        load(q, null);
                    }
                });
            }
        });
    }
}
