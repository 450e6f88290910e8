package com.pridevio.ingenium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the notifications screen's COMPOSE bar; shows its title.
 */
public class ComposeNotf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("COMPOSE");
    }
}
