package com.pridevio.ingenium;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.l;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.ingenium.fees.TabPagerAdapter;

public class Parent_EvAndHolActivity extends androidx.appcompat.app.c implements
		androidx.appcompat.app.a.d {

	private ViewPager pager;
	private TabPagerAdapter tabAdapter;
	private androidx.appcompat.app.a actionBar;
	private String tabTitles[] = { " EVENTS", " HOLIDAYS" };
	@Override
	public void onBackPressed() {
		Intent intent=new Intent(this, GridActivity.class);
		startActivity(intent);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytabactivity);
		pager = (ViewPager) findViewById(R.id.pager);
		actionBar = D();
		ColorDrawable colorDrawable = new ColorDrawable(b.f.e.a.d(this, R.color.ab_bg));
		actionBar.u(colorDrawable);
		actionBar.I("EVENTS & HOLIDAYS");
		actionBar.z(true);
		actionBar.A(true);
		actionBar.E(new ColorDrawable(0));
		actionBar.B(true);
		actionBar.C(R.drawable.back_arrow);
		actionBar.x(true);

		tabAdapter = new TabPagerAdapter(t());

		pager.setAdapter(tabAdapter);

		actionBar.D(true);

		// Enable Tabs on Action Bar
		actionBar.F(2);
		for (int i = 0; i < tabTitles.length; i++) {
			actionBar.g(actionBar.o().i(tabTitles[i]).h(this));
		}

		pager.setOnPageChangeListener(new ViewPager.j() {

			@Override
			public void b(int state) {
			}

			@Override
			public void a(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void c(int position) {

					actionBar.G(position);

			}

		});
	}

	@Override
	public void e(androidx.appcompat.app.a.c tab,
			l transaction) {
	}

	@Override
	public void f(androidx.appcompat.app.a.c tab,
			l transaction) {
		pager.setCurrentItem(tab.d());
	}

	@Override
	public void j(androidx.appcompat.app.a.c tab,
			l transaction) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
