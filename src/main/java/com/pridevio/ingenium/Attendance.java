package com.pridevio.ingenium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the grid's ATTENDANCE tile; shows its title.
 */
public class Attendance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("ATTENDANCE");
    }
}
