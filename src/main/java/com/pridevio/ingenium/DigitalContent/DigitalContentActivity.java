package com.pridevio.ingenium.DigitalContent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the first commit, which does not hold this screen's code: it opens with its title only.
 */
public class DigitalContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("DIGITAL CONTENT");
    }
}
