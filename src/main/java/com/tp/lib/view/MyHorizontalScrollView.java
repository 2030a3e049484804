/*
 * A horizontally scrolling tab strip built from text labels, with a coloured bar under the
 * selected tab. setItemTab turns each list entry into a centred single-line TextView and adds it
 * to one inner horizontal LinearLayout. setCurrentTab scrolls the strip, records the selected
 * position and turns the other labels black. onDraw then turns the selected label blue and paints
 * the bar beneath it. Tabs must be added before setCurrentTab does anything, because it returns
 * early while tabViews is empty.
 */
package com.tp.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Sole child of the scroll view; it holds every tab, so a tab's index here matches its
	 * position.
	 */
	private LinearLayout container;
	private static final int[] ATTRS = new int[]{
		android.R.attr.textSize,
		android.R.attr.textColor
	};
	private Paint indicatorPaint;
	int selectedPosition=0;
	private int textSize = 16;
	private int tabPadding = 15;
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	/**
	 * Raw pixel margin kept to the left of a selected tab after scrolling. It is not scaled by
	 * screen density.
	 */
	private int tabOffset = 104;
	/**
	 * Last x scroll applied, so repeated selections that land on the same offset skip scrollTo.
	 */
	private int lastScrollPosition = 0;
	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The defaults of 16sp and 15dp become pixels first, so the attribute lookups below fall
		// back to pixel values.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// Index 0 is android.R.attr.textSize, the first entry of ATTRS. The textColor entry is not
		// read.
		textSize = a.getDimensionPixelSize(0, textSize);
		a.recycle();
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Style.FILL);
		a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		// The layout's left/right padding attribute, when present, replaces the 15dp default.
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		a.recycle();
	}
	private void addTabView(int position, View tabWidget) {
		tabWidget.setFocusable(true);
		tabWidget.setPadding(tabPadding,0, tabPadding, 0);
		tabWidget.setOnClickListener(new TabClickHandler(this, position));
		container.addView(tabWidget, position, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	private void addTab(final int position,String content) {
		TextView tab = new TextView(getContext());
		tab.setText(content);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tabViews.add(tab);
		// Only the tab matching the current selection starts blue. Later changes come from
		// dimOtherTabs and onDraw.
		if(position==selectedPosition){
			tab.setTextColor(getResources().getColor(R.color.blue));
		}else{
			tab.setTextColor(getResources().getColor(R.color.black));
		}
		// textSize already holds pixels, so the unit is PX to avoid scaling it twice.
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addTabView(position, tab);
	}
	
	final void dimOtherTabs(int selectPosition) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (i != selectPosition) {
				tabViews.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
	public void setCurrentTab(int position) {
		if(tabViews.size()!=0){
			View selectedChild = container.getChildAt(position);
			// For example, a child whose left edge is at 500 scrolls to 396 (500 - 104). Position
			// 0 scrolls to its own left edge with no margin.
			int scrollPos = selectedChild.getLeft();
			if (position > 0) {
				scrollPos -= tabOffset;
			}
			if (scrollPos != lastScrollPosition) {
				lastScrollPosition = scrollPos;
				scrollTo(scrollPos, 0);
			}
			selectedPosition = position;
			// Only resets the unselected labels. The selected one turns blue in onDraw, which
			// invalidate triggers.
			dimOtherTabs(selectedPosition);
			invalidate();
		}
		
	}
	  @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	    	 //画出紧跟在TAB栏底部的线
	        final TextView currentTab = (TextView) container.getChildAt(selectedPosition);
	        if(currentTab!=null){
	        	currentTab.setTextColor(getResources().getColor(R.color.blue)); //然后修改当前tab显示样式
	           
	        	float lineLeft = currentTab.getLeft();
	        	indicatorPaint.setColor(getResources().getColor(R.color.blue));
	        	// The bar is 8 pixels high at the bottom of the view and inset by tabPadding on
	        	// each side, so it spans only the label text area.
	        	canvas.drawRect(lineLeft+tabPadding, getHeight()-8, lineLeft+currentTab.getWidth()-tabPadding, getHeight(), indicatorPaint);
	        }
	    }
		public void setItemTab(List<CategoryItem> listInfo) {
			for(int i=0;i<listInfo.size();i++){
				addTab(i, listInfo.get(i).name);
			}
			invalidate();
		}

	TabSelectListener tabSelectListener;
	public void setOnTabItemClickListener(TabSelectListener tabSelectListener){
		this.tabSelectListener = tabSelectListener;
	}
}
