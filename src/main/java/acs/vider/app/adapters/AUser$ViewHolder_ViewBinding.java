/*
 * Binds an AUser.ViewHolder's fields to views in its row by id, with Utils.findRequiredView
 * failing when a required view is missing, and routes clicks on the card to the holder's _card
 * method through a debouncing listener. unbind clears those fields and the card's listener, and
 * can succeed only once per binding.
 */
package acs.vider.app.adapters;

import acs.Text;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AUser$ViewHolder_ViewBinding implements Unbinder {
  private AUser.ViewHolder target;

  /**
   * Holds the card view so unbind can still remove its click listener after the target has been
   * cleared.
   */
  private View view2131755342;

  @UiThread
  public AUser$ViewHolder_ViewBinding(final AUser.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.card, "field 'card' and method '_card'");
    target.card = view;
    view2131755342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._card();
      }
    });
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", Text.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", Text.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", Text.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AUser.ViewHolder target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.status = null;
    target.nick = null;
    target.time = null;

    view2131755342.setOnClickListener(null);
    view2131755342 = null;
  }
}
