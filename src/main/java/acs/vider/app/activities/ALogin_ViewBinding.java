/*
 * Binds ALogin's views and clicks. The constructor finds the video view and the sign-in button in
 * the source view, stores them on the target, and attaches debounced click listeners that call the
 * target's _login_google and _skip. unbind undoes all of this and may run only once.
 */
package acs.vider.app.activities;

import acs.utils.AcsButton;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yqritc.scalablevideoview.ScalableVideoView;

public class ALogin_ViewBinding implements Unbinder {
  private ALogin target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131755142;

  private View view2131755140;

  @UiThread
  public ALogin_ViewBinding(ALogin target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ALogin_ViewBinding(final ALogin target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout, so a layout change fails
    // here rather than later with a null field.
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ScalableVideoView.class);
    view = Utils.findRequiredView(source, R.id.login_google, "field 'mLoginGoogle' and method '_login_google'");
    target.mLoginGoogle = Utils.castView(view, R.id.login_google, "field 'mLoginGoogle'", AcsButton.class);
    view2131755142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._login_google();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method '_skip'");
    view2131755140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._skip();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ALogin target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideo = null;
    target.mLoginGoogle = null;

    view2131755142.setOnClickListener(null);
    view2131755142 = null;
    view2131755140.setOnClickListener(null);
    view2131755140 = null;
  }
}
