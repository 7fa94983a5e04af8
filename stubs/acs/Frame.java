// Stand-in for the maker's acs.Frame (acs UI library, served nowhere): a FrameLayout that keeps a
// background colour, draws it (keeping a shape background's form) and gives it back.
package acs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Frame extends FrameLayout {
    private int bgColor;

    public Frame(Context ctx) { this(ctx, null); }
    public Frame(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        bgColor = View.colorOf(getBackground());
    }

    public void setBgColor(int color) { bgColor = color; View.paint(this, color, 0); }
    public int getBgColor() { return bgColor; }
}
