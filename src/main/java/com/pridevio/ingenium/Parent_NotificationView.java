/*
 * Shows a single notification as read-only text. onCreate styles the action bar with a back arrow,
 * then copies four string extras from the starting intent into four text views. The Up arrow is
 * routed to the normal back action, so it simply finishes the screen like Back.
 */
package com.pridevio.ingenium;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Shows one notification: the to, time, subject and body extras sent by NotificationListFragment.
 */
public class Parent_NotificationView extends AppCompatActivity {

    TextView toView, timeView, subjectView, bodyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tvNotifTo, tvNotifTime, tvNotifSubject and tvNotifBody, since
        // each view is used right after lookup.
        setContentView(R.layout.activity_notification_view);

        // The theme must provide an action bar, because the result is used directly.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionbar.setTitle("NOTIFICATION");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionbar.setHomeButtonEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionbar.setDisplayShowTitleEnabled(true);

        toView = findViewById(R.id.tvNotifTo);
        timeView = findViewById(R.id.tvNotifTime);
        subjectView = findViewById(R.id.tvNotifSubject);
        bodyView = findViewById(R.id.tvNotifBody);
        // A missing extra yields null, which TextView shows as empty text.
        toView.setText(getIntent().getStringExtra("to"));
        timeView.setText(getIntent().getStringExtra("time"));
        subjectView.setText(getIntent().getStringExtra("subject"));
        bodyView.setText(getIntent().getStringExtra("body"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here, and the call still goes on to super for its return
        // value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
