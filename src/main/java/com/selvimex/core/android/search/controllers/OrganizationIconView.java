/*
 * Shows an organization's label, image and link from a ProductAttributeFile when the settings
 * enable it. The constructor creates a CommunicationManagerService connection and a bitmap
 * downloader. showIcon wraps the attribute in a ProductFile, fills the label and starts an image
 * download; the download's callback reveals the image view. It also makes the row open the URL.
 * The root view is made visible as soon as the label, image or URL is non-blank. setSettings must
 * come before showIcon, onPause cancels pending downloads and onDestroy unbinds the service
 * connection.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.detail.product.ProductFile;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeFile;
import com.selvimex.core.android.settings.model.OrganizationIconSettings;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class OrganizationIconView extends InflatedViewController {

	private Downloader<Object, Bitmap> imageCache;
	private SharedObjectServiceConnection<CommunicationManagerService> communicationService;
	private OrganizationIconSettings settings;
	/**
	 * A null bitmap leaves the image view untouched, so a failed download shows no image while the
	 * label and link stay usable.
	 */
	private Downloader.DownloadCallback<Object, Bitmap> imageCallback = new Downloader.DownloadCallback<Object, Bitmap>() {
		@Override
		public void onDownloaded(DownloadRequest<Object> downloadRequest, Bitmap bitmap) {
			final ImageView organizationIconImage = (ImageView) mView.findViewById(R.id.organization_icon_image);
			if (bitmap != null) {
				organizationIconImage.setVisibility(View.VISIBLE);
				organizationIconImage.setImageBitmap(bitmap);
			}
		}
	};

	public OrganizationIconView(final Context context) {
		super(context);
		communicationService =  new SharedObjectServiceConnection<CommunicationManagerService>(context, new Intent(context, CommunicationManagerService.class));
		imageCache = new BitmapDownloader<Object>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.inflateView(R.layout.company_detail_organization_icon_layout);
		return null;
	}

	public void setSettings(OrganizationIconSettings settings){
		this.settings = settings;
	}

	public void showIcon(final ProductAttributeFile icon) {
		// When the icon is disabled nothing is changed, and the root view keeps its layout
		// visibility.
		if (settings.isOrganizationIconEnabled()) {
			final ProductFile productFile = new ProductFile(icon);
			
			if (!StringUtils.isBlank(productFile.getLabel())) {
				((TextView) mView.findViewById(R.id.organization_icon_text)).setText(productFile.getLabel());
				mView.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isBlank(productFile.getImage())) {
				// The download goes through communicationService, and its bitmap arrives later
				// through imageCallback.
				imageCache.download(communicationService, new DownloadRequest<Object>(productFile.getImage(), 0, null), imageCallback);
				// The root view is shown before the bitmap arrives; the image view itself only
				// becomes visible in the callback.
				mView.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isBlank(productFile.getUrl())) {
				mView.setVisibility(View.VISIBLE);
				// The listener keeps this call's productFile. A later showIcon call replaces it
				// through setOnClickListener.
				mView.findViewById(R.id.organization_icon_row).setOnClickListener(new OnClickListener() {
					@Override public void onClick(View view) {
						openLink(productFile.getUrl());
					}
				});
			}
		}
	}

	/**
	 * Every click on the row goes through this method, and it is protected, so a subclass can
	 * override how the URL is opened.
	 */
	protected void openLink(String url) {
		UrlOpener.open(url, mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The download is only started by showIcon, so after a pause the image loads again only if
		// showIcon is called again.
		imageCache.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		communicationService.unbind();
	}

}
