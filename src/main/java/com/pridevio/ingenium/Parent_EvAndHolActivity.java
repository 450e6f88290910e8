/*
 * Shows an events and holidays screen with two action-bar tabs over a ViewPager fed by
 * TabPagerAdapter. Tab and page stay in step in both directions: choosing a tab moves the pager to
 * the same index, and swiping the pager selects the tab at that position. Both the back button and
 * the up arrow open GridActivity.
 */
package com.pridevio.ingenium;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.ingenium.fees.TabPagerAdapter;

public class Parent_EvAndHolActivity extends AppCompatActivity implements
		ActionBar.TabListener {

	private ViewPager pager;
	private TabPagerAdapter tabAdapter;
	private ActionBar actionBar;
	/**
	 * Tab i selects pager page i, so this order must match the adapter's page order.
	 */
	private String tabTitles[] = { " EVENTS", " HOLIDAYS" };
	@Override
	public void onBackPressed() {
		// Starts GridActivity instead of finishing this activity.
		Intent intent=new Intent(this, GridActivity.class);
		startActivity(intent);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytabactivity);
		pager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setTitle("EVENTS & HOLIDAYS");
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The adapter is given the support fragment manager, which it uses to host the page
		// fragments.
		tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(tabAdapter);

		actionBar.setHomeButtonEnabled(true);

		// Enable Tabs on Action Bar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < tabTitles.length; i++) {
			actionBar.addTab(actionBar.newTab().setText(tabTitles[i]).setTabListener(this));
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

					// Keeps the tab bar in step with a swipe; the onTabSelected call that follows
					// asks the pager for the page it already shows.
					actionBar.setSelectedNavigationItem(position);

			}

		});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction transaction) {
		// Tab position is used directly as the page index.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction transaction) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow runs the same path as the back button.
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
