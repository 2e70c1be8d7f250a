/*
 * Shows the detail panel for an AIS ship picked on the map, placed beside the ship's screen point
 * and moved along as the map changes. onSelected pauses the throttle, records the MMSI, registers
 * and refreshes the overlay, then either hides or posts showAt. showAt lazily builds the loader
 * and panel, resets the panel, requests the vessel track with this dialog as listener and
 * positions the view. onExtendedResponse then fills the panel, and moveTo repositions it without
 * remeasuring. aisSource must be injected before attach is called.
 */
package com.core.nautical.ais.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.callback.ExtendedResponseCallback;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.model.extended.AISResponseExtended;
import com.core.nautical.ais.model.extended.FeaturesExtended;
import com.core.nautical.ais.model.extended.PropertiesExtended;
import com.core.nautical.ais.service.AisService;
import com.core.nautical.map.NauticalMapView;
import com.selvimex.core.android.map.myvr.MyvrMapView;

/**
 * AIS info dialog overlay
 */
public class AisInfoDialog extends IconOverlay implements ExtendedResponseCallback.ExtendedResponseListener, ShipInfoPanel.ShipInfoListener, ShipTooltip.ShipSelectListener {
	private final View dialogView;
	private AisService aisInfoLoader;
	private ShipInfoPanel dialogPresenter;
	private int selectedMmsi;

	/**
	 * Package-private so AisInfoDialog_MembersInjector can assign it.
	 */
	FavoritePresenter aisSource;
	private final int horizontalMargin;
	private final int topMargin;


	public AisInfoDialog(MyvrMapView parent, View dialog) {
		super((NauticalMapView) parent);
		dialogView = dialog.findViewById(R.id.ais_info_dialog);
		dialogView.findViewById(R.id.ais_paper_boat_container).setVisibility(View.GONE);

		Resources resources = NauticalCoreApplication.getInstance().getResources();
		horizontalMargin = resources.getDimensionPixelSize(R.dimen.ais_info_dialog_min_horizontal_margin);
		topMargin = resources.getDimensionPixelSize(R.dimen.ais_info_dialog_min_top_margin);
	}


	public void attach(MapActivity parent) {
		parent.getAisSuggestProvider().injectAisMapView(this);
		// Reads aisSource, so member injection has to run before attach.
		aisSource.setContext(parent.getApplicationContext());
	}


	public void dismissInfo() {
		// Null until showAt first runs ensureViews, so dismissing before any selection does
		// nothing.
		if (dialogPresenter != null) {
			dialogPresenter.release();
		}
	}


	private void ensureViews() {
		if (aisInfoLoader == null) {
			aisInfoLoader = new AisService();
		}
		if (dialogPresenter == null) {
			dialogPresenter = new ShipInfoPanel(dialogView, this, false);
		}
	}


	private void showAt(final int mmsi, final int x, final int y) {
		// post() defers the work to the view's UI thread, after onSelected has returned.
		dialogView.post(new Runnable() {
			@Override
			public void run() {
				ensureViews();
				dialogPresenter.reset();
				dialogView.setVisibility(View.VISIBLE);
				aisInfoLoader.fetchVesselTrack(mmsi, AisInfoDialog.this);
				throttle.resume();
				positionDialog(x, y, true);
			}
		});
	}


	@Override
	protected void hideIcon() {
		super.hideIcon();
		dialogView.setVisibility(View.GONE);
	}


	@Override
	public void onExtendedResponse(AISResponseExtended response) {
		if (response != null && response.getFeatures() != null && !response.getFeatures().isEmpty()) {
			// Only the first feature is shown; a null or empty response leaves the panel as
			// reset() left it.
			dialogPresenter.showFeatures((FeaturesExtended) response.getFeatures().get(0));
		}
	}


	@Override
	public void onMapUpdated() {
		// Follows the selected ship while the map moves, as the ship tooltip does.
		update(selectedMmsi);
	}


	@Override
	public void onClose() {
		hide();
	}


	public void onRefresh() {
		refresh(selectedMmsi);
	}


	@Override
	protected void moveTo(int x, int y) {
		positionDialog(x, y, false);
	}


	private void positionDialog(int x, int y, boolean freshStart) {
		if (freshStart) {
			// Measuring with 0 specs (unspecified) gives the natural size on a fresh show; later
			// moves reuse that measurement.
			dialogView.measure(0, 0);
		}
		final int h = dialogView.getMeasuredHeight();
		final int w = dialogView.getMeasuredWidth();

		// This local hides the topMargin field, which computeTopMargin reads as the minimum gap.
		int topMargin = computeTopMargin(y, h);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
		int leftMargin = computeLeftMargin(x, w);
		if (leftMargin > 0) {
			params.setMargins(leftMargin, topMargin, -w, -h);
		} else {
			params.setMargins(-w, topMargin, -leftMargin, -h);
		}
		dialogView.setLayoutParams(params);
		if (freshStart) {
			dialogView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Puts the dialog right of the point when the point lies left of where a centered dialog would
	 * start, left of it when the point lies right of where it would end, and centered otherwise,
	 * since the last branch reduces to dialogLimitAtLeft. Example: map width 1000, dialog 400,
	 * margin 20 give center 500 and limit 300, so x=100 returns 120, x=800 returns 380 and x=500
	 * returns 300.
	 */
	private int computeLeftMargin(int x, int width) {
		int mapCenter = mapView.getMeasuredWidth() / 2;
		int halfWidth = width / 2;
		int dialogLimitAtLeft = mapCenter - halfWidth;
		if(x < dialogLimitAtLeft - horizontalMargin) {
			return x + horizontalMargin  ;
		} else if(x > mapCenter + halfWidth + horizontalMargin) {
			return x - horizontalMargin - width;
		} else {
			int pixelsLeft = dialogLimitAtLeft - horizontalMargin - x;
			return horizontalMargin + x + pixelsLeft;
		}

	}


	/**
	 * Centers the dialog on y, then clamps it between topMargin and the map height minus topMargin
	 * minus h; min is applied last, so a dialog too tall for the map takes the bottom limit.
	 * Example: height 1200, h 400, margin 50: y=100 gives 50, y=600 gives 400, y=1100 gives 750.
	 */
	private int computeTopMargin(int y, int h) {
		int idealPoint = y - h / 2;
		int bottomLimit = mapView.getMeasuredHeight() - topMargin - h;
		return Math.min(Math.max(topMargin, idealPoint), bottomLimit);
	}


	@Override
	public void onSelected(int mmsi) {
		throttle.pause();
		selectedMmsi = mmsi;
		register();
		refresh(selectedMmsi);
		// With no coords the dialog is hidden; otherwise it opens at their x and y, truncated to
		// int.
		if (coords == null) {
			hide();
		} else {
			showAt(selectedMmsi, (int) coords.getX(), (int) coords.getY());
		}
	}


	@Override
	public void onPanelToggled(boolean isFavourite, PropertiesExtended properties) {
		aisSource.onFavoriteClicked(isFavourite, properties);
	}


	@Override
	protected String getGroupName() {
		return "PoiGroupAIS";
	}


	@Override
	protected int getIconType() {
		return 11;
	}
}
