// Stand-in for the video player view (no video is played here): a TextView that is its own
// player; a(key, listener) initializes at once, and the player shows the video id it was given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements d, d.e_2 {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(String key, d.a listener) {
        listener.b(this, this, false);
    }

    @Override
    public void a(String videoId) {
        setText(videoId);
    }

    @Override
    public void b(d.d_2 style) {
    }
}
