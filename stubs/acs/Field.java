// Stand-in for the maker's acs.Field (acs UI library, served nowhere): an EditText whose
// getString() gives the trimmed text.
package acs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Field extends EditText {
    public Field(Context ctx) { super(ctx); }
    public Field(Context ctx, AttributeSet attrs) { super(ctx, attrs); }

    public String getString() { return getText().toString().trim(); }
}
