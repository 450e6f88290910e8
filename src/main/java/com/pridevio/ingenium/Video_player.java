/*
 * Plays a YouTube video full screen, taking the video id from the intent's code extra. onCreate
 * removes the title bar, sets the layout and starts initializing the player view with this
 * activity as listener. On success the video is cued. On failure the library's recovery dialog or
 * a toast is shown, and returning from that dialog with the recovery request code retries
 * initialization.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public  class Video_player extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the recovery dialog; onActivityResult matches on it to retry.
     */
    private static final int RECOVERY_REQUEST = 1;

    private YouTubePlayerView playerView;
    /**
     * Set from this screen's own intent, so each open player plays the video it was given.
     */
    public String videoCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player);
        // Null if the caller sent no code extra.
        videoCode=getIntent().getStringExtra("code");
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

    }
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
    };
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Only when wasRestored is false is videoCode passed to player.
        if (!wasRestored) {
            // cueVideo loads the video without starting playback; it waits for the user to press
            // play.
            player.cueVideo(videoCode);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error gets the library's own dialog, whose result comes back through
        // onActivityResult.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format("Error: %s",errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // Retries whatever the resultCode is, so cancelling the dialog still triggers another
            // initialization.
            getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getPlayerView() {
        // Returns the same player view, typed as the Provider that initialize is called on.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
