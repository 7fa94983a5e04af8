/*
 * Exercises the chat tab end to end on the database: sign-in, entering with a nick, sending,
 * attachments, the users drawer, settings, posting as admin and the SChat notifications. open
 * signs in and builds AMain on the chat tab. enter then submits a nick on FChatStart and builds
 * the SChat that the click asked for, after marking that service as running in the ActivityManager
 * shadow. db, lastMessage, post and user read and write database paths directly, so tests can
 * check what the screens stored and act as other members. open must come before enter, settings or
 * v, because these read main and its current fragment.
 */
package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.controllers.Data;
import acs.vider.app.fragments.FChat;
import acs.vider.app.fragments.FChatPref;
import acs.vider.app.fragments.FChatStart;
import acs.vider.app.models.Message;
import acs.vider.app.models.User;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SChat;
import acs.vider.app.utils.Chat;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.roughike.bottombar.BottomBarTab;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The chat tab of AMain over the database stand-in, with the SChat that Chat.start asks for. */
public class ChatTest extends Host {
  /**
   * Controller of the activity built by open; it is kept so a test can pause and restart the
   * activity or send it new intents.
   */
  ActivityController<AMain> mc;
  AMain main;
  /**
   * Id of the signed-in account, used to build the users/<uid> paths that the asserts read.
   */
  String uid;

  /** Signs in (Google with email, else anonymous) and opens AMain on the chat tab. */
  void open(String email) {
    FirebaseAuth a = FirebaseAuth.getInstance();
    if (email == null) a.signInAnonymously();
    else a.signInWithCredential(GoogleAuthProvider.getCredential("google-id-token:" + email, null));
    idle();
    uid = a.getCurrentUser().getUid();
    mc = Robolectric.buildActivity(AMain.class, new Intent(Action.NAV_TAB_CHAT)).setup();
    main = mc.get();
    // setup only builds the activity; the chat fragment and its view attach later, so the test
    // waits for both.
    await(() -> frag() != null && frag().getView() != null);
  }

