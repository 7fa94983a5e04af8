/*
 * Connects an FHome instance to its inflated layout. The constructor stores the chat and tit_news
 * views in the fragment's fields and attaches debouncing click listeners that call _chat,
 * _settings and _more_genders. Each clickable view is also kept here so unbind can detach its
 * listener. unbind nulls the fragment fields and listeners and may run only once.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FHome_ViewBinding implements Unbinder {
  private FHome target;

  /**
   * Views whose click listeners unbind must remove. The chat view is both a bound field and a
   * click target.
   */
  private View view2131755279;

  private View view2131755280;

  private View view2131755278;

  @UiThread
  public FHome_ViewBinding(final FHome target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error findRequiredView raises when the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.chat, "field 'mChat' and method '_chat'");
    target.mChat = view;
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._chat();
      }
    });
    target.mTitNews = Utils.findRequiredViewAsType(source, R.id.tit_news, "field 'mTitNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings, "method '_settings'");
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_genders, "method '_more_genders'");
    view2131755278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._more_genders();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FHome target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChat = null;
    target.mTitNews = null;

    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755278.setOnClickListener(null);
    view2131755278 = null;
  }
}
