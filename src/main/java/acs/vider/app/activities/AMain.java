/*
 * Main tabbed screen. The bottom bar's selection listener posts one navigation runnable per tab;
 * each clears the fragment back stack, swaps the container fragment and saves the tab in Pref.
 * loadEverything maps incoming intent actions, from onCreate or onNewIntent, either to a tab
 * selection or to a channel or playlist runnable; with no action it restores the saved tab. Back
 * presses go through the back stack, a one-time rating dialog and an optional listener set by
 * onBack. While started, the screen follows Chat badge events over EventBus.
 */
package acs.vider.app.activities;

import acs.vider.app.Action;
import acs.vider.app.App;
import acs.vider.app.Key;
import acs.vider.app.R;
import acs.vider.app.dialogs.DRate;
import acs.vider.app.events.EBadge;
import acs.vider.app.fragments.FChat;
import acs.vider.app.fragments.FExplore;
import acs.vider.app.fragments.FHome;
import acs.vider.app.fragments.FLibrary;
import acs.vider.app.fragments.FPlaylistBean;
import acs.vider.app.fragments.FSearch;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.utils.Chat;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Pref;
import acs.vider.app.utils.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AMain extends AppCompatActivity {

  private static final String TAG = "ACS.AMain";
  private String action;
  private Intent intent;
  private AMain ctx;
  /**
   * Kept per activity instance: the rating dialog is offered at most once, and after that back
   * presses fall through.
   */
  private boolean showRateDialog = true;
  BottomBar bottomBar;
  View.OnClickListener mOnBack;
  Fragment fragHome, fragExplore, fragSearch, fragLibrary;
  BottomBarTab tabChat;

  Runnable navHome = new Runnable() {
    @Override
    public void run() {
      // The home, explore, search and library fragments are created once and reused; chat gets a
      // new fragment on every visit.
      fragHome = fragHome == null ? new FHome() : fragHome;
      // Popping with a null name and INCLUSIVE clears every back stack entry, so switching tabs
      // never returns to pages opened from the previous tab.
      getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // These runnables run from a delayed post, possibly after state was saved, so the commit
      // allows state loss instead of throwing.
      ft.replace(R.id.container, fragHome, "HOME").commitAllowingStateLoss();
      Pref.ins(ctx).setTAB(Action.NAV_TAB_HOME);
    }
  };
  Runnable navExplore = new Runnable() {
    @Override
    public void run() {
      fragExplore = fragExplore == null ? new FExplore() : fragExplore;
      getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.container, fragExplore, "EXPLORE").commitAllowingStateLoss();
      Pref.ins(ctx).setTAB(Action.NAV_TAB_EXPLORE);
    }
  };
  Runnable navChat = new Runnable() {
    @Override
    public void run() {
      getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.container, new FChat(), "CHAT").commitAllowingStateLoss();
      Pref.ins(ctx).setTAB(Action.NAV_TAB_CHAT);
    }
  };
  Runnable navSearch = new Runnable() {
    @Override
    public void run() {
      fragSearch = fragSearch == null ? new FSearch() : fragSearch;
      getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.container, fragSearch, "SEARCH").commitAllowingStateLoss();
      Pref.ins(ctx).setTAB(Action.NAV_TAB_SEARCH);
    }
  };
  Runnable navLibrary = new Runnable() {
    @Override
    public void run() {
      fragLibrary = fragLibrary == null ? new FLibrary() : fragLibrary;
      getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.container, fragLibrary, "LIBRARY").commitAllowingStateLoss();
      Pref.ins(ctx).setTAB(Action.NAV_TAB_LIBRARY);
    }
  };
  Runnable navChannel = new Runnable() {
    @Override
    public void run() {
      // Reads the intent field at run time; the ITEM extra must be a ChannelBean, or the cast
      // throws.
      ChannelBean item = (ChannelBean) intent.getSerializableExtra(Key.ITEM);
      Nav.channel(ctx, item);
    }
  };
  Runnable navPlaylistBean = new Runnable() {
    @Override
    public void run() {
      // Embeds the playlist fragment directly while isFirst is true; otherwise it hands the
      // playlist to Nav.
      if (isFirst) {
        Fragment f = FPlaylistBean.ins((PlaylistBean) intent.getSerializableExtra(Key.ITEM));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, f, "PLAYLIST")
            .commitAllowingStateLoss();
      } else {
        Nav.playlistBean(ctx, (PlaylistBean) intent.getSerializableExtra(Key.ITEM));
      }
    }
  };
  Map<String, Runnable> navMap = new HashMap<String, Runnable>();
  private boolean isFirst = true;

  public void goTab(int tabId) {
    bottomBar.selectTabWithId(tabId);
  }

  /**
   * Runs the chat navigation directly, without changing the tab selected in the bottom bar.
   */
  public void goChat() {
    navChat.run();
  }

  public void goHome() {
    bottomBar.selectTabWithId(R.id.tab_home);
  }

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setTheme(Util.getTheme(this));
    setContentView(R.layout.a_main);
    ctx = this;
    intent = getIntent();
    action = intent.getAction();
    bottomBar = findViewById(R.id.bottom_bar);

    // Each selection waits 80 ms before swapping fragments; ids other than the five tabs are
    // ignored.
    bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelected(@IdRes int tabId) {
        switch (tabId) {
          case R.id.tab_home:
            new Handler().postDelayed(navHome, 80);
            break;
          case R.id.tab_explore:
            new Handler().postDelayed(navExplore, 80);
            break;
          case R.id.tab_chat:
            new Handler().postDelayed(navChat, 80);
            break;
          case R.id.tab_search:
            new Handler().postDelayed(navSearch, 80);
            break;
          case R.id.tab_library:
            new Handler().postDelayed(navLibrary, 80);
            break;
        }
      }
    }, true);
    bottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
      @Override
      public boolean shouldInterceptTabSelection(int oldTabId, int newTabId) {
        Log.i(TAG, "INTERCEPTED");
        return false;
      }
    });

    navMap.put(Action.NAV_TAB_HOME, navHome);
    navMap.put(Action.NAV_TAB_EXPLORE, navExplore);
    navMap.put(Action.NAV_TAB_CHAT, navChat);
    navMap.put(Action.NAV_TAB_SEARCH, navSearch);
    navMap.put(Action.NAV_TAB_LIBRARY, navLibrary);
    navMap.put(Action.NAV_CHANNEL, navChannel);
    navMap.put(Action.NAV_PLAYLIST, navPlaylistBean);

    // The map must be filled before this call, because loadEverything looks up non-tab actions in
    // it.
    loadEverything(true);
    Util.loadAmung();
    isFirst = false;
    // tabChat is set here, before onStart uses it for the badge.
    tabChat = bottomBar.getTabWithId(R.id.tab_chat);
    tabChat.setBadgeBackgroundColor(ContextCompat.getColor(ctx, R.color.colorAccent));
  }

  @Override
  protected void onNewIntent(Intent newIntent) {
    intent = newIntent;
    action = intent.getAction();
    Log.i(TAG, "onNewIntent()::" + action);
    // A relaunch without an action keeps the current screen instead of restoring the saved tab.
    if (action != null) {
      loadEverything(false);
    }
  }

  private void loadEverything(boolean isOnCreate) {
    // Example: a launch from open() has no action, so the saved tab is used, with home as the
    // default.
    if (action == null || action.isEmpty()) action = Pref.ins(ctx).getTAB(Action.NAV_TAB_HOME);

    switch (action) {
      case Action.NAV_TAB_HOME:
        bottomBar.selectTabWithId(R.id.tab_home);
        break;
      case Action.NAV_TAB_EXPLORE:
        bottomBar.selectTabWithId(R.id.tab_explore);
        break;
      case Action.NAV_TAB_CHAT:
        bottomBar.selectTabWithId(R.id.tab_chat);
        break;
      case Action.NAV_TAB_SEARCH:
        bottomBar.selectTabWithId(R.id.tab_search);
        break;
      case Action.NAV_TAB_LIBRARY:
        bottomBar.selectTabWithId(R.id.tab_library);
        break;
      default:
        // For channel or playlist actions, only the onCreate path also selects home; the item
        // runnable is posted at 100 ms, later than the tab listener's 80 ms delay.
        if (isOnCreate) bottomBar.selectTabWithId(R.id.tab_home);
        Runnable navigation = navMap.get(action);
        if (navigation != null) {
          new Handler().postDelayed(navigation, 100);
        }
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      // Goes straight to the superclass back handling, which skips this class's rating dialog and
      // onBack listener.
      case android.R.id.home:
        super.onBackPressed();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  @Override
  public void onBackPressed() {
    // The order matters: a back stack entry is popped first, then the rating dialog shows if Pref
    // enables it and it hasn't been shown yet, then the onBack listener runs, and only then the
    // default back handling.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().popBackStack();
    else if (App.getPref().getBoolean(Pref.RATE, true) && showRateDialog) {
      showRateDialog = false;
      new DRate(ctx, new DRate.OnLater() {
        @Override
        public void onLater() {
          finish();
        }
      }).show();
    } else if (mOnBack != null) {
      mOnBack.onClick(null);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Only one listener is kept; a new call replaces the old one, and null restores the default back
   * handling.
   */
  public void onBack(View.OnClickListener onBackListener) {
    mOnBack = onBackListener;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with unregister in onStop; EventBus rejects a second register of the same subscriber.
    EventBus.getDefault().register(this);
    // The badge is refreshed on start because events posted while the screen was stopped were
    // missed.
    tabChat.setBadgeCount(Chat.badge);
    Chat.ins().setInApp(ctx, true);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
    Chat.ins().setInApp(ctx, false);
  }

  /**
   * Reads the count from Chat.badge rather than from the event.
   */
  @Subscribe
  public void onEvent(EBadge e) {
    tabChat.setBadgeCount(Chat.badge);
  }

  /**
   * Starts the screen with no action, so loadEverything restores the saved tab.
   */
  public static void open(Context ctx) {
    Intent i = new Intent(ctx, AMain.class);
    ctx.startActivity(i);
  }
}
