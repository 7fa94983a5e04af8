/*
 * Connects an FLibrary instance to its inflated layout. The constructor assigns three fields: the
 * login container, the playlists list, and the history list, which is the view with id list. It
 * attaches debouncing click listeners on the settings, playlists, favorites, history and login
 * views, and each listener calls the matching handler method. Those five views are kept so unbind
 * can remove their listeners. unbind nulls the fragment fields, detaches every listener, and
 * throws if called a second time.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FLibrary_ViewBinding implements Unbinder {
  private FLibrary target;

  /**
   * Click-target views kept only so unbind can clear their listeners.
   */
  private View view2131755280;

  private View view2131755283;

  private View view2131755285;

  private View view2131755286;

  private View view2131755282;

  @UiThread
  public FLibrary_ViewBinding(final FLibrary target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType fail with the quoted field name when the id is
    // absent. The typed lookup also casts to RecyclerView.
    target.mLoginCont = Utils.findRequiredView(source, R.id.login_cont, "field 'mLoginCont'");
    target.mListPlaylists = Utils.findRequiredViewAsType(source, R.id.list_playlists, "field 'mListPlaylists'", RecyclerView.class);
    // The generic list id is bound to mListHistory, which matches FLibrary's field.
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListHistory'", RecyclerView.class);
    // Each click target is looked up, remembered, and given a debouncing listener that forwards to
    // a fragment method.
    view = Utils.findRequiredView(source, R.id.settings, "method '_settings'");
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.playlists, "method '_playlists'");
    view2131755283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._playlists();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorites, "method '_favorites'");
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._favorites();
      }
    });
    view = Utils.findRequiredView(source, R.id.history, "method '_history'");
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._history();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method '_login'");
    view2131755282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FLibrary target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here instead of
    // touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginCont = null;
    target.mListPlaylists = null;
    target.mListHistory = null;

    // Listeners are detached from each remembered view before the reference is dropped.
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755283.setOnClickListener(null);
    view2131755283 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755286.setOnClickListener(null);
    view2131755286 = null;
    view2131755282.setOnClickListener(null);
    view2131755282 = null;
  }
}
