/*
 * Connects FChatStart's annotated fields to views in its layout and routes Enter clicks to _enter;
 * unbind reverses this and can run only once per binding.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.Text;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** @noinspection ALL*/
public class FChatStart_ViewBinding implements Unbinder {
  private FChatStart target;

  private View enterView;

  @UiThread
  public FChatStart_ViewBinding(final FChatStart target, View source) {
    this.target = target;

    View view;
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", Field.class);
    // One lookup serves both the mEnter field and the click handler; the view is kept in enterView
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.enter, "field 'mEnter' and method '_enter'");
    target.mEnter = Utils.castView(view, R.id.enter, "field 'mEnter'", Text.class);
    enterView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a quick
    // double tap calls _enter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._enter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FChatStart target = this.target;
    // Because target is cleared below, a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNick = null;
    target.mEnter = null;

    enterView.setOnClickListener(null);
    enterView = null;
  }
}
