// Stand-in for the maker's acs.utils.AcsButton (acs UI library, served nowhere): a Button that
// shows a busy, disabled state ("...") between setLoading() and hideLoading().
package acs.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AcsButton extends Button {
    private CharSequence savedText;
    private boolean savedEnabled, loading;

    public AcsButton(Context ctx) { super(ctx); }
    public AcsButton(Context ctx, AttributeSet attrs) { super(ctx, attrs); }

    public void setLoading() {
        if (loading) return;
        loading = true;
        savedText = getText();
        savedEnabled = isEnabled();
        setText("...");
        setEnabled(false);
    }

    public void hideLoading() {
        if (!loading) return;
        loading = false;
        setText(savedText);
        setEnabled(savedEnabled);
    }
}
