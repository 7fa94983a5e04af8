/*
 * Binds FChat's view fields by id and wires four click handlers: the users-menu icon, the
 * action-bar menu, attach and send. Each lookup is required, so a layout missing any of these ids
 * fails during binding rather than later. unbind nulls the fields, removes the listeners, and
 * throws if it is called a second time.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** @noinspection ALL*/
public class FChat_ViewBinding implements Unbinder {
  private FChat target;

  /**
   * Views that carry listeners are held here so unbind can remove them; attach and send have no
   * field on FChat, only a handler.
   */
  private View menuUsersView;
  private View abMenuView;
  private View attachView;
  private View sendView;

  @UiThread
  public FChat_ViewBinding(final FChat target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports every member
    // that needed it.
    view = Utils.findRequiredView(source, R.id.menu_users, "field 'mMenuUsers' and method '_menu_users'");
    target.mMenuUsers = Utils.castView(view, R.id.menu_users, "field 'mMenuUsers'", ImageView.class);
    menuUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._menu_users();
      }
    });
    view = Utils.findRequiredView(source, R.id.ab_menu, "field 'mAbMenu' and method '_ab_menu'");
    // mAbMenu is stored as a plain View, so no cast is done.
    target.mAbMenu = view;
    abMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // _ab_menu and _attach receive the clicked view, while _menu_users and _send take no
        // argument.
        target._ab_menu(p0);
      }
    });
    // These views have no click handler, so only the typed lookup is needed.
    target.mAbTitle = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'mAbTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", Field.class);
    target.mChatSilence = Utils.findRequiredViewAsType(source, R.id.chat_silence, "field 'mChatSilence'", ImageView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mListUsers = Utils.findRequiredViewAsType(source, R.id.list_users, "field 'mListUsers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.attach, "method '_attach'");
    attachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._attach(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method '_send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching views that were
    // already released.
    this.target = null;

    target.mMenuUsers = null;
    target.mAbMenu = null;
    target.mAbTitle = null;
    target.mList = null;
    target.mMessage = null;
    target.mChatSilence = null;
    target.mDrawer = null;
    target.mListUsers = null;

    // Each anonymous listener holds the FChat instance it calls into, so removing them drops that
    // reference from the views.
    menuUsersView.setOnClickListener(null);
    menuUsersView = null;
    abMenuView.setOnClickListener(null);
    abMenuView = null;
    attachView.setOnClickListener(null);
    attachView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
