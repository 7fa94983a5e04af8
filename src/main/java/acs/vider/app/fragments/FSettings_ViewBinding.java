/*
 * Connects FSettings to its inflated layout: the constructor finds each required view by id,
 * assigns the five view fields on the target and gives six rows debounced click listeners that
 * call the matching handler. The fragment must create it after inflating, and unbind releases
 * every field and listener, so it can be called once only.
 */
package acs.vider.app.fragments;

import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target and every view that got a listener, because unbind needs them to detach the
 * listeners later.
 */
public class FSettings_ViewBinding implements Unbinder {
  private FSettings target;

  private View stgProfileView;
  private View autoPowerOffView;
  private View stgClearHistoryView;
  private View stgPluginSizeView;
  private View stgThemeView;
  private View supportView;

  /**
   * Each lookup fails at once, with the quoted field or method name, if the id is missing or the
   * view has the wrong type, so a layout change breaks binding rather than leaving a null field.
   */
  @UiThread
  public FSettings_ViewBinding(final FSettings target, View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.stg_profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mProfileTit = Utils.findRequiredViewAsType(source, R.id.stg_profile_tit, "field 'mProfileTit'", TextView.class);
    target.mProfileSub = Utils.findRequiredViewAsType(source, R.id.stg_profile_sub, "field 'mProfileSub'", TextView.class);
    target.mSearchOnlyMusic = Utils.findRequiredViewAsType(source, R.id.stg_search_only_music, "field 'mSearchOnlyMusic'", Switch.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.stg_profile, "method '_stg_profile'");
    stgProfileView = view;
    // DebouncingOnClickListener drops a repeated tap that arrives before the first click has been
    // handled, so a double tap cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._stg_profile();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_power_off, "method '_auto_power_off'");
    autoPowerOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._auto_power_off();
      }
    });
    view = Utils.findRequiredView(source, R.id.stg_clear_history, "method '_stg_clear_history'");
    stgClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._stg_clear_history();
      }
    });
    view = Utils.findRequiredView(source, R.id.stg_plugin_size, "method '_stg_plugin_size'");
    stgPluginSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._stg_plugin_size();
      }
    });
    view = Utils.findRequiredView(source, R.id.stg_theme, "method '_stg_theme'");
    stgThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._stg_theme();
      }
    });
    view = Utils.findRequiredView(source, R.id.support, "method '_support'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._support();
      }
    });
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException instead of silently
   * running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    FSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mProfileTit = null;
    target.mProfileSub = null;
    target.mSearchOnlyMusic = null;
    target.mVersion = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the fragment after it is unbound.
    stgProfileView.setOnClickListener(null);
    stgProfileView = null;
    autoPowerOffView.setOnClickListener(null);
    autoPowerOffView = null;
    stgClearHistoryView.setOnClickListener(null);
    stgClearHistoryView = null;
    stgPluginSizeView.setOnClickListener(null);
    stgPluginSizeView = null;
    stgThemeView.setOnClickListener(null);
    stgThemeView = null;
    supportView.setOnClickListener(null);
    supportView = null;
  }
}
