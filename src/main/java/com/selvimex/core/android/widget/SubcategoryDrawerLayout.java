package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.core.app.R;

/**
 * DrawerLayout that leaves the back key unhandled while a subcategory
 * layout is shown in its content view, and opens and closes its drawer at
 * the gravity given by the sliding menu drawer style.
 */
public class SubcategoryDrawerLayout extends DrawerLayout {

	public SubcategoryDrawerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubcategoryDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubcategoryDrawerLayout(Context context) {
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.widget.DrawerLayout#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The content view is taken to be the second child.
			View subDrawer = getContentView().findViewById(R.id.subcategory_layout);
			if ( subDrawer != null ) {
				// Returning false leaves the back key unhandled by the drawer while a subcategory
				// layout is shown.
				return false;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.widget.DrawerLayout#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			View subDrawer = getContentView().findViewById(R.id.subcategory_layout);
			if ( subDrawer != null ) {
				return false;
			} 
		}
		return super.onKeyUp(keyCode, event);
	}
	

	private View getContentView() {
		return getChildAt(1);
	}
	
	public boolean isMenuOpen() {
		return isDrawerOpen(getDrawerGravity());
	}
	
	public void openMenu() {
		openDrawer(getDrawerGravity());
	}
	
	public void closeMenu() {
		closeDrawer(getDrawerGravity());
	}
	
	/**
	 * @return the drawer gravity of the sliding menu drawer style
	 */
	private int getDrawerGravity() {
		int[] attrs = {
			    android.R.attr.layout_gravity
			};
		// The gravity is read from the style on every call. If the style sets no layout_gravity,
		// Gravity.START is used.
		TypedArray a = getContext().obtainStyledAttributes(R.style.sliding_menu_drawer_view, attrs);
		int gravity = a.getInt(0, Gravity.START);
		a.recycle();
		return gravity;
	}
	
}
