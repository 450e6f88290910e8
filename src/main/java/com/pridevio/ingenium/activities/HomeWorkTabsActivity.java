/*
 * Hosts the homework reply screen. onCreate styles the action bar, fills a ViewPager with a
 * photo-upload page and a pdf-upload page through NotifTabsActivity's pager adapter, and links the
 * TabLayout to that pager. A separate remarks area opens HwRemarksActivity. Back and the Up arrow
 * both finish this screen and start GridActivity.
 */
package com.pridevio.ingenium.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridevio.ingenium.GridActivity;
import com.pridevio.ingenium.HomeWorkReply.PdfUploadFragment;
import com.pridevio.ingenium.HomeWorkReply.PhotoUploadFragment;
import com.pridevio.ingenium.NotifTabsActivity;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.ViewHwRemarks.HwRemarksActivity;

/**
 * Homework reply screen with two tabs, photo upload and PDF upload, plus a remarks button.
 */
public class HomeWorkTabsActivity extends AppCompatActivity {

    RelativeLayout remarksLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        // Page order follows the addFragment calls: PHOTOS first, PDF second.
        NotifTabsActivity.TabPagerAdapter tabPagerAdapter = new NotifTabsActivity.TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new PhotoUploadFragment(), "PHOTOS");
        tabPagerAdapter.addFragment(new PdfUploadFragment(), "PDF");
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed to onBackPressed below, so it also leads to GridActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always returns to GridActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        // Finishing keeps this screen off the back stack behind the GridActivity that is started
        // next.
        finish();
        startActivity(new Intent(HomeWorkTabsActivity.this, GridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_tabs);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionbar.setTitle("HOMEWORK");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionbar.setHomeButtonEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionbar.setDisplayShowTitleEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The pager already has its adapter at this point, so the tabs can be built from its
        // pages.
        tabLayout.setupWithViewPager(viewPager);

        remarksLayout = findViewById(R.id.remarks_rlay);
        // Opens the remarks list on top of this screen, so Back from there returns here.
        remarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeWorkTabsActivity.this, HwRemarksActivity.class));
            }
        });
    }
}
