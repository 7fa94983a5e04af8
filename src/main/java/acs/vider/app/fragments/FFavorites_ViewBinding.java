/*
 * Copies three views from the inflated source into FFavorites' fields when constructed and sets
 * them back to null on unbind. findRequiredViewAsType throws when a view id is missing or has
 * another type, so the layout must contain all three.
 */
package acs.vider.app.fragments;

import acs.utils.AcsBox;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter Knife binding for FFavorites: the state box, the list and the toolbar title of f_list.
 */
public class FFavorites_ViewBinding implements Unbinder {
  private FFavorites target;

  @UiThread
  public FFavorites_ViewBinding(FFavorites target, View source) {
    this.target = target;

    target.mBox = Utils.findRequiredViewAsType(source, R.id.box, "field 'mBox'", AcsBox.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mAbTitle = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'mAbTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FFavorites target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBox = null;
    target.mList = null;
    target.mAbTitle = null;
  }
}
