package com.pridevio.ingenium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the first commit, which does not hold this screen's code: it opens with its title only.
 */
public class Changepassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CHANGE PASSWORD");
    }
}
