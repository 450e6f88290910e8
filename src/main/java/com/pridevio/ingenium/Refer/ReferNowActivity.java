/*
 * Shows the referral offer title and amount saved in the "refer" shared preferences, and opens
 * ReferFriend when the refer button is tapped. The values are read once in onCreate, so changes to
 * the preferences while the screen is open do not show until it is recreated.
 */
package com.pridevio.ingenium.Refer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.R;

public class ReferNowActivity extends AppCompatActivity {
    TextView voucherNameView, voucherPriceView;
    Button referButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_now);
        voucherNameView = findViewById(R.id.vocher_name);
        voucherPriceView = findViewById(R.id.vocher_price);
        referButton = findViewById(R.id.refer_btn);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("REFER AND EARN");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // These are the private preferences named "refer"; both reads below yield null when their
        // key is absent.
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("refer", Context.MODE_PRIVATE);
        String title = sharedPreferences.getString(
                "referral_title", null);
        String price = sharedPreferences.getString(
                "referral_amount", null);
        // With both keys missing this logs "nullnull".
        Log.e("tiii", title + price);
        voucherNameView.setText(title);
        voucherPriceView.setText(price);
        referButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReferFriend is opened with no extras, because it reads its own ids from the
                // local database.
                Intent i = new Intent(ReferNowActivity.this, ReferFriend.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, and super is still called.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
