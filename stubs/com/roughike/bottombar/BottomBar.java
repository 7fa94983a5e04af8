// Stand-in for BottomBar (com.roughike:bottom-bar, not served here): a horizontal LinearLayout
// whose BottomBarTab children come from the layout XML (a tab without a layout_weight gets an
// equal share). One tab is selected at a time; a tap selects a tab unless the interceptor vetoes
// it, and selecting a different tab calls the listener with its id.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private TabSelectionInterceptor interceptor;
    private BottomBarTab current;

    public BottomBar(Context ctx) { this(ctx, null); }
    public BottomBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof BottomBarTab)) continue;
            final BottomBarTab tab = (BottomBarTab) getChildAt(i);
            LayoutParams lp = (LayoutParams) tab.getLayoutParams();
            if (lp.weight == 0) { lp.width = 0; lp.weight = 1; }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int old = current != null ? current.getId() : View.NO_ID;
                    if (interceptor == null || !interceptor.shouldInterceptTabSelection(old, tab.getId())) select(tab);
                }
            });
        }
    }

    /** Selects the first tab when none is, then (if asked) tells l about the selected tab. */
    public void setOnTabSelectListener(OnTabSelectListener l, boolean callOnInitialSelection) {
        listener = l;
        if (current == null) {
            for (int i = 0; i < getChildCount() && current == null; i++)
                if (getChildAt(i) instanceof BottomBarTab) { current = (BottomBarTab) getChildAt(i); current.setSelected(true); }
        }
        if (callOnInitialSelection && current != null && l != null) l.onTabSelected(current.getId());
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor i) { interceptor = i; }

    public void selectTabWithId(int id) {
        BottomBarTab tab = getTabWithId(id);
        if (tab != null) select(tab);
    }

    public BottomBarTab getTabWithId(int id) {
        View v = findViewById(id);
        return v instanceof BottomBarTab ? (BottomBarTab) v : null;
    }

    /** Selecting the tab that is already selected does nothing. */
    private void select(BottomBarTab tab) {
        if (tab == current) return;
        if (current != null) current.setSelected(false);
        current = tab;
        tab.setSelected(true);
        if (listener != null) listener.onTabSelected(tab.getId());
    }
}
