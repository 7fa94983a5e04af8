// Stand-in for the maker's acs.Frame (acs UI library, served nowhere): a FrameLayout that keeps a
// background colour and draws it (keeping a shape background's form).
package acs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Frame extends FrameLayout {
    public Frame(Context ctx) { this(ctx, null); }
    public Frame(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public void setBgColor(int color) { View.paint(this, color, 0); }
}
