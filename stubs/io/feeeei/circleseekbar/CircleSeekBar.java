// Stand-in for CircleSeekBar (io.feeeei circleseekbar, not served here): a circular seek bar drawn
// as a ring with the covered arc (clockwise from the top) and a thumb. The value goes from 0 to the
// maximum along the circle; the listener hears every value set by code and every change made by
// dragging along the circle.
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekBar, int curProcess);
    }

    private int max = 100, cur;
    private OnSeekBarChangeListener listener;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG),
            thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleSeekBar(Context ctx) { this(ctx, null); }
    public CircleSeekBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        float w = 8 * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(w);
        ring.setColor(Color.LTGRAY);
        arc.set(ring);
        arc.setColor(0xFFFF4081);
        arc.setStrokeCap(Paint.Cap.ROUND);
        thumb.setColor(0xFFFF4081);
    }

    public void setMaxProcess(int max) { this.max = Math.max(1, max); invalidate(); }
    public int getMaxProcess() { return max; }

    /** Negative values count as 0; values above the maximum are kept (the arc is then full). */
    public void setCurProcess(int value) {
        cur = Math.max(0, value);
        invalidate();
        if (listener != null) listener.onChanged(this, cur);
    }
    public int getCurProcess() { return cur; }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) { listener = l; }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = ring.getStrokeWidth();
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - pad;
        if (r <= 0) return;
        float cx = centerX(), cy = centerY();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ring);
        float sweep = 360f * Math.min(cur, max) / max;
        canvas.drawArc(oval, -90, sweep, false, arc);
        double a = Math.toRadians(sweep);
        canvas.drawCircle(cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), pad, thumb);
    }

    private float centerX() { return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f; }
    private float centerY() { return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f; }

    /** A touch sets the value at its angle around the centre, clockwise from the top. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (!isEnabled() || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) return isEnabled();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        double angle = Math.atan2(e.getX() - centerX(), centerY() - e.getY());
        if (angle < 0) angle += 2 * Math.PI;
        int value = (int) Math.round(angle / (2 * Math.PI) * max);
        if (value != cur) setCurProcess(value);
        return true;
    }
}