  /**
   * The fragment currently filling R.id.container; it changes as the chat moves between the start,
   * chat and settings screens.
   */
  Fragment frag() {
    return main.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  View v(int id) {
    return frag().getView().findViewById(id);
  }

  /** Enters with nick on FChatStart and runs the SChat that Chat.start asked for (reported running). */
  ServiceController<SChat> enter(String nick) {
    assertTrue(frag() instanceof FChatStart);
    ((EditText) v(R.id.nick)).setText(nick);
    v(R.id.enter).performClick();
    // The click both swaps in FChat and asks for SChat; waiting for both keeps the service intent
    // from being read before it exists.
    await(() -> frag() instanceof FChat && shadowOf(app).peekNextStartedService() != null);
    Intent si = shadowOf(app).getNextStartedService();
    assertEquals(SChat.ACTION_FOCUS, si.getAction());
    // The service is marked as running before it is built, so code that checks for a running SChat
    // finds it.
    running(si);
    // Robolectric does not start requested services by itself. The controller creates SChat with
    // the requested intent and runs one start command.
    ServiceController<SChat> sc = Robolectric.buildService(SChat.class, si).create().startCommand(0, 1);
    run(300);
    return sc;
  }

  void running(Intent si) {
    // Makes the intent's component the single entry in the running-services list of the
    // ActivityManager shadow.
    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
    info.service = si.getComponent();
    shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
  }

  static Object db(String path) {
    // A one-element array carries the value out of the listener. idle() must run before out[0] is
    // read. A path with no data yields null, which the asserts use to check that nothing was
    // written.
    Object[] out = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
      @Override public void onCancelled(DatabaseError e) { }
    });
    idle();
    return out[0];
  }

  /** The last stored chat message, as a map. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> lastMessage() {
    Map<String, Object> all = (Map<String, Object>) db("messages");
    Object last = null;
    // Keeps the value that comes last in the map's iteration order; this relies on the newest
    // pushed message being iterated last.
    for (Object m : all.values()) last = m;
    return (Map<String, Object>) last;
  }

  /** Another member posts a message of type. */
  static void post(String nick, String body, int type) {
    Message m = new Message(body);
    // The tests use type 0 for an ordinary line and type 1 for a notice such as a join line;
    // notices are left out of the unread lines in the notification.
    m.type = type;
    m.user = new User();
    m.user.nick = nick;
    // push() gives the message a new child key under messages, as another member's write would.
    FirebaseDatabase.getInstance().getReference("messages").push().setValue(m);
    idle();
  }

  static void user(String nick, long expires) {
    User u = new User();
    u.nick = nick;
    u.expires = expires;
    // Stored under users/<nick> rather than an account id, so the drawer shows extra members
    // without signing them in.
    FirebaseDatabase.getInstance().getReference("users/" + nick).setValue(u);
  }

  static long now() {
    // Seconds, the unit of the expires values compared against it.
    return System.currentTimeMillis() / 1000;
  }

  static String text(Notification n, String key) {
    CharSequence t = n.extras.getCharSequence(key);
    return t == null ? null : t.toString();
  }

  /** The draw passes of the display (Robolectric draws nothing here): a sliding view settles. */
  static void frames(View v) {
    for (int i = 0; i < 40; i++) {
      // Each computeScroll advances a scroller by one step; 40 steps of 50 ms give a sliding
      // drawer up to 2 s to settle.
      v.computeScroll();
      run(50);
    }
  }

  static View row(View list, String text) {
    ViewGroup l = (ViewGroup) list;
    // texts collects every string in a row's subtree, so any of the row's labels can match. A miss
    // fails with all of the list's texts in the message.
    for (int i = 0; i < l.getChildCount(); i++) if (texts(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
    throw new AssertionError(text + " not in " + texts(list));
  }

  static void menu(int item) {
    PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
    // Calls the latest popup's listener directly with the chosen item, as a tap on that item
    // would.
    shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(item));
    idle();
  }

  @Test
  public void nickSendAttachMentionCopy() {
    // One video is put in the recents before opening, so the attach dialog below offers exactly
    // one choice.
    Data.getInstance(app).addVideoRecent(new VideoBean("vid00000014", "Rayo MC - Dale Fuego", "", null));
    open(null);
    enter("Zoe");
    assertEquals("Zoe", db("users/" + uid + "/nick"));
    View list = v(R.id.list);
    await(() -> texts(list).contains("Zoe has joined"));

    ((EditText) v(R.id.message)).setText("  hello all ");
    v(R.id.send).performClick();
    idle();
    assertEquals("hello all", lastMessage().get("body"));
    assertEquals("", ((EditText) v(R.id.message)).getText().toString());
    post("Max", "hi Zoe", 0);
    await(() -> texts(list).containsAll(Arrays.asList("hello all", "Max", "hi Zoe")));

    // A long press opens the row's popup. Mention fills the field with the author's nick and a
    // colon; copy puts the body on the clipboard.
    row(list, "hi Zoe").performLongClick();
    menu(R.id.mention);
    assertEquals("Max: ", ((EditText) v(R.id.message)).getText().toString());
    row(list, "hi Zoe").performLongClick();
    menu(R.id.copy_to_clipboard);
    assertEquals("hi Zoe", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

    v(R.id.attach).performClick();
    idle();
    menu(R.id.attach_video);
    Dialog d = ShadowDialog.getLatestDialog();
    ViewGroup choices = d.findViewById(R.id.list);
    await(() -> choices.getChildCount() == 1);
    choices.getChildAt(0).performClick();
    idle();
    assertFalse(d.isShowing());
    // An attached video is stored as type 2, with its fields nested under video.
    assertEquals(2L, lastMessage().get("type"));
    assertEquals("vid00000014", ((Map<?, ?>) lastMessage().get("video")).get("id"));
    await(() -> texts(list).contains("Rayo MC - Dale Fuego"));
    // With overlays allowed, tapping the video in its row asks the player service to play it; the
    // bean is passed in the VIDEO_DATA extra.
    ShadowSettings.setCanDrawOverlays(true);
    row(list, "Rayo MC - Dale Fuego").findViewById(R.id.video).performClick();
    run(200);
    Intent play = shadowOf(app).getNextStartedService();
    assertEquals("com.wabir.music.action.PLAY", play.getAction());
    assertEquals("vid00000014", ((VideoBean) play.getSerializableExtra("VIDEO_DATA")).id);
  }

  @Test
  public void usersDrawerTimeLabelsAndDisconnect() {
    open(null);
    // expires is a Unix time in seconds. These offsets put the four members about 2 days, just
    // over 1 hour, 2 minutes and 20 seconds in the past.
    long now = now();
    user("Ann", now - 2 * 86400 - 100);
    user("Max", now - 3725);
    user("Bob", now - 125);
    user("Eve", now - 20);
    enter("Zoe");
    v(R.id.menu_users).performClick();
    frames(v(R.id.drawer_layout));
    assertEquals("Users", ((TextView) v(R.id.ab_title)).getText().toString());
    View users = v(R.id.list_users);
    // Nine texts: the current user has no time label, and each other member has their age in its
    // largest whole unit, newest first. 3725 s shows as 1h, and 125 s as 2m. The 20 s member is
    // only matched as seconds, since the clock moves while the test runs.
    await(() -> texts(users).size() == 9);
    List<String> t = texts(users);
    assertEquals(Arrays.asList("Zoe", "Eve"), t.subList(0, 2));
    assertTrue(t.get(2), t.get(2).matches("\\d+s"));
    assertEquals(Arrays.asList("Bob", "2m", "Max", "1h", "Ann", "2d"), t.subList(3, 9));
    // Only the current user's status dot is green; the status background of a member whose session
    // expired is 0.
    int green = app.getColor(R.color.green);
    assertEquals(green, ((acs.Text) row(users, "Zoe").findViewById(R.id.status)).getBgColor());
    assertEquals(0, ((acs.Text) row(users, "Max").findViewById(R.id.status)).getBgColor());
    v(R.id.menu_users).performClick();
    frames(v(R.id.drawer_layout));
    assertEquals("Chat", ((TextView) v(R.id.ab_title)).getText().toString());

    // Disconnect ends the session: it shows a toast, selects the home tab, stops SChat and sets
    // expires to the current time, within 5 s.
    v(R.id.ab_menu).performClick();
    idle();
    menu(R.id.disconnect);
    run(300);
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Disconnected from the chat"));
    assertTrue(main.findViewById(R.id.tab_home).isSelected());
    assertEquals(SChat.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertTrue(Math.abs((Long) db("users/" + uid + "/expires") - now()) <= 5);
  }

  @Test
  public void serviceNotifiesUnreadLinesWhileAwayAndRenewsSession() {
    open(null);
    ServiceController<SChat> sc = enter("Zoe");
    // Entering starts a session of 600 s: expires is about now plus 600, and inApp is true.
    assertEquals("Connected to the chat", text(shadowOf(sc.get()).getLastForegroundNotification(), Notification.EXTRA_TEXT));
    assertTrue(Math.abs((Long) db("users/" + uid + "/expires") - now() - 600) <= 5);
    assertEquals(true, db("users/" + uid + "/inApp"));

    // After going home, Chat.focused is false, so new lines go to notification 111 and to the chat
    // tab's badge.
    main.goHome();
    run(1000);
    assertFalse(Chat.focused);
    post("Max", "one", 0);
    // The join notice is not counted. The notification text is the newest line, the big text lists
    // both lines newest first, and the badge shows 2.
    post("Ann", "Ann has joined", 1);
    post("Ann", "two", 0);
    ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
    Notification n = nm.getNotification(111);
    assertEquals("Ann: two", text(n, Notification.EXTRA_TEXT));
    assertEquals("Ann: two\nMax: one", text(n, Notification.EXTRA_BIG_TEXT));
    BottomBarTab tab = main.findViewById(R.id.tab_chat);
    assertEquals(2, tab.getBadgeCount());

    // Tapping the notification opens the chat tab again; the next start command resets the
    // notification and clears the badge.
    Intent tap = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(Action.NAV_TAB_CHAT, tap.getAction());
    mc.newIntent(tap);
    await(() -> frag() instanceof FChat && shadowOf(app).peekNextStartedService() != null);
    sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    n = nm.getNotification(111);
    assertEquals("Connected to the chat", text(n, Notification.EXTRA_TEXT));
    assertNull(text(n, Notification.EXTRA_BIG_TEXT));
    assertEquals(0, tab.getBadgeCount());
    main.goHome();
    run(300);
    // After that reset, a new line starts a fresh list of unread lines.
    post("Max", "three", 0);
    assertEquals("Max: three", text(nm.getNotification(111), Notification.EXTRA_BIG_TEXT));

    // expires is set to 1 by hand. After 4 minutes of clock time it is unchanged; after one more
    // minute it is renewed to about now plus 600, so renewal follows a timer, not the write.
    FirebaseDatabase.getInstance().getReference("users/" + uid + "/expires").setValue(1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
    assertEquals(1L, db("users/" + uid + "/expires"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    assertTrue(Math.abs((Long) db("users/" + uid + "/expires") - now() - 600) <= 5);
  }

  void settings() {
    // Opens the settings entry of the chat menu and waits until FChatPref's view exists before any
    // field is read.
    v(R.id.ab_menu).performClick();
    idle();
    menu(R.id.chat_settings);
    await(() -> frag() instanceof FChatPref && frag().getView() != null);
  }

  void save() {
    v(R.id.save).performClick();
    idle();
  }

  @Test
  public void prefsNameNickColourSilence() {
    open(null);
    enter("Zoe");
    settings();
    // The switch for posting as admin is hidden for an anonymous user; the admin test expects it
    // shown.
    assertEquals(View.GONE, v(R.id.send_chat_ad_admin_cont).getVisibility());
    ((EditText) v(R.id.name)).setText("Zoe Day");
    ((EditText) v(R.id.nick)).setText("Zoey");
    // The colour preview mirrors the nick field as it is typed.
    assertEquals("Zoey", ((TextView) v(R.id.color_nick)).getText().toString());
    v(R.id.color).performClick();
    idle();
    v(R.id.color_3).performClick();
    idle();
    ((Switch) v(R.id.silence)).setChecked(true);
    save();
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Saved"));
    assertEquals("Zoe Day", db("users/" + uid + "/name"));
    assertEquals("Zoey", db("users/" + uid + "/nick"));
    // The third swatch is stored as the ARGB int 0xFF9C27B0; the database returns it as a Long.
    assertEquals(0xFF9C27B0, ((Long) db("users/" + uid + "/color")).intValue());
    assertEquals(true, db("users/" + uid + "/isSilence"));
    // Saving returns to FChat, which shows the silence indicator.
    await(() -> frag() instanceof FChat && v(R.id.chat_silence).getVisibility() == View.VISIBLE);
    ((EditText) v(R.id.message)).setText("hey");
    v(R.id.send).performClick();
    View list = v(R.id.list);
    await(() -> texts(list).contains("hey"));
    assertEquals(0xFF9C27B0, ((TextView) row(list, "hey").findViewById(R.id.nick)).getCurrentTextColor());
  }

  @Test
  public void nickChecksAndWriteGuard() {
    open(null);
    // SChat is reported as running before the activity goes through stop and restart; users/<uid>
    // must still be absent after that cycle.
    running(new Intent(app, SChat.class));
    mc.pause().stop().restart().resume();
    idle();
    assertNull(db("users/" + uid));
    EditText nick = (EditText) v(R.id.nick);
    View enter = v(R.id.enter);
    assertFalse(enter.isEnabled());
    // The nick is trimmed before its length is checked. Two letters keep enter disabled at alpha
    // .3; three enable it at full alpha.
    nick.setText("  ab ");
    assertFalse(enter.isEnabled());
    assertEquals(.3f, enter.getAlpha(), 0);
    nick.setText(" abc");
    assertTrue(enter.isEnabled());
    assertEquals(1f, enter.getAlpha(), 0);

    enter("Zoe");
    settings();
    ((EditText) v(R.id.name)).setText(" ");
    save();
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Enter a name"));
    ((EditText) v(R.id.name)).setText("Zoe");
    ((EditText) v(R.id.nick)).setText("ab ");
    save();
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("The nick needs at least 3 characters"));
    assertTrue(frag() instanceof FChatPref);
    assertEquals("Zoe", db("users/" + uid + "/nick"));
    assertNull(db("users/" + uid + "/name"));
  }

  @Test
  public void adminJoinsSilentlyAndSendsAsAdmin() {
    // Signing in with this email gives the admin role, so entering writes no join message.
    open("admin.one@mail.example");
    enter("Boss");
    assertNull(db("messages"));
    settings();
    assertEquals(View.VISIBLE, v(R.id.send_chat_ad_admin_cont).getVisibility());
    ((EditText) v(R.id.name)).setText("Ada");
    ((Switch) v(R.id.send_chat_ad_admin)).setChecked(true);
    save();
    assertEquals(true, db("users/" + uid + "/asAdmin"));
    await(() -> frag() instanceof FChat && frag().getView() != null);
    ((EditText) v(R.id.message)).setText("Rules");
    v(R.id.send).performClick();
    idle();
    assertEquals(1L, lastMessage().get("type"));
    View list = v(R.id.list);
    await(() -> texts(list).contains("Rules"));
    assertEquals(View.VISIBLE, row(list, "Rules").findViewById(R.id.notice).getVisibility());
  }
}
