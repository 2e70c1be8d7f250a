/*
 * Builds a launcher menu page by inflating the shared launcher_fragment frame and filling its two
 * containers. onCreateView first moves the map activity's selection controller view into the top
 * container, then inflates the layout id given at construction into the content container, and
 * finally gives both containers a click listener. addLauncherSelection dismisses the controller
 * before taking its content view, so the same view can move between pages built from this class.
 */
package com.selvimex.core.android.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.resources.R;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.launcher.controller.MenuSelectionController;
import com.selvimex.core.android.map.MapActivity;

public class LauncherMenuFragment extends FragmentController {
	private int layoutId;
	private int slideAnimation;
	/**
	 * Does nothing on purpose: attaching any click listener makes a view clickable, so taps on the
	 * two containers are consumed there instead of falling through to views behind the menu.
	 */
	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// keep it empty
		}
	};
	/**
	 * Taken from the map activity in the constructor; every page built from this class asks the
	 * same activity for it, so its content view may already sit in another parent.
	 */
	private MenuSelectionController selectionController;

	
	/**
	 * layoutId is a layout resource that onCreateView inflates again each time the view is
	 * created.
	 */
	public LauncherMenuFragment(MapActivity mapActivity, int layoutId) {
		super(mapActivity);
		
		this.layoutId = layoutId;
		selectionController = mapActivity.getMapControlsController();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlideAnimation(R.anim.slide_out_to_left);
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view to container itself.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.launcher_fragment, container, false);
		addLauncherSelection(view);
		addMenuContent(view, inflater, container);
		bindClickListeners(view);
		
		return view;
	}
	
	private void addLauncherSelection(ViewGroup parent) {
		// need to reset so it's allowed to be added to another parent.
		selectionController.dismiss();
		
		ViewGroup selectionContainer = (ViewGroup) parent.findViewById(R.id.active_launcher_selection_container);
		selectionContainer.addView(selectionController.getContentView());
	}
	
	private void addMenuContent(View parent, LayoutInflater inflater, ViewGroup containerInflater) {
		ViewGroup contentContainer = (ViewGroup) parent.findViewById(R.id.menu_content_container);
		
		// Inflated detached and then added by hand, so the page content always ends up inside
		// menu_content_container of this frame.
		View contentView = inflater.inflate(layoutId, containerInflater, false);
		
		contentContainer.addView(contentView);
	}
	
	private void bindClickListeners(View view) {
		View selectionContainer = view.findViewById(R.id.active_launcher_selection_container);
		View menuContentContainer = view.findViewById(R.id.menu_content_container);
		
		selectionContainer.setOnClickListener(emptyClickListener);
		menuContentContainer.setOnClickListener(emptyClickListener);
	}

	public void setSlideAnimation(int slideAnimation) {
		this.slideAnimation = slideAnimation;
	}
}
