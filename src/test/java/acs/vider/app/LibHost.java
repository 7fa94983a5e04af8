package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.models.yt.video.VideoBean;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** Host part for the library tests: a signed-in user, AMain on the library tab, taps. */
abstract class LibHost extends Host {
  AMain main;

  static void signIn() {
    FirebaseAuth.getInstance().signInAnonymously();
    idle();
  }

  static VideoBean video(int n) {
    String id = String.format("vid%08d", n);
    return new VideoBean(id, "Song " + n, "http://127.0.0.1:1/" + id + ".jpg", null);
  }

  void openLibrary() {
    main = Robolectric.buildActivity(AMain.class, new Intent(Action.NAV_TAB_LIBRARY)).setup().get();
    await(() -> top() != null && top().getClass().getSimpleName().equals("FLibrary") && top().isResumed());
    run(300);
  }

  Fragment top() {
    return main.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  /** Taps a view, then lets the screen settle (Butter Knife's debouncer, posted navigation). */
  static void tap(View v) {
    v.performClick();
    run(300);
  }

  void tap(int id) {
    tap(top().getView().findViewById(id));
  }

  void back() {
    main.onBackPressed();
    run(300);
  }

  String screen() {
    return top().getClass().getSimpleName();
  }

  List<String> shown() {
    return texts(top().getView());
  }

  /** Row i of the recycler view with the given id on the current screen (or in v). */
  static View row(View v, int listId, int i) {
    RecyclerView rv = v.findViewById(listId);
    return rv.getLayoutManager().findViewByPosition(i);
  }

  /** Opens row's dots menu and picks the item. */
  static void menu(View row, int itemId) {
    tap(row.findViewById(R.id.dots));
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    popup.getMenu().performIdentifierAction(itemId, 0);
    run(300);
  }
}
