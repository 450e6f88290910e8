/*
 * Supplies the pages of an image banner. Each page is an ImageView that Glide fills from the URL
 * at its position, and the page count is the size of the list passed in. The list is kept by
 * reference, so callers that change it must call notifyDataSetChanged.
 */
package com.pridevio.ingenium.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Banner pages of the home screen, one ImageView per banner URL.
 */
public class BannerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> bannerUrls;

    public BannerAdapter(Context context, ArrayList<String> bannerUrls) {
        this.context = context;
        this.bannerUrls = bannerUrls;
    }

    @Override
    public int getCount() {
        return bannerUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page while keeping the aspect ratio and cuts off whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(bannerUrls.get(position)).into(imageView);
        // The view itself is returned as the page key, which is why isViewFromObject compares
        // identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
