// Stand-in for the maker's acs.Toast (the acs UI library is served nowhere): a short Android toast
// of the formatted string resource, its kind told apart by a leading mark.
package acs;

import android.content.Context;

public class Toast {
    public static void success(Context ctx, int resId, Object... args) { show(ctx, "\u2713 ", resId, args); }
    public static void warning(Context ctx, int resId, Object... args) { show(ctx, "! ", resId, args); }
    public static void danger(Context ctx, int resId, Object... args)  { show(ctx, "\u2717 ", resId, args); }
    public static void info(Context ctx, int resId, Object... args)    { show(ctx, "i ", resId, args); }

    private static void show(Context ctx, String mark, int resId, Object[] args) {
        String text = args.length == 0 ? ctx.getString(resId) : ctx.getString(resId, args);
        android.widget.Toast.makeText(ctx, mark + text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
