/*
 * Shows a splash screen, then routes the user by their Firebase sign-in state. The intro animation
 * runs only on the first launch in the process. Later launches skip straight to the next step
 * after 80 ms. Both paths reach animEnd, then checkAuth, then openMain and, after an anonymous
 * sign-in attempt, openLogin. The static animLoaded flag is shared by every instance.
 * onActivityResult re-enters checkAuth once the overlay permission is granted.
 */
package acs.vider.app.activities;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.controllers.Api;
import acs.vider.app.utils.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ASplash extends Activity {
    private static final String TAG = "ACS.Splash";
    private static final int REQ_PERM_OVERLAY = 1003;
    /**
     * Static, so it outlives this activity being finished and recreated. It is reset only when the
     * process starts again.
     */
    private static boolean animLoaded = false;

    /**
     * Holds this activity so that anonymous listeners, where `this` is the listener itself, can
     * pass it to Toast and the open calls.
     */
    private Activity ctx;
    private ImageView mImage;
    private ImageView mLogo;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme and the no-title feature must be set before setContentView. Android rejects
        // requestWindowFeature once content has been added.
        setTheme(Util.getTheme(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_splash);
        Log.i(TAG, "onCreate(..." + Util.getISO());
        ctx = this;
        mImage = findViewById(R.id.image);
        mLogo  = findViewById(R.id.logo);
        mTitle = findViewById(R.id.title);
        // The intro animation only plays once per process
        if (animLoaded) {
            // The Handler is bound to the main thread's looper, so animEnd runs on the UI thread
            // 80 ms after onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animEnd();
                }
            }, 80);
        } else {
            animLoaded = true;
            Animation imageAnim = AnimationUtils.loadAnimation(this, R.anim.splash_image);
            mImage.startAnimation(imageAnim);
            Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.splash_logo);
            mLogo.startAnimation(logoAnim);
            // Only this title fade has an end listener, so it alone decides when navigation
            // starts. It waits 500 ms, then fades over 1000 ms, so animEnd fires about 1.5 s after
            // onCreate whatever the image and logo animations do.
            Animation fadeAnim = new AlphaAnimation(0, 1);
            fadeAnim.setStartOffset(500);
            fadeAnim.setInterpolator(new DecelerateInterpolator());
            fadeAnim.setDuration(1000);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mTitle.startAnimation(fadeAnim);
        }
    }

    /*
        Private Methods
    */
    private void animEnd() {
        checkAuth();
    }

    /**
     * Below API 23 the settings check is never called and the result is false. From API 23 on, the
     * result is true when drawing over other apps is not granted.
     */
    private boolean notPermOverlay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1003 are acted on. Any other code is passed to super and
        // otherwise ignored.
        if (requestCode == REQ_PERM_OVERLAY) {
            if (notPermOverlay()) {
                // The permission is re-checked after returning from the settings screen. If it is
                // still missing, an error toast is shown and the splash closes without going on.
                Toast.danger(ctx, R.string.perm_overlay_err);
                finish();
            } else {
            //- Check Auth
            checkAuth();
            }
        }
    }

    private void checkAuth() {
        Log.i(TAG, "checkAuth(...");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();
        // With no signed-in user, an anonymous sign-in is tried. Whether it succeeds or fails,
        // both the main and login screens are opened afterwards, once.
        if (currentUser == null) {
            // This complete-listener is scoped to the activity and is dropped when the activity
            // stops; it opens the screens on success, the failure listener below on failure.
            auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "signInAnonymously:success");
                        // The main screen is started first and the login screen second.
                        openMain();
                        openLogin();
                    } else {
                        Log.e(TAG, "signInAnonymously:failure", task.getException());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
            @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "onFailure", e);
                    openMain();
                    openLogin();
                }
            });
        }else{
            // An already signed-in user, anonymous or not, goes only to the main screen, and the
            // login screen is skipped.
            openMain();
        }
    }

    /**
     * Calls finish() first. Finishing only schedules destruction, so ctx can still start the next
     * activity afterwards. A fresh Api instance is created before the main screen opens.
     */
    private void openMain() {
        finish();
        Api.newInstance();
        AMain.open(ctx);
    }

    private void openLogin() {
        // When called right after openMain, this repeats finish() and Api.newInstance(), so the
        // Api object is replaced a second time before the login screen starts.
        finish();
        Api.newInstance();
        //- Login activity
        ALogin.open(ctx);
    }
}
