package com.pridevio.ingenium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the grid's CONNECT tile; shows its title.
 */
public class Connect_page extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CONNECT");
    }
}
