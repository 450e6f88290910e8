// Stand-in for the video player view (no video is played here): a TextView that is its own
// player; initialize(key, listener) initializes at once, and the player shows the video id it
// was given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer, YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void cueVideo(String videoId) {
        setText(videoId);
    }

    @Override
    public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
    }
}
