/*
 * Shows a caller-ID overlay window for one contact, filled from a JSON contact carried in the
 * start intent. Each start command parses the contact, replaces any existing overlay with a
 * freshly inflated one and binds name, number, address and country. It then queues a static-map
 * download that waits for the analytics document. The map is drawn from the contact's first
 * location at the overlay's size, arrives through bitmapCallback and becomes a half-transparent
 * background. popupView is the shared state: it is null whenever no overlay is attached, and both
 * asynchronous steps check it before touching the view.
 */
package com.selvimex.core.android.lookup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.contact.ContactUtils;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.ContactBundleException;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.lookup.phone.DrawableLoader;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.searchapi.getapi.statmap.GetApiStatMapUrlParser;
import com.selvimex.core.android.util.WindowUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.helpers.errors.ValidationException;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

/**
 * Creates and configures a caller id overlay. Should only be started explicitly
 * with {@link Context#startService(android.content.Intent)}. It stops itself
 * if the contact cannot be read from the intent.
 */
public class CallerIDPopupService extends Service {
	private static final String TAG = "CORE_CALLER_ID_POPUP_SERVICE";

	private Contact contact;
	private View popupView;
	/**
	 * Reused for every map download in this service instance.
	 */
	private BitmapDownloader<Object> imageLoader;
	protected EmmaConnection analytics;

	/**
	 * Runs after the download finishes, by which time the overlay may have been dismissed; the
	 * popupView check skips the bitmap in that case.
	 */
	private Downloader.DownloadCallback<Object, Bitmap> bitmapCallback = new Downloader.DownloadCallback<Object, Bitmap>() {
		@Override
		public void onDownloaded(DownloadRequest<Object> request, Bitmap bitmap) {
			if (bitmap != null && popupView != null) {
				ImageView imageView = (ImageView) popupView.findViewById(R.id.caller_id_background_image);
				imageView.setAlpha(0.5f);
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * Kept in a field so that onDestroy can cancel the same instance.
	 */
	private Runnable mapDownloadRunnable = new Runnable() {
		@Override
		public void run() {
			downloadStaticMap(analytics);
		}
	};

	public static void startWithContact(Contact contact, Context context) {
		// Serializes the contact to JSON under a fixed extra key before starting the service.
		putContactExtra(createIntent(context), contact, context);
	}

	public static void startPopup(Context context) {
		// Starts the service with no contact extra attached.
		startServiceWithIntent(createIntent(context), context);
	}

	private static Intent createIntent(Context context) {
		return new Intent(context, CallerIDPopupService.class);
	}

	private static void putContactExtra(Intent intent, Contact contact, Context context) {
		intent.putExtra("com.selvimex.common.android.contact.model.Contact", ContactUtils.toJson(contact));
		startServiceWithIntent(intent, context);
	}

	private static void startServiceWithIntent(Intent intent, Context context) {
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service works only through start commands.
		throw new LookupException("Service should be started explicitly with startService()");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		analytics = new EmmaConnection(this);
		imageLoader = new BitmapDownloader<Object>();
	}

	@Override
	public void onDestroy() {
		DebugLog.logInfo(TAG, "OnDestroy(): ");
		super.onDestroy();
		// Removes the overlay, then cancels a map download still waiting for the analytics
		// document, before unbinding analytics.
		dismissPopup();
		analytics.cancelRunWhenAvailable(mapDownloadRunnable);
		analytics.unbindService();
	}

	private void dismissPopup() {
		// popupView doubles as the attached flag: clearing it prevents a second removeView and
		// lets later callbacks see that no overlay exists.
		if (popupView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.removeView(popupView);
			popupView = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// A killed service is not recreated by the system.
		return Service.START_NOT_STICKY;
	}

	private void showPopup() {
		// A second start command replaces the current overlay instead of stacking a new window on
		// top of it.
		dismissPopup();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.caller_id_popup_layout, null);

		WindowManager.LayoutParams layoutParams = WindowUtils.createLayoutParams(this);
		final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(popupView, layoutParams);
	}

	private void handleIntent(Intent intent) {
		try {
			// contact is assigned only when parsing succeeds; a failure skips the popup and stops
			// the service, and any overlay from an earlier command stays until onDestroy removes
			// it.
			contact = ContactUtils.fromIntent(intent);
			showPopup();
			// Must follow showPopup, because binding looks up views inside the freshly inflated
			// popupView.
			bindContact(contact);
			analytics.runWhenDocumentAvailable(mapDownloadRunnable);
		} catch (ContactBundleException e) {
			stopPopupService();
		} catch (ValidationException e) {
			stopPopupService();
		}
	}

	private void bindContact(Contact contact) {

		// A missing value leaves the layout's own text in the corresponding view.
		if (contact.getName() != null) {
			TextView callerNameTextView = (TextView) popupView.findViewById(R.id.callerid_popup_name);
			callerNameTextView.setText(contact.getName());
		}

		if (contact.getDefaultPhoneNumber() != null) {
			TextView phoneTextView = (TextView) popupView.findViewById(R.id.callerid_popup_phone_number);
			phoneTextView.setText(contact.getDefaultPhoneNumber());
		}

		if (contact.getAddressFirstLine() != null) {
			TextView address1TextView = (TextView) popupView.findViewById(R.id.callerid_popup_address1);
			address1TextView.setText(contact.getAddressFirstLine());
		}

		if (contact.getAddressSecondLine() != null) {
			TextView address2TextView = (TextView) popupView.findViewById(R.id.callerid_popup_address2);
			address2TextView.setText(contact.getAddressSecondLine());
		}

		bindCountry(popupView, contact);

		// The dismiss button only removes the overlay; the service keeps running until it is
		// stopped.
		setDismissListener();
	}

	private void setDismissListener() {
		View dismiss = popupView.findViewById(R.id.dismiss_callerid_popup);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DebugLog.logInfo(TAG, "Caller ID dismiss clicked.");
				dismissPopup();
			}
		});
	}

