package acs.vider.app.utils;

import acs.vider.app.App;
import acs.vider.app.R;
import acs.vider.app.listeners.LBitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Response;

/**
 * Small static helpers: themes, locale, overlay permission, url parameters and images.
 */
public class Util {

    /**
     * Pref theme 0 is the light theme, 1 (the default) the dark one.
     */
    public static int getTheme(Context ctx) {
        return Pref.ins(ctx).getTheme() == 0 ? R.style.AppTheme_Light : R.style.AppTheme_Dark;
    }

    public static int getThemeDialogFull(Context ctx) {
        return Pref.ins(ctx).getTheme() == 0 ? R.style.DialogFull_Light : R.style.DialogFull_Dark;
    }

    /**
     * Country of the device locale (e.g. "US"); "US" when the locale names none.
     */
    public static String getISO() {
        String iso = Locale.getDefault().getCountry();
        return iso == null || iso.isEmpty() ? "US" : iso;
    }

    /**
     * Fires the visitor-counter request in the background; failures are ignored.
     */
    public static void loadAmung() {
        final String url = App.getContext().getString(R.string.amung_url);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpUtils.get().url(url).build().execute().close();
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    public static boolean canDrawOverlayViews(Context ctx) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx);
    }

    /**
     * When the app may not draw over other apps, opens the overlay-permission settings for this
     * package and returns true; otherwise returns false.
     */
    public static boolean goPermOverlay(Context ctx) {
        if (canDrawOverlayViews(ctx)) return false;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ctx.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

    /**
     * Seconds since the epoch.
     */
    public static long time() {
        return System.currentTimeMillis() / 1000;
    }

    public static void shareArtist(Activity atv, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        atv.startActivity(Intent.createChooser(intent, text));
    }

    /**
     * "&name=value" with the value URL-encoded (null as empty). Get appends these after "?", so a
     * url reads "...?&a=1&b=2": the empty first pair is ignored by query parsers.
     */
    public static String buildParam(String name, Object value) {
        try {
            return "&" + name + "=" + URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads and decodes an image in the background; the listener gets it on the main thread,
     * or null when the url is empty or loading fails.
     */
    public static void getBitmap(final String url, final LBitmap listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (url != null && !url.isEmpty()) {
                    try (Response rsp = OkHttpUtils.get().url(url).build().execute()) {
                        if (rsp.isSuccessful() && rsp.body() != null) {
                            byte[] bytes = rsp.body().bytes();
                            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (Exception e) {
                        bmp = null;
                    }
                }
                final Bitmap result = bmp;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmap(result);
                    }
                });
            }
        });
    }

    /**
     * Scales source to cover newWidth x newHeight and crops the centre.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float scale = Math.max((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF target = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(source, null, target, null);
        return dest;
    }
}
