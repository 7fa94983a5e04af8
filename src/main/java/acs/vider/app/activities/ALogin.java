/*
 * Runs the login screen: the Google button starts Google's sign-in activity asking for an ID token
 * and email, and onActivityResult exchanges that token for a Firebase credential. Success closes
 * the screen; a failure at either step goes through fail, which restores the button and shows an
 * error toast. ButterKnife binds the button in onCreate, so the click handlers need onCreate to
 * have run first.
 */
package acs.vider.app.activities;

import acs.Toast;
import acs.utils.AcsButton;
import acs.vider.app.R;
import acs.vider.app.utils.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Login screen: Google sign-in turned into a Firebase credential, or skip. It always opens on top
 * of the main screen, so both outcomes just close it.
 */
public class ALogin extends Activity {
    private static final String TAG = "ACS.ALogin";
    /**
     * Matches the sign-in result in onActivityResult; results with any other request code are
     * ignored there.
     */
    private static final int RC_SIGN_IN = 9001;

    @BindView(R.id.video)
    ScalableVideoView mVideo;
    @BindView(R.id.login_google)
    AcsButton mLoginGoogle;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The theme and the no-title feature are applied before setContentView. The views are
        // inflated with that theme, and Android rejects a window feature requested after content
        // is set.
        setTheme(Util.getTheme(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_login);
        // The binding needs the inflated layout, so it must come after setContentView.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.login_google)
    void _login_google() {
        // The spinner is only turned off in fail; on success the screen closes, so nothing needs
        // to reset it.
        mLoginGoogle.setLoading();
        // The web client id makes Google return an ID token, which
        // GoogleAuthProvider.getCredential needs below.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_SIGN_IN);
    }

    @OnClick(R.id.skip)
    void _skip() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A cancelled sign-in also ends up here as a failure. The || check means getResult is
        // never called on an unsuccessful task.
        if (!task.isSuccessful() || task.getResult() == null) {
            Log.e(TAG, "Google sign-in failed", task.getException());
            fail();
            return;
        }
        // The second argument is an access token, which this sign-in does not use.
        FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null))
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> t) {
                        if (t.isSuccessful()) finish();
                        else {
                            Log.e(TAG, "signInWithCredential failed", t.getException());
                            fail();
                        }
                    }
                });
    }

    /**
     * Leaves the screen open with a working button, so the user can retry or skip.
     */
    private void fail() {
        mLoginGoogle.hideLoading();
        Toast.danger(this, R.string.was_error);
    }

    public static void open(Context ctx) {
        ctx.startActivity(new Intent(ctx, ALogin.class));
    }
}
