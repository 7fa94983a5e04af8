/*
 * Connects DPlaylistAdd's views and clicks. The constructor looks up the title, name and save
 * views, assigns them to the dialog's fields, and attaches click listeners that call _save and
 * _cancel. unbind reverses all of this and may run only once.
 */
package acs.vider.app.dialogs;

import acs.utils.AcsButton;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DPlaylistAdd_ViewBinding implements Unbinder {
  private DPlaylistAdd target;

  /**
   * Each of these fields holds one clicked view so that unbind can detach its listener later.
   */
  private View view2131755212;

  private View view2131755203;

  @UiThread
  public DPlaylistAdd_ViewBinding(DPlaylistAdd target) {
    // Searches the dialog window's decor view, so the layout must already be set. Each required
    // lookup fails if its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DPlaylistAdd_ViewBinding(final DPlaylistAdd target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    // The save view is both a field and a click target, so it is looked up once, cast for mSave,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method '_save'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", AcsButton.class);
    view2131755212 = view;
    // The debouncing listener ignores rapid repeat taps, so one press triggers a single _save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._save();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method '_cancel'");
    view2131755203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DPlaylistAdd target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mName = null;
    target.mSave = null;

    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755203.setOnClickListener(null);
    view2131755203 = null;
  }
}
