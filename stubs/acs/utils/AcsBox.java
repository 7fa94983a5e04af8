// Stand-in for the maker's acs.utils.AcsBox (acs UI library, served nowhere): the panel a screen
// shows while loading (a spinner), when empty (icon, title, subtitle) or on error (a message and,
// with a listener, a retry button); hide() makes it GONE. Its child views are built in code.
package acs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AcsBox extends FrameLayout {
    public interface OnRetryng { void onRetryng(); }

    private final ProgressBar progress;
    private final LinearLayout empty, error;
    private final ImageView emptyIcon;
    private final TextView emptyTitle, emptySubtitle;
    private final Button retry;
    private OnRetryng onRetryng;

    public AcsBox(Context ctx) { this(ctx, null); }
    public AcsBox(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        progress = new ProgressBar(ctx);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        empty = column(ctx);
        emptyIcon = new ImageView(ctx);
        int icon = Acs.px(ctx, 72);
        emptyIcon.setVisibility(GONE);
        empty.addView(emptyIcon, new LinearLayout.LayoutParams(icon, icon));
        emptyTitle = text(ctx, empty, 18);
        emptyTitle.setTypeface(Typeface.DEFAULT_BOLD);
        emptyTitle.setText("Nothing to show");
        emptySubtitle = text(ctx, empty, 14);

        error = column(ctx);
        text(ctx, error, 16).setText("Something went wrong");
        retry = new Button(ctx);
        retry.setText("Retry");
        retry.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { if (onRetryng != null) onRetryng.onRetryng(); }
        });
        error.addView(retry);
        show(null);
    }

    private LinearLayout column(Context ctx) {
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Acs.px(ctx, 24);
        l.setPadding(pad, pad, pad, pad);
        addView(l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return l;
    }

    private static TextView text(Context ctx, LinearLayout parent, int sp) {
        TextView t = new TextView(ctx);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        parent.addView(t);
        return t;
    }

    /** Makes the box visible with only the given part (or none) showing. */
    private void show(View part) {
        progress.setVisibility(part == progress ? VISIBLE : GONE);
        empty.setVisibility(part == empty ? VISIBLE : GONE);
        error.setVisibility(part == error ? VISIBLE : GONE);
        if (part != null) setVisibility(VISIBLE);
    }

    public void setLoading() { show(progress); }
    public void setEmpty() { show(empty); }
    public void setError() { setError(null); }
    public void setError(OnRetryng l) {
        onRetryng = l;
        retry.setVisibility(l != null ? VISIBLE : GONE);
        show(error);
    }
    public void hide() { setVisibility(GONE); }

    public void setEmptyIcon(int resId) {
        emptyIcon.setImageResource(resId);
        emptyIcon.setVisibility(resId != 0 ? VISIBLE : GONE);
    }
    public void setEmptyTitle(String title) { emptyTitle.setText(title); }
    public void setEmptySubtitle(String subtitle) { emptySubtitle.setText(subtitle); }
}
