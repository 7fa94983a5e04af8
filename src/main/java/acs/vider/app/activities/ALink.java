/*
 * Entry point for opened or shared links. It takes the URI from a VIEW intent's data or a SEND
 * intent's text, extracts a video id and asks Api for that video, then plays it maximized and
 * closes. Any failure shows a warning, closes this screen and opens the splash screen. An intent
 * with neither action leaves the screen as it is.
 */
package acs.vider.app.activities;

import acs.Toast;
import acs.vider.app.R;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Nav;
import acs.vider.app.utils.Player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ALink extends Activity {

  private Activity ctx;

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.a_splash);
    ctx = this;
    Intent intent = getIntent();
    if (intent != null) {
      String action = intent.getAction();
      if (Intent.ACTION_VIEW.equals(action)) {
        Uri uri = intent.getData();
        parseByURI(uri);
      }
      if (Intent.ACTION_SEND.equals(action)) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText == null) {
          goError();
        } else {
          try {
            Uri uri = Uri.parse(sharedText);
            parseByURI(uri);
          } catch (Exception e) {
            goError();
          }
        }
      }
    }
  }

  private void parseByURI(Uri uri) {
    if (uri == null) goError();
    else {
      String host = uri.getHost();
      if (host == null) {
        goError();
      } else {
        // Example: m.youtube.com/watch?v=abc gives the id abc; this match is case-sensitive, while
        // the youtu.be match is not.
        if (host.endsWith("youtube.com")) {
          host = uri.getQueryParameter("v");
          if (host == null) {
            goError();
          } else {
            goVideoID(host);
          }

        } else if (host.equalsIgnoreCase("youtu.be")) {
          // Example: youtu.be/abc gives the id abc from the last path segment.
          host = uri.getLastPathSegment();
          if (host == null || host.isEmpty()) {
            goError();
          } else {
            goVideoID(host);
          }
        } else {
          goError();
        }
      }
      // By this point host holds the extracted video id, or null, not the host name.
      Log.i("ACS.ALink", String.format("uri: %s - host: %s", uri, host));
    }
  }

  /**
   * Both callbacks end by finishing this activity, either after starting playback or through
   * goError.
   */
  private void goVideoID(String vid) {
    Api.getInstance().getByID(vid, new LL<VideoBean>() {
      @Override
      public void onSuccess(VideoBean item) {
        Player.playAt(ctx, item);
        Player.maximize();
        finish();
      }

      @Override
      public void onError(String err) {
        goError();
      }
    });
  }

  private void goError() {
    Toast.warning(ctx, R.string.only_youtube_link);
    finish();
    Nav.goSplash(ctx);
  }
}
