/*
 * Covers logging in with Google and logging out. From the library prompt, an anonymous user
 * becomes the Google user, and the prompt is gone once AMain resumes. An empty or rejected sign-in
 * answer keeps the anonymous user, restores the button and shows the error toast, until skip
 * closes the screen. The settings profile row either logs out through a confirm dialog and
 * restarts the splash, or, for an anonymous user, opens login without any dialog.
 */
package acs.vider.app;

import acs.vider.app.activities.ALogin;
import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;
import acs.vider.app.fragments.FSettings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the library's prompt with Google, log out from the settings' profile row. */
public class LoginTest extends Host {

  /**
   * Controller of the last AMain built by library(), kept so a test can pause, stop and later
   * restart it around the login screen.
   */
  private ActivityController<AMain> shown;

  private AMain library() {
    shown = Robolectric.buildActivity(AMain.class,
        new Intent(app, AMain.class).setAction(Action.NAV_TAB_LIBRARY)).setup();
    run(300);
    return shown.get();
  }

  /**
   * Only runs what is due now, without advancing the clock, unlike the 300 ms taps in other tests.
   */
  private static void tap(View v) {
    v.performClick();
    idle();
  }

  private ALogin login(Intent open) {
    // Fails early if the started intent is not for ALogin.
    assertEquals(ALogin.class.getName(), open.getComponent().getClassName());
    return Robolectric.buildActivity(ALogin.class, open).setup().get();
  }

  /** Taps the Google button and answers the sign-in screen with data. */
  private Button google(ALogin l, Intent data) {
    Button b = l.findViewById(R.id.login_google);
    tap(b);
    // The Google button starts a sign-in activity for a result; the test takes that request and
    // answers it directly, as the system would once that screen closes.
    Intent ask = shadowOf(l).getNextStartedActivityForResult().intent;
    shadowOf(l).receiveResult(ask, Activity.RESULT_OK, data);
    idle();
    return b;
  }

  @Test
  public void libraryPromptLogsInWithGoogle() {
    FirebaseAuth.getInstance().signInAnonymously();
    idle();
    AMain a = library();
    assertEquals(View.VISIBLE, a.findViewById(R.id.login_cont).getVisibility());
    tap(a.findViewById(R.id.login));
    // AMain goes to the background while ALogin is in front, as on a device; the prompt is checked
    // after restart and resume.
    shown.pause().stop();
    ALogin l = login(shadowOf(app).getNextStartedActivity());
    // The answer carries only an email extra, and the user that results must be non-anonymous with
    // that email.
    google(l, new Intent().putExtra("email", "ana@mail.example"));
    FirebaseUser u = FirebaseAuth.getInstance().getCurrentUser();
    assertFalse(u.isAnonymous());
    assertEquals("ana@mail.example", u.getEmail());
    assertTrue(l.isFinishing());
    shown.restart().resume();
    assertEquals(View.GONE, a.findViewById(R.id.login_cont).getVisibility());
  }

  @Test
  public void failedOrSkippedLoginKeepsTheAnonymousUser() {
    FirebaseAuth.getInstance().signInAnonymously();
    idle();
    FirebaseUser anon = FirebaseAuth.getInstance().getCurrentUser();
    ALogin l = login(new Intent(app, ALogin.class));
    String label = ((Button) l.findViewById(R.id.login_google)).getText().toString();
    // An empty answer and one with an id_token extra must both fail; after each try the label and
    // the enabled state are back to how they were.
    Intent[] answers = {new Intent(), new Intent().putExtra("email", "ana@mail.example").putExtra("id_token", "x")};
    for (Intent data : answers) {
      ShadowToast.reset();
      Button b = google(l, data);
      assertEquals(label, b.getText().toString());
      assertTrue(b.isEnabled());
      assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.was_error)));
      assertFalse(l.isFinishing());
    }
    tap(l.findViewById(R.id.skip));
    assertTrue(l.isFinishing());
    // assertSame proves the very same user object remains, so skipping made no new sign-in.
    assertSame(anon, FirebaseAuth.getInstance().getCurrentUser());
  }

  @Test
  public void settingsProfileRowLogsOutOrOpensLogin() {
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-id-token:ana@mail.example", null));
    idle();
    AMain a = library();
    tap(a.findViewById(R.id.settings));
    run(300);
    assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FSettings);
    // A Google user's profile row shows both the logout text and the email.
    assertTrue(texts(a.findViewById(R.id.stg_profile)).containsAll(
        java.util.Arrays.asList(app.getString(R.string.logout), "ana@mail.example")));
    tap(a.findViewById(R.id.stg_profile));
    // The confirm button logs out: the user becomes null and the splash starts in a cleared task.
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    Intent splash = shadowOf(app).getNextStartedActivity();
    assertEquals(ASplash.class.getName(), splash.getComponent().getClassName());
    assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

    FirebaseAuth.getInstance().signInAnonymously();
    idle();
    // Clears the splash start left by the logout, so the final read sees only what the anonymous
    // part starts.
    shadowOf(app).clearNextStartedActivities();
    AMain b = library();
    tap(b.findViewById(R.id.settings));
    run(300);
    assertTrue(texts(b.findViewById(R.id.stg_profile)).contains(app.getString(R.string.login)));
    // Kept so the check after the tap proves no new dialog was shown.
    Object before = ShadowDialog.getLatestDialog();
    tap(b.findViewById(R.id.stg_profile));
    assertSame(before, ShadowDialog.getLatestDialog());
    login(shadowOf(app).getNextStartedActivity());
  }
}
