// Stand-in for ScalableVideoView (com.yqritc:android-scalablevideoview, not served here): a plain
// view for the login screen's background video. The login screen calls none of its members (the
// app ships no video), so it only takes its place in the layout.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScalableVideoView extends View {
    public ScalableVideoView(Context ctx) { super(ctx); }
    public ScalableVideoView(Context ctx, AttributeSet attrs) { super(ctx, attrs); }
}
