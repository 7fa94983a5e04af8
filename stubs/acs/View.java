// Stand-in for the maker's acs.View (acs UI library, served nowhere): a plain View that keeps its
// background colour (taken from android:background, a colour or a shape's solid colour) and gives
// it back. Its package-private helpers also serve acs.Text and acs.Frame.
package acs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

public class View extends android.view.View {
    private final int bgColor;

    public View(Context ctx) { this(ctx, null); }
    public View(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        bgColor = colorOf(getBackground());
    }

    public int getBgColor() { return bgColor; }

    /** The fill colour of a colour or shape drawable, else 0. */
    static int colorOf(Drawable d) {
        if (d instanceof ColorDrawable) return ((ColorDrawable) d).getColor();
        if (d instanceof GradientDrawable && Build.VERSION.SDK_INT >= 24 && ((GradientDrawable) d).getColor() != null)
            return ((GradientDrawable) d).getColor().getDefaultColor();
        return 0;
    }

    /** Paints v's background with a fill and (when border is not 0) a 2dp border, keeping a shape background's form. */
    static void paint(android.view.View v, int bg, int border) {
        Drawable d = v.getBackground();
        GradientDrawable g = d instanceof GradientDrawable ? (GradientDrawable) d.mutate() : new GradientDrawable();
        g.setColor(bg);
        g.setStroke(border == 0 ? 0 : Math.round(2 * v.getResources().getDisplayMetrics().density), border);
        if (g != d) v.setBackground(g);
        else v.invalidate();
    }
}
