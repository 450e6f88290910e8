package com.pridevio.ingenium;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Full-screen player for the video id passed as the "code" extra.
 */
public  class Video_player extends com.google.android.youtube.player.b_2 implements com.google.android.youtube.player.d.a {

    private static final int RECOVERY_REQUEST = 1;

    private YouTubePlayerView playerView;
    /**
     * Set from this screen's own intent, so each open player plays the video it was given.
     */
    public String videoCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player);
        videoCode=getIntent().getStringExtra("code");
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.a("YOUR_YOUTUBE_API_KEY", this);

    }
    private com.google.android.youtube.player.d.b_2 stateListener = new com.google.android.youtube.player.d.b_2() {
    };
    private com.google.android.youtube.player.d.c errorListener = new com.google.android.youtube.player.d.c() {
    };

    @Override
    public void b(com.google.android.youtube.player.d.e_2 arg0, com.google.android.youtube.player.d arg1, boolean arg2) {
        // Only when arg2 is false is videoCode passed to arg1.
        if (!arg2) {
            arg1.a(videoCode);
            arg1.b(com.google.android.youtube.player.d.d_2.DEFAULT);
        }
    }

    @Override
    public void a(com.google.android.youtube.player.d.e_2 arg0, com.google.android.youtube.player.c arg1) {
        if (arg1.c()) {
            // Recoverable errors show a dialog tagged with RECOVERY_REQUEST, so onActivityResult
            // can retry initialisation.
            arg1.a(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format("Error: %s",arg1.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for RECOVERY_REQUEST reinitialises the player, whatever resultCode says.
        if (requestCode == RECOVERY_REQUEST) {
            getPlayerView().a("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private com.google.android.youtube.player.d.e_2 getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
