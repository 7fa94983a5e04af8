package acs.vider.app.fragments;

import acs.utils.AcsButton;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter Knife binding for FPlaylist: only the play-all button is bound; FPlaylist finds the other
 * views itself and routes the play-all click through its own onClick.
 */
public class FPlaylist_ViewBinding implements Unbinder {
  private FPlaylist target;

  @UiThread
  public FPlaylist_ViewBinding(FPlaylist target, View source) {
    this.target = target;

    target.mPlayAll = Utils.findRequiredViewAsType(source, R.id.play_all, "field 'mPlayAll'", AcsButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FPlaylist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayAll = null;
  }
}
