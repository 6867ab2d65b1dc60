package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in of the YouTube Android Player API's base activity (the player is a renderer that is not
 * served here). Activities that hold a YouTubePlayerView extend it.
 */
public class YouTubeBaseActivity extends Activity {
}
