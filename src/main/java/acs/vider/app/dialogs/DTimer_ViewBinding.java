/*
 * Connects DTimer's views and clicks. The constructor finds the slider and time text, and binds
 * activate and deactivate as both fields and click targets. It also attaches click handlers for
 * back, reset and the four more buttons. unbind clears the four fields, detaches all eight
 * listeners, and may run only once.
 */
package acs.vider.app.dialogs;

import acs.utils.AcsButton;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.feeeei.circleseekbar.CircleSeekBar;

public class DTimer_ViewBinding implements Unbinder {
  private DTimer target;

  /**
   * Each view field keeps one clicked view so that unbind can remove its listener; there are
   * eight, one per click handler.
   */
  private View view2131755220;

  private View view2131755221;

  private View view2131755205;

  private View view2131755215;

  private View view2131755216;

  private View view2131755217;

  private View view2131755218;

  private View view2131755219;

  @UiThread
  public DTimer_ViewBinding(DTimer target) {
    // Binds against the dialog window's decor view, so the layout must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DTimer_ViewBinding(final DTimer target, View source) {
    this.target = target;

    View view;
    // The slider and time text are fields only; they get no click handlers.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", CircleSeekBar.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // Activate is looked up once, cast for mActivate, and the same view then receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.activate, "field 'mActivate' and method '_activate'");
    target.mActivate = Utils.castView(view, R.id.activate, "field 'mActivate'", AcsButton.class);
    view2131755220 = view;
    // Debounced, so a quick double tap cannot start the timer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._activate();
      }
    });
    // Deactivate is handled like activate: it is one view used both as a field and for
    // _deactivate.
    view = Utils.findRequiredView(source, R.id.deactivate, "field 'mDeactivate' and method '_deactivate'");
    target.mDeactivate = Utils.castView(view, R.id.deactivate, "field 'mDeactivate'", AcsButton.class);
    view2131755221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._deactivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ab_back, "method '_ab_back'");
    view2131755205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._ab_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method '_reset'");
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._reset();
      }
    });
    // The four more buttons each call their own method, which adds its fixed number of seconds
    // through moreTime.
    view = Utils.findRequiredView(source, R.id.more_60, "method '_more_60'");
    view2131755216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._more_60();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_30, "method '_more_30'");
    view2131755217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._more_30();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_15, "method '_more_15'");
    view2131755218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._more_15();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_5, "method '_more_5'");
    view2131755219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._more_5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DTimer target = this.target;
    // A repeated unbind throws here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlider = null;
    target.mTime = null;
    target.mActivate = null;
    target.mDeactivate = null;

    // Each listener is detached before its reference is dropped, in the same order the views were
    // bound.
    view2131755220.setOnClickListener(null);
    view2131755220 = null;
    view2131755221.setOnClickListener(null);
    view2131755221 = null;
    view2131755205.setOnClickListener(null);
    view2131755205 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755216.setOnClickListener(null);
    view2131755216 = null;
    view2131755217.setOnClickListener(null);
    view2131755217 = null;
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
    view2131755219.setOnClickListener(null);
    view2131755219 = null;
  }
}
