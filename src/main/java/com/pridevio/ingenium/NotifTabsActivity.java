/*
 * Shows notifications on two tabs, INBOX and SENT, in a ViewPager, each backed by its own
 * NotificationListFragment held in TabPagerAdapter. onCreate needs a fixed order: adapter setup,
 * then linking the TabLayout to the pager, then swapping in custom tab views. A compose area opens
 * ComposeNotf, and back or home returns to GridActivity.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NotifTabsActivity extends AppCompatActivity {

    RelativeLayout composeLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index 0 is the inbox icon and index 1 the sent icon. These match tab positions 0 and 1 in
     * addCustomTabs.
     */
    private int[] tabIcons = {
            R.drawable.ic_inbox,
            R.drawable.ic_sent
    };

    /**
     * Must run after setupWithViewPager, which creates one tab per adapter page. getTabAt(0) and
     * getTabAt(1) rely on exactly those two pages existing.
     */
    private void addCustomTabs() {
        RelativeLayout inboxRelLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView inboxTitle = (TextView) inboxRelLayout.findViewById(R.id.tab);
        inboxTitle.setText("INBOX");
        // Puts the icon on the left of the label. The three zeros mean no drawable on the top,
        // right or bottom.
        inboxTitle.setCompoundDrawablesWithIntrinsicBounds(tabIcons[0], 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(inboxRelLayout);

        RelativeLayout sentRelLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView sentTitle = (TextView) sentRelLayout.findViewById(R.id.tab);
        sentTitle.setText("SENT");
        sentTitle.setCompoundDrawablesWithIntrinsicBounds(tabIcons[1], 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(sentRelLayout);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Both pages are built the same way here. The order of addFragment calls sets the tab
        // positions, INBOX at 0 and SENT at 1.
        tabPagerAdapter.addFragment(new NotificationListFragment(), "INBOX");
        tabPagerAdapter.addFragment(new NotificationListFragment(), "SENT");
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes and then starts GridActivity, so back always leads to the grid screen rather than
     * the previous activity.
     */
    @Override
    public void onBackPressed() {

        finish();
        startActivity(new Intent(NotifTabsActivity.this, GridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_view_icon_text_tabs);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionbar.setTitle("NOTIFICATIONS");
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        // A transparent icon keeps the home area without showing the app icon beside the up arrow.
        actionbar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionbar.setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds the tabs from the adapter's page titles. addCustomTabs then replaces each tab's
        // view with the icon-and-label layout.
        tabLayout.setupWithViewPager(viewPager);
        addCustomTabs();

        composeLayout = (RelativeLayout) findViewById(R.id.compose_rlay);
        composeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NotifTabsActivity.this, ComposeNotf.class));
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. addFragment is the only place that adds to them, which keeps them the same length.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone, which is why a title must be
            // added with every fragment.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
