/*
 * PagerAdapter over a fixed list of ready-made page views. instantiateItem adds the view at a
 * position to the pager and returns that view as the key, and destroyItem removes it again.
 */
package com.sm.kid.mybaby.module.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the face picker: each page is one prepared view (a grid of faces).
 */
public class FacePageAdeapter extends PagerAdapter {

    private List<View> mViews;
    private ViewPager mViewPager;

    public FacePageAdeapter(List<View> views, ViewPager viewPager) {
        mViews = views;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The view is added to the stored ViewPager rather than the container argument; the two
        // are the same only when this adapter is set on that pager.
        mViewPager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mViewPager.removeView((View) object);
    }
}
