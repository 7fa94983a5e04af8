/*
 * Shows the settings screen and turns each row into an action: sign in or out, a sleep timer,
 * clearing history, popup size, theme and a support email. onCreate caches the preferences store
 * and the current Firebase user, and onCreateView inflates the layout, binds the views and fills
 * them from that state. The click handlers are wired through the matching binding class and act on
 * the cached user or on Pref. The popup size choice is stored as a type plus pixel width and
 * height, and a running SPlayer service is told to pick up the change.
 */
package acs.vider.app.fragments;

import acs.utils.Acs;
import acs.vider.app.App;
import acs.vider.app.R;
import acs.vider.app.activities.ALogin;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.controllers.Data;
import acs.vider.app.dialogs.DAlert;
import acs.vider.app.dialogs.DTimer;
import acs.vider.app.events.EVideoListened;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Analytics;
import acs.vider.app.utils.Chat;
import acs.vider.app.utils.Developer;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Pref;
import acs.vider.app.utils.Util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class FSettings extends Base {

    @BindView(R.id.stg_profile_pic)
    ImageView mProfilePic;
    @BindView(R.id.stg_profile_tit)
    TextView mProfileTit;
    @BindView(R.id.stg_profile_sub)
    TextView mProfileSub;
    @BindView(R.id.stg_search_only_music)
    Switch mSearchOnlyMusic;
    @BindView(R.id.version)
    TextView mVersion;

    /**
     * Preferences store from App, read once in onCreate and used by the switch listener and the
     * popup size methods.
     */
    private Pref pref;
    /**
     * Signed-in Firebase user captured in onCreate, so the profile row and its click handler
     * reflect the sign-in state at the time the fragment was created; null means nobody is signed
     * in.
     */
    private FirebaseUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = App.getPref();
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
        View v = li.inflate(R.layout.f_settings, vg, false);
        ButterKnife.bind(this, v);
        // Only a real (non-anonymous) account swaps the profile row to a logout label with the
        // email and photo; otherwise the layout's own texts stay.
        if(user != null && !user.isAnonymous()){
            Picasso.get().load(user.getPhotoUrl()).error(R.drawable.ph_user).placeholder(R.drawable.ph_user).into(mProfilePic);
            mProfileTit.setText(R.string.logout);
            mProfileSub.setText(user.getEmail());
        }
        // The back button in the action bar uses this fragment as its click listener, so the click
        // is handled by the Base class's onClick.
        v.findViewById(R.id.ab_back).setOnClickListener(this);
        mVersion.setText(String.format("v%s (%s)", "1.0.6", 7));
        Analytics.ins().screen(Analytics.SCREEN_SETTINGS);
        // The stored value is set before the listener is attached, so restoring the switch does
        // not write it back to Pref.
        mSearchOnlyMusic.setChecked(pref.isSearchOnlyMusic());
        mSearchOnlyMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pref.setSearchOnlyMusic(isChecked);
            }
        });
        return v;
    }

    /**
     * Uses the same non-anonymous test as onCreateView, so the row's label and its action always
     * agree: signed-in users get a logout confirmation, everyone else goes to the login screen.
     */
    @OnClick(R.id.stg_profile)
    void _stg_profile(){
        if(user != null && !user.isAnonymous()){
            // User is signed in
            new DAlert(ctx)
                    .title(R.string.logout)
                    .subtitle(R.string.logout_ask)
                    .confirm(R.string.logout)
                    .onConfirm(new DAlert.OnResultListener() {
                        @Override
                        public void onResult() {
                            // Firebase sign-out comes first, then Google access is revoked so the
                            // next login shows the account picker again, chat is stopped, and the
                            // app restarts from the splash screen.
                            FirebaseAuth.getInstance().signOut();
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                            GoogleSignIn.getClient(ctx, gso).revokeAccess();
                            Chat.stop(ctx);
                            Nav.goSplash(ctx);
                        }
                    })
                    .show();
        } else {
            // No user is signed in, go to Login
            ALogin.open(ctx);
        }
    }

    @OnClick(R.id.auto_power_off)
    void _auto_power_off() {
        DTimer.open(ctx);
    }

    /**
     * Confirms before wiping, since the recents, saved searches and Bridge history are all lost
     * together.
     */
    @OnClick(R.id.stg_clear_history)
    void _stg_clear_history(){
        new DAlert(ctx)
                .title(R.string.clear_history)
                .subtitle(R.string.clear_recents_question)
                .confirm(R.string.remove)
                .onConfirm(new DAlert.OnResultListener() {
                    @Override
                    public void onResult() {
                        Data.getInstance(ctx).cleanVideoRecents();
                        Data.getInstance(ctx).clearSearches();
                        Bridge.clearHistory();
                        // Leaves this screen first, then posts EVideoListened on the default
                        // EventBus so subscribers run after the data has been cleared.
                        ctx.onBackPressed();
                        EventBus.getDefault().post(new EVideoListened());
                    }
                }).show();
    }

    @OnClick(R.id.stg_plugin_size)
    void _stg_plugin_size(){
        showPluginSizeDialog();
    }

    @OnClick(R.id.stg_theme)
    void _stg_theme(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.stg_theme_select));
        // The stored theme value is used as the checked index, so it must be 0 or 1 to match the
        // two items.
        builder.setSingleChoiceItems(new String[]{ getString(R.string.item_theme_0), getString(R.string.item_theme_1) }, Pref.ins(ctx).getTheme(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the chosen index, applies the theme to the application context, stops the
                // player and restarts through the splash screen so every screen is rebuilt with
                // the new theme; the dialog is not dismissed because navigation replaces it.
                Pref.ins(ctx).setTheme(which);
                App.getContext().setTheme(Util.getTheme(ctx));
                Player.exit(ctx);
                Nav.goSplash(ctx);
            }
        });
        builder.show();
    }

    @OnClick(R.id.support)
    void _support() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app-mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) + "] Suggestion :)");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * The order of these five labels defines the type indices 0 to 4 that updatePluginSize
     * switches on, so reordering them changes which size each label selects.
     */
    private void showPluginSizeDialog() {
        String[] listPluginSize = {
                getString(R.string.setting_plugin_default),
                getString(R.string.setting_plugin_small),
                getString(R.string.setting_plugin_medium),
                getString(R.string.setting_plugin_large),
                getString(R.string.setting_plugin_max_width),
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.setting_select_plugin_type));
        // The stored POPUP_TYPE is shown as the checked item; a tap stores the new size and then
        // closes the dialog.
        builder.setSingleChoiceItems(listPluginSize, pref.getInt(Pref.POPUP_TYPE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updatePluginSize(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Every size keeps a 16:9 ratio, with the height taken straight from the screen width. For a
     * 1080 px wide screen: type 0 gives 540 x 303, 2 gives 810 x 455, 3 gives 972 x 546 and 4
     * gives 1080 x 607, all truncated by integer division. Type 1 is a fixed 100 x 56 dp converted
     * to pixels.
     */
    private void updatePluginSize(int type) {
        switch (type) {
            case 0:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Developer.getWidthScreen(getContext()) / 2);
                pref.setInt(Pref.POPUP_HEIGHT, Developer.getWidthScreen(getContext()) * 9 / 32);
                break;
            case 1:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Acs.px(ctx,100f));
                pref.setInt(Pref.POPUP_HEIGHT, Acs.px(ctx,56f));
                break;
            case 2:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Developer.getWidthScreen(getContext()) * 3 / 4);
                pref.setInt(Pref.POPUP_HEIGHT, Developer.getWidthScreen(getContext()) * 27 / 64);
                break;
            case 3:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Developer.getWidthScreen(getContext()) * 9 / 10);
                pref.setInt(Pref.POPUP_HEIGHT, Developer.getWidthScreen(getContext()) * 81 / 160);
                break;
            case 4:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Developer.getWidthScreen(getContext()));
                pref.setInt(Pref.POPUP_HEIGHT, Developer.getWidthScreen(getContext()) * 9 / 16);
                break;
            // Any other index falls back to the same half-width size as type 0, but still stores
            // the index it was given.
            default:
                pref.setInt(Pref.POPUP_TYPE, type);
                pref.setInt(Pref.POPUP_WIDTH, Developer.getWidthScreen(getContext()) / 2);
                pref.setInt(Pref.POPUP_HEIGHT, Developer.getWidthScreen(getContext()) * 9 / 32);
                break;
        }

        // Only a running SPlayer is sent the change action, so the new size is applied to a popup
        // already on screen without starting the service when it is idle.
        if (Developer.isRunningService(ctx, SPlayer.class)) {
            Intent serviceIntent = new Intent(ctx, SPlayer.class);
            serviceIntent.setAction("com.wabir.music.action.CHANGE");
            ctx.startService(serviceIntent);
        }
    }
}
