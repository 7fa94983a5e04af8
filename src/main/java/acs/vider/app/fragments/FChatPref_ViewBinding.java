/*
 * Connects FChatPref to its layout for ButterKnife. The constructor looks up each view the
 * fragment uses, stores it in the fragment's fields and attaches click listeners that call _color,
 * _color_all or _save. Every view that gets a listener is also kept in a private field so that
 * unbind can detach it. unbind undoes this once: it clears the fragment's view fields and
 * listeners, and it throws if called a second time.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.Frame;
import acs.Text;
import acs.vider.app.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FChatPref_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private FChatPref target;

  /**
   * Each of these fields keeps one view that has a click listener, only so that unbind can remove
   * it. view2131755249 is the color preview, view2131755252 through view2131755267 are the
   * swatches color_1 to color_16 in order, and view2131755212 is the save button.
   */
  private View view2131755249;

  private View view2131755252;

  private View view2131755253;

  private View view2131755254;

  private View view2131755255;

  private View view2131755256;

  private View view2131755257;

  private View view2131755258;

  private View view2131755259;

  private View view2131755260;

  private View view2131755261;

  private View view2131755262;

  private View view2131755263;

  private View view2131755264;

  private View view2131755265;

  private View view2131755266;

  private View view2131755267;

  private View view2131755212;

  /**
   * Touches views and sets listeners, so it runs on the main thread as annotated. Every id looked
   * up here must exist inside source.
   */
  @UiThread
  public FChatPref_ViewBinding(final FChatPref target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source by id, and the AsType form also checks the view's class. The
    // text argument describes the binding for the error raised when a view is missing or has the
    // wrong type.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", Field.class);
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", Field.class);
    target.mSilence = Utils.findRequiredViewAsType(source, R.id.silence, "field 'mSilence'", Switch.class);
    target.mSendChatAdAdminCont = Utils.findRequiredView(source, R.id.send_chat_ad_admin_cont, "field 'mSendChatAdAdminCont'");
    target.mSendChatAdAdmin = Utils.findRequiredViewAsType(source, R.id.send_chat_ad_admin, "field 'mSendChatAdAdmin'", Switch.class);
    // The color view is both a field and a click target. It is found once as a plain View, cast to
    // Frame for mColor, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.color, "field 'mColor' and method '_color'");
    target.mColor = Utils.castView(view, R.id.color, "field 'mColor'", Frame.class);
    view2131755249 = view;
    // DebouncingOnClickListener calls doClick for a click and then drops further clicks until a
    // re-enable step it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color();
      }
    });
    target.mColorNick = Utils.findRequiredViewAsType(source, R.id.color_nick, "field 'mColorNick'", Text.class);
    target.mColors = Utils.findRequiredView(source, R.id.colors, "field 'mColors'");
    // The swatches are not stored in fragment fields. They only get listeners, and their views are
    // kept here so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.color_1, "method '_color_all'");
    view2131755252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to acs.View, the parameter type of _color_all. A
        // swatch of any other class fails here at click time, not during binding.
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    // The same pattern repeats for color_2 through color_16. Only the id and the holding field
    // change, and every swatch calls the same _color_all.
    view = Utils.findRequiredView(source, R.id.color_2, "method '_color_all'");
    view2131755253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method '_color_all'");
    view2131755254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method '_color_all'");
    view2131755255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method '_color_all'");
    view2131755256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method '_color_all'");
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method '_color_all'");
    view2131755258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method '_color_all'");
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_9, "method '_color_all'");
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_10, "method '_color_all'");
    view2131755261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_11, "method '_color_all'");
    view2131755262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_12, "method '_color_all'");
    view2131755263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_13, "method '_color_all'");
    view2131755264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_14, "method '_color_all'");
    view2131755265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.color_15, "method '_color_all'");
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    // This is the last swatch. Any added swatch id needs its own lookup, holding field and
    // matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.color_16, "method '_color_all'");
    view2131755267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._color_all(Utils.castParam(p0, "doClick", 0, "_color_all", 0, acs.View.class));
      }
    });
    // The save button is found as a plain View because only its click is used. The click calls
    // _save with no arguments.
    view = Utils.findRequiredView(source, R.id.save, "method '_save'");
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FChatPref target = this.target;
    // The null check makes a second call throw IllegalStateException rather than touch views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so even if a later step throws, any further
    // call is rejected.
    this.target = null;

    // Clearing the fragment's fields stops it from holding the layout's views after unbinding.
    target.mName = null;
    target.mNick = null;
    target.mSilence = null;
    target.mSendChatAdAdminCont = null;
    target.mSendChatAdAdmin = null;
    target.mColor = null;
    target.mColorNick = null;
    target.mColors = null;

    // Each listener is removed before its holding field is cleared. The listener refers to the
    // fragment, so a listener left on a view would keep the fragment reachable from that view.
    view2131755249.setOnClickListener(null);
    view2131755249 = null;
    view2131755252.setOnClickListener(null);
    view2131755252 = null;
    view2131755253.setOnClickListener(null);
    view2131755253 = null;
    view2131755254.setOnClickListener(null);
    view2131755254 = null;
    view2131755255.setOnClickListener(null);
    view2131755255 = null;
    view2131755256.setOnClickListener(null);
    view2131755256 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755258.setOnClickListener(null);
    view2131755258 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755261.setOnClickListener(null);
    view2131755261 = null;
    view2131755262.setOnClickListener(null);
    view2131755262 = null;
    view2131755263.setOnClickListener(null);
    view2131755263 = null;
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
    view2131755265.setOnClickListener(null);
    view2131755265 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;
    view2131755267.setOnClickListener(null);
    view2131755267 = null;
    // The save button is released last, in the same order as the constructor bound it.
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
  }
}
