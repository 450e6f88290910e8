// Stand-in for the video player: a(videoId) loads a video (shown by the view), b(style) a style.
// Nested: a the initialization listener, b_2 and c listeners without members, d_2 the style,
// e_2 the player's provider (the view), a(key, listener) initializes it.
package com.google.android.youtube.player;

public interface d {
    void a(String videoId);

    void b(d_2 style);

    interface a {
        void b(e_2 provider, d player, boolean restored);

        void a(e_2 provider, com.google.android.youtube.player.c result);
    }

    interface b_2 {
    }

    interface c {
    }

    enum d_2 {
        DEFAULT
    }

    interface e_2 {
        void a(String key, a listener);
    }
}
