/*
 * Single-method callback that receives an Android Bitmap.
 */
package acs.vider.app.listeners;

import android.graphics.Bitmap;

public interface LBitmap {
    void onBitmap(Bitmap bitmap);
}