	private void bindCountry(View popupView, Contact contact) {

		TextView callerCountryTextView = (TextView) popupView.findViewById(R.id.callerid_popup_country_name);

		try {
			// If the country has no flag, the view keeps its layout visibility but still receives
			// the country name below.
			Drawable countryFlag = DrawableLoader.loadDrawable(contact.getSearchCountry(), this);
			callerCountryTextView.setCompoundDrawables(countryFlag, null, null, null);
			callerCountryTextView.setVisibility(View.VISIBLE);
		} catch (PhoneException e) {
			DebugLog.logDebug("CORE", "No flag. Country flag will not be drawn");
		}

		String countryName = getResources().getString(ContactUtils.getCountryNameResource(contact));
		DebugLog.logDebug(TAG, "Country string: " + countryName);
		callerCountryTextView.setText(countryName);
	}

	private void stopPopupService() {
		DebugLog.logInfo(TAG, "Stop CallerID Popup Service");
		stopSelf();
	}

	public void downloadStaticMap(EmmaConnection analytics) {
		LookupLocation[] locations = contact.getLocations();
		// Only the first location is used; an empty or absent array ends the download attempt.
		if (locations == null || locations.length <= 0) {
			// No location, so no map to load
			return;
		}
		// The overlay may have been dismissed before the analytics document became available.
		if (popupView == null) {
			return;
		}

		LookupLocation location = locations[0];
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();

		// The map is requested at the overlay's current pixel width and height.
		String mapUrl = new GetApiStatMapUrlParser(analytics.getSettings(), getString(R.string.appCode)).getURL(latitude, longitude, popupView.getWidth(), popupView.getHeight());

		DebugLog.logDebug(TAG, "Downloading static map from url: %s", mapUrl);
		imageLoader.download(new SharedObjectServiceConnection<CommunicationManagerService>(getApplicationContext(), new Intent(this, CommunicationManagerService.class)), new DownloadRequest<Object>(mapUrl, 0, null), bitmapCallback);

	}
}
