/*
 * Centralises screen navigation in two forms. The public methods named goX start activities: AMain
 * with an Intent action and an optional Key.ITEM extra, or ASplash in a fresh task. The remaining
 * public methods swap a fragment into R.id.container of the given activity. Every fragment swap
 * goes through the private go helper, which adds slide animations and a back-stack entry unless
 * told otherwise.
 */
package acs.vider.app.utils;

import acs.vider.app.Action;
import acs.vider.app.Key;
import acs.vider.app.R;
import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;
import acs.vider.app.fragments.FArtist;
import acs.vider.app.fragments.FChannel;
import acs.vider.app.fragments.FChatPref;
import acs.vider.app.fragments.FChatStart;
import acs.vider.app.fragments.FFavorites;
import acs.vider.app.fragments.FGenre;
import acs.vider.app.fragments.FHistory;
import acs.vider.app.fragments.FPlaylist;
import acs.vider.app.fragments.FPlaylistBean;
import acs.vider.app.fragments.FPlaylists;
import acs.vider.app.fragments.FSearch;
import acs.vider.app.fragments.FSettings;
import acs.vider.app.models.Artist;
import acs.vider.app.models.Genre;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.PlaylistBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class Nav {


    /**
     * Clears the existing task so the splash screen becomes its only activity.
     */
    public static void goSplash(Context ctx) {
        Intent intent = new Intent(ctx, ASplash.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        ctx.startActivity(intent);
    }

    public static void goChannel(Context ctx, ChannelBean channel) {
        Intent intent = new Intent(ctx, AMain.class);
        intent.setAction(Action.NAV_CHANNEL);
        intent.putExtra(Key.ITEM, channel);
        // NEW_TASK lets a non-Activity context, such as a service, start this screen.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
        );
        ctx.startActivity(intent);
    }

    public static void goExplore(Context ctx) {
        Intent intent = new Intent(ctx, AMain.class);
        intent.setAction(Action.NAV_TAB_EXPLORE);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
        );
        ctx.startActivity(intent);

    }
    /**
     * Unlike goChannel and goExplore, this adds no FLAG_ACTIVITY_NEW_TASK, so ctx is expected to
     * be an Activity.
     */
    public static void goPlaylistBean(Context ctx, PlaylistBean extra) {
        Intent intent = new Intent(ctx, AMain.class);
        intent.setAction(Action.NAV_PLAYLIST);
        intent.putExtra(Key.ITEM, extra);
        ctx.startActivity(intent);
    }

    public static void search(
            Activity context
    ) {
        go(context, new FSearch());
    }

    public static void favorites(
            Activity context
    ) {
        go(context, new FFavorites());
    }

    public static void history(
            Activity context
    ) {
        go(context, new FHistory());
    }


    public static void playlists(
            Activity context
    ) {
        go(context, new FPlaylists());
    }

    public static void playlist(
            Activity context,
            Playlist extra
    ) {
        go(context, FPlaylist.newInstance(extra));
    }

    public static void genre(
            Activity context, Genre extra
    ) {
        go(context, FGenre.newInstance(extra));
    }

    public static void artist(
            Activity context, Artist extra
    ) {
        go(context, FArtist.newInstance(extra));
    }

    public static void channel(
            Activity context, ChannelBean extra
    ) {
        go(context, FChannel.ins(extra));
    }

    public static void playlistBean(
            Activity context, PlaylistBean extra
    ) {
        go(context, FPlaylistBean.ins(extra));
    }

    public static void settings(
            Activity context
    ) {
        go(context, new FSettings());
    }

    public static void chatPref(
            Activity context
    ) {
        go(context, new FChatPref());
    }

    public static void chatStart(
            Activity context
    ) {
        // Replaces the container with no back-stack entry and no custom animations, so Back does
        // not undo this swap.
        go(context, new FChatStart(), false);
    }

    private static void go(Activity context, Fragment fragment) {
        go(context, fragment, true);
    }
    /**
     * ctx must be an AppCompatActivity whose layout has R.id.container. commit() schedules the
     * transaction rather than running it at once, and it throws IllegalStateException if called
     * after the activity's state is saved.
     */
    private static void go(Activity ctx, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = ((AppCompatActivity)ctx).getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            // The first two animations play on this swap; the last two play when the entry is
            // popped by Back.
            transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
            );
            // The entry is unnamed, so each Back press pops one fragment swap in order.
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

}
