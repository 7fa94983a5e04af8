/*
 * Connects DPlaylists' views and clicks. The constructor finds the required list, assigns it to
 * mList, and attaches click listeners so the back view calls _ab_back and the add view calls _add.
 * unbind clears the list field and detaches both listeners, and throws if called twice.
 */
package acs.vider.app.dialogs;

import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DPlaylists_ViewBinding implements Unbinder {
  private DPlaylists target;

  private View view2131755205;

  private View view2131755057;

  @UiThread
  public DPlaylists_ViewBinding(DPlaylists target) {
    // Binds against the dialog window's decor view, so the layout must already be set. Each
    // required lookup fails if its view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DPlaylists_ViewBinding(final DPlaylists target, View source) {
    this.target = target;

    View view;
    // The list is only a field; it gets no click handler here.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ab_back, "method '_ab_back'");
    view2131755205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._ab_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method '_add'");
    view2131755057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DPlaylists target = this.target;
    // Clearing target first makes any later unbind call fail instead of clearing views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    view2131755205.setOnClickListener(null);
    view2131755205 = null;
    view2131755057.setOnClickListener(null);
    view2131755057 = null;
  }
}
