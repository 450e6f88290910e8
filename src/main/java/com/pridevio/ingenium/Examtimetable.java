package com.pridevio.ingenium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the grid's EXAM TIMETABLE tile; shows its title.
 */
public class Examtimetable extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EXAM TIMETABLE");
    }
}
