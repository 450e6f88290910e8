// Stand-in for the video player: cueVideo(videoId) loads a video (shown by the view),
// setPlayerStyle(style) a style. Nested: the initialization listener, two listeners without
// members, the style, and the player's Provider (the view), whose initialize(key, listener)
// initializes it.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
    }

    interface PlayerStateChangeListener {
    }

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {
        void initialize(String key, OnInitializedListener listener);
    }
}
