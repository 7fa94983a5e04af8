// Stand-in for ScalableVideoView (com.yqritc:android-scalablevideoview, not served here): a plain
// view for the login screen's background video. It plays nothing; it checks that the raw resource
// exists and keeps the player settings and the playing state.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class ScalableVideoView extends View {
    private int rawId;
    private boolean looping, playing;
    private float volumeLeft = 1f, volumeRight = 1f;

    public ScalableVideoView(Context ctx) { super(ctx); }
    public ScalableVideoView(Context ctx, AttributeSet attrs) { super(ctx, attrs); }

    /** Chooses the video from res/raw; throws IOException when there is no such resource. */
    public void setRawData(int resId) throws IOException {
        try {
            getResources().openRawResource(resId).close();
        } catch (Resources.NotFoundException e) {
            throw new IOException("No raw resource " + resId, e);
        }
        rawId = resId;
    }

    public void setLooping(boolean looping) { this.looping = looping; }
    public void setVolume(float left, float right) { volumeLeft = left; volumeRight = right; }
    public void start() { if (rawId != 0) playing = true; }
    public void stop() { playing = false; }
    public void release() { playing = false; rawId = 0; }
    public boolean isPlaying() { return playing; }
}
