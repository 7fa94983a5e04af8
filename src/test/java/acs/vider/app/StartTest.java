/*
 * Starts ASplash as the launcher would, then reads which screens it opens after FirebaseAuth's
 * anonymous sign-in from Robolectric's record of started activities. started() drains that record,
 * so each call sees only the activities started since the previous call. The last test swaps
 * FirebaseAuth's static instance by reflection for one whose anonymous sign-in always fails.
 */
package acs.vider.app;

import acs.vider.app.activities.ALogin;
import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash, the anonymous sign-in, then the main (and login) screens. */
public class StartTest extends Host {

  private ASplash launch() {
    return Robolectric.buildActivity(ASplash.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
  }

  /** The started activities, newest first. */
  private List<String> started() {
    List<String> out = new ArrayList<>();
    // Each call removes the intent it returns, so the record is empty once the loop ends.
    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(i.getComponent().getClassName());
    return out;
  }

  @Test
  public void firstStartSignsInAnonymouslyAndOpensMainThenLogin() {
    ASplash splash = launch();
    // Waiting for the splash to finish covers its sign-in and its hand-off to the next screens.
    await(() -> splash.isFinishing());
    idle();
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    assertTrue(user != null && user.isAnonymous());
    assertEquals(Arrays.asList(ALogin.class.getName(), AMain.class.getName()), started());
  }

  /** A recreated splash (intro already played) with a signed-in user skips login. */
  @Test
  public void splashWithAUserOnlyOpensMainAndKeepsTheUser() {
    launch();
    await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    idle();
    // Drains the first launch's activities so the second launch is judged on its own.
    started();
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    ASplash again = launch();
    await(() -> again.isFinishing());
    idle();
    assertEquals(Arrays.asList(AMain.class.getName()), started());
    // The unchanged uid shows the user was kept and not replaced by a second anonymous sign-in.
    assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
  }

  /** A failed anonymous sign-in (offline) still opens main and login, each once. */
  @Test
  public void failedSignInOpensMainAndLoginOnce() throws Exception {
    // Setting the static field makes getInstance return the failing stub for this test's launch.
    Field f = FirebaseAuth.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, new FirebaseAuth() {
      @Override public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new Exception("offline"));
      }
    });
    ASplash splash = launch();
    await(() -> splash.isFinishing());
    idle();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals(Arrays.asList(ALogin.class.getName(), AMain.class.getName()), started());
  }
}
