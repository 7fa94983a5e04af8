// Stand-in for the maker's acs.Text (acs UI library, served nowhere): a TextView that keeps a
// background colour and a border colour, draws both (keeping a shape background's form) and gives
// them back.
package acs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Text extends TextView {
    private int bgColor, borderColor;

    public Text(Context ctx) { this(ctx, null); }
    public Text(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        bgColor = View.colorOf(getBackground());
    }

    public void setBgColor(int color) { bgColor = color; View.paint(this, bgColor, borderColor); }
    public void setBorderColor(int color) { borderColor = color; View.paint(this, bgColor, borderColor); }
    public int getBgColor() { return bgColor; }
}
