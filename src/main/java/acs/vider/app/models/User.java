/*
 * User profile mapped to Firebase fields, plus two checks: whether the profile has a nick, and
 * whether the current Firebase session is a non-anonymous sign-in.
 */
package acs.vider.app.models;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Exclude;

public class User {
    @Exclude
    public String key;
    public String name;
    public String nick;
    public boolean isAdmin;
    public boolean asAdmin;
    public boolean isSilence;
    public boolean inApp;
    public int color;
    public long expires;
    public User() {
    }
    /**
     * Null and "" both give false, so a profile counts as started only once a real nick is set.
     */
    public boolean hasStarted() {
        return nick != null && !nick.isEmpty();
    }
    /**
     * No current user (signed out) and an anonymous session both return false.
     */
    public static boolean isLogged() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && !user.isAnonymous();
    }
}
