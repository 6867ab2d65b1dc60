package com.google.android.youtube.player;

/** Stand-in of the player API's initialization result; the stand-in player always initializes. */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
