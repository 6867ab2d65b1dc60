package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in of the YouTube player view (the real player renders video through the YouTube app, which
 * is not here). initialize succeeds at once; cueVideo/loadVideo remember the video and announce it
 * to the state listener; play and pause drive the PlaybackEventListener; a tap on the view plays
 * or pauses the cued video.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider, YouTubePlayer {
    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;
    private String videoId;
    private boolean playing;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            if (playing) {
                pause();
            } else {
                play();
            }
        });
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    /** The video last cued or loaded, or null. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void cueVideo(String id) {
        videoId = id;
        playing = false;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(id);
        }
    }

    @Override
    public void loadVideo(String id) {
        cueVideo(id);
        play();
    }

    @Override
    public void play() {
        if (videoId != null && !playing) {
            playing = true;
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playing = false;
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }
}
