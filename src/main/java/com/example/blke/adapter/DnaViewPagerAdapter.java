/*
 * Pages are prebuilt GridViews. Each one is added to the pager when instantiated and removed when
 * destroyed, and the page object is the view itself.
 */
package com.example.blke.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * DNA问卷分页适配器, 每页一个选项GridView
 */
public class DnaViewPagerAdapter extends PagerAdapter {

    private List<GridView> mList;

    public DnaViewPagerAdapter(List<GridView> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the very GridView it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = mList.get(position);
        // The same GridView object is added again whenever its page returns. That works only
        // because destroyItem detached it, since a view that still has a parent cannot be added.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
