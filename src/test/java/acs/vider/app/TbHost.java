package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.models.yt.video.VideoBean;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** AMain's screens for the tab, explore, search and remote-list tests: open, find rows, tap. */
public abstract class TbHost extends Host {
  protected ActivityController<AMain> main;

  /** AMain started with an action intent, as the launcher or a notification starts it. */
  protected void open(String action) {
    main = Robolectric.buildActivity(AMain.class, new Intent(action)).setup();
    run(300);
  }

  /** An intent the app started, handed to the running (singleTask) AMain. */
  protected void deliver(Intent i) {
    main.newIntent(i);
    run(300);
  }

  protected Fragment top() {
    return main.get().getSupportFragmentManager().findFragmentById(R.id.container);
  }

  protected RecyclerView list(int id) {
    return (RecyclerView) top().getView().findViewById(id);
  }

  protected static List<VideoBean> videos(RecyclerView rv) {
    return ((VideoAdapter) rv.getAdapter()).getVideos();
  }

  protected static List<String> titles(List<VideoBean> videos) {
    List<String> out = new ArrayList<>();
    for (VideoBean v : videos) out.add(v.title);
    return out;
  }

  /** The list has rows and no loading row at its end. */
  protected static boolean loaded(RecyclerView rv) {
    int n = rv.getAdapter().getItemCount();
    return n > 0 && rv.getAdapter().getItemViewType(n - 1) != VideoBean.TYPE_LOAD;
  }

  /** The texts of each laid-out row of the list. */
  protected static List<String> rows(RecyclerView rv) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join("|", texts(rv.getChildAt(i))));
    return out;
  }

  /** The view id inside the first laid-out row of the list that shows text. */
  protected static View in(RecyclerView rv, String text, int id) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      View row = rv.getChildAt(i);
      if (texts(row).contains(text)) return row.findViewById(id);
    }
    throw new AssertionError(text + " not in " + rows(rv));
  }

  protected static void tap(View v) {
    v.performClick();
    idle();
  }

  /** Opens the row's dots menu and picks an item. */
  protected static void menu(View dots, int item) {
    tap(dots);
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    idle();
  }

  /** Scrolls to the end, which asks for the next page. */
  protected static void end(RecyclerView rv) {
    rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    idle();
  }

  /** The next intent sent to a service with the given action (after Player's delay). */
  protected Intent service(String action) {
    run(200);
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (action.equals(i.getAction())) return i;
    }
    throw new AssertionError("no service intent " + action);
  }
}
