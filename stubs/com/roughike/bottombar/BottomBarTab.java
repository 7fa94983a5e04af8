// Stand-in for BottomBar's (com.roughike:bottom-bar, not served here) tab: a TextView declared in
// the layout with android:id, android:text and android:drawableTop (the icon); it draws a badge
// with the count when that is above 0. Dimmed unless selected (setSelected, so colour state lists
// work too).
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarTab extends TextView {
    private int badgeCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG), badgeText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBarTab(Context ctx) { this(ctx, null); }
    public BottomBarTab(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setAlpha(0.6f);
        badgePaint.setColor(Color.RED);
        badgeText.setColor(Color.WHITE);
        badgeText.setTextAlign(Paint.Align.CENTER);
        badgeText.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.6f);
    }

    public void setBadgeCount(int count) { badgeCount = count; invalidate(); }
    public int getBadgeCount() { return badgeCount; }
    public void setBadgeBackgroundColor(int color) { badgePaint.setColor(color); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) return;
        float d = getResources().getDisplayMetrics().density, r = 8 * d;
        float cx = getWidth() / 2f + 12 * d, cy = getPaddingTop() + r;
        canvas.drawCircle(cx, cy, r, badgePaint);
        canvas.drawText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount), cx,
                cy - (badgeText.ascent() + badgeText.descent()) / 2, badgeText);
    }
}
