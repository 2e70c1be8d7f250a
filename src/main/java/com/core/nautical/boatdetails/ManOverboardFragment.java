/*
 * Shows a man-overboard screen that stamps the time it opened, waits for the first location fix,
 * shows that fix in degrees-minutes-seconds with its accuracy, and loads a static map centred on
 * it. A location can come from a local broadcast or from a bound location service callback. The
 * first one to arrive is kept, and both sources are then torn down. After the map download, if
 * write permission is held, a delayed task draws the fragment's view into a bitmap, saves it as a
 * PNG and posts a notification showing part of it. The fix and its time are kept in the saved
 * instance state, so a recreated fragment that already has a fix does not listen again.
 */
package com.core.nautical.boatdetails;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;
import com.core.nautical.gpx.permission.WritePermissionHelper;
import com.core.nautical.mapurl.StaticMapUrlParser;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.EmergencyNumbers;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ManOverboardFragment extends ControllerFragment {

	/**
	 * Used both as the fragment tag and as the back stack entry name in show.
	 */
	private static final String TAG = ManOverboardFragment.class.getCanonicalName();

	private TextView timeView;
	private TextView vhfCallSignView;
	private TextView latitudeView;
	private TextView latitudeAccuracyView;
	private TextView longitudeView;
	private TextView longitudeAccuracyView;
	private ImageView staticMapView;

	/**
	 * Connection whose runWhenDocumentAvailable queues the static map load; the queued task is
	 * cancelled and the connection unbound in onDestroy.
	 */
	EmmaConnection analytics;

	/**
	 * Created anew in each onResume while no fix is held, and unbound in onPause or when the first
	 * fix arrives.
	 */
	private SharedObjectServiceConnection<LocationService> locationService;
	DownloadController requestLoader;

	/**
	 * The first non-null location received; once set, later locations are ignored and onResume
	 * registers no listeners.
	 */
	private Location bestLocation;
	/**
	 * Time shown in the header; it is taken when the fragment is first created, not when the fix
	 * arrives, and is restored from saved state on recreation.
	 */
	private Date fixTime;
	private WritePermissionHelper screenshotHelper;
	private NauticalPreferences preferences;
	private io.reactivex.disposables.Disposable screenshotSubscription;

	/**
	 * Runs through the service connection's callback; if the service already has a location it
	 * becomes the fix, and only this path queues the static map load.
	 */
	private Runnable locationUpdater = new Runnable() {
		@Override
		public void run() {
			if (locationService.getService().isLocationAvailable()) {
				onLocationReceived(locationService.getService().getLastLocation());
				analytics.runWhenDocumentAvailable(staticMapLoader);
			}
		}
	};

	private Runnable staticMapLoader = new Runnable() {

		@Override
		public void run() {
			loadStaticMap();
		}
	};

	/**
	 * Takes the Location extra from local broadcasts as a candidate fix; it is registered in
	 * onResume only while no fix is held.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onLocationReceived((Location) intent.getParcelableExtra("com.selvimex.core.android.location.locationService.LOCATION_KEY"));
		}
	};

	/**
	 * Replaces whatever is in the given container and adds the change to the back stack, so Back
	 * returns to the previous screen.
	 */
	public static void show(FragmentActivity activity, int layoutId) {
		ManOverboardFragment fragment = new ManOverboardFragment();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(layoutId, fragment, TAG);
		transaction.addToBackStack(TAG);
		transaction.commit();
	}

	/**
	 * fixTime is set in both branches of onCreate, so it is non-null here; bestLocation may still
	 * be null and is stored as null.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mBestLocation", bestLocation);
		outState.putLong("mTimeText", fixTime.getTime());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new NauticalPreferences(getActivity());
		screenshotHelper = new WritePermissionHelper();

		if (savedInstanceState != null) {
			bestLocation = savedInstanceState.getParcelable("mBestLocation");
			fixTime = new Date(savedInstanceState.getLong("mTimeText"));
		} else {
			fixTime = new Date();
		}

		requestLoader = new DownloadController(getActivity());
		addController(requestLoader);
		analytics = new EmmaConnection(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.man_overboard_fragment, container, false);

		timeView = (TextView) view.findViewById(R.id.time);
		vhfCallSignView = (TextView) view.findViewById(R.id.vhf_call_sign);
		latitudeView = (TextView) view.findViewById(R.id.location_latitude);
		latitudeAccuracyView = (TextView) view.findViewById(R.id.location_latitude_accuracy);
		longitudeView = (TextView) view.findViewById(R.id.location_longitude);
		longitudeAccuracyView = (TextView) view.findViewById(R.id.location_longitude_accuracy);
		staticMapView = (ImageView) view.findViewById(R.id.static_map_image);

		// Fills the header and location fields at once, so a fix restored from saved state appears
		// without waiting for a new one.
		bindHeader();
		updateLocationViews();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupEmergencyPhone(view);
		setupScreenshotButton(view);
	}

	private void setupEmergencyPhone(View view) {
		TextView phone = (TextView) view.findViewById(R.id.emergency_phone);
		// The resource id is resolved once and captured, so the label and the dialled number
		// always match.
		final int emergencyNumberResId = EmergencyNumbers.getEmergencyNumberResId(getActivity());
		phone.setText(getString(R.string.emergency_phone, getString(emergencyNumberResId)));
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call; Uri.encode percent-escapes characters that would otherwise break the tel:
				// URI.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + Uri.encode(getString(emergencyNumberResId))));
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
			}
		});
	}

	/**
	 * Without write permission the button is shown and requests it, with clicks throttled so
	 * repeated taps within a second are dropped; with permission the button is hidden and the
	 * success notice shown instead. This is called again from onActivityResult to refresh that
	 * state.
	 */
	private void setupScreenshotButton(View view) {
		View btn = view.findViewById(R.id.save_screenshot_btn);
		View success = view.findViewById(R.id.screenshot_notification);
		if (!screenshotHelper.hasPermission(getActivity())) {
			btn.setVisibility(View.VISIBLE);
			// clicks on the save button, throttled to one per second and handled on the main thread
			screenshotSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(btn)
					.throttleFirst(1L, TimeUnit.SECONDS)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new io.reactivex.functions.Consumer<Object>() {
						@Override
						public void accept(Object s) throws Exception {
							// A throttled click can be delivered after the fragment has been
							// detached, when there is no activity to request permission from.
							if(getActivity()== null){
								return;
							}
							screenshotHelper.ensurePermission(getActivity(), ManOverboardFragment.this);
						}
					});
			success.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.GONE);
			success.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Refreshes the button state once the request coded 34512 returns, provided the view still
		// exists, and schedules a screenshot if a fix is already held.
		if (requestCode == 34512
				&& getView() != null) {
			setupScreenshotButton(getView());
			if (bestLocation != null) {
				scheduleScreenshot();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The receiver is registered before the service connection, so a broadcast can supply the
		// fix before the service binds; the service callback then finds bestLocation set and
		// changes nothing.
		if (bestLocation == null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver,
					new IntentFilter("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
			locationService = new SharedObjectServiceConnection<LocationService>(getActivity(),
					new Intent(getActivity(), LocationService.class));
			locationService.addCallback(locationUpdater);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// locationService stays null when onResume skipped listening because a fix was already
		// held.
		if (locationService != null) {
			stopLocationUpdates();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (screenshotSubscription != null) {
			screenshotSubscription.dispose();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		analytics.cancelRunWhenAvailable(staticMapLoader);
		analytics.unbindService();
	}

	/**
	 * Shared by onPause and by the first accepted fix, so listening stops as soon as one location
	 * is kept.
	 */
	private void stopLocationUpdates() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
		locationService.removeCallback(locationUpdater);
		locationService.unbind();
	}

	private void bindHeader() {
		timeView.setText(formatTime());
		vhfCallSignView.setText(preferences.getBoatDetailVhf());
	}

	private void updateLocationViews() {
		if (bestLocation == null) {
			String wait = getString(R.string.waiting);
			latitudeView.setText(wait);
			longitudeView.setText(wait);
		} else {
			// For example, an accuracy of 7.6 rounds to 8 and gives "±8m"; the same text is used
			// for both coordinates.
			String accuracy = '±' + Long.toString(Math.round(bestLocation.getAccuracy())) + 'm';
			latitudeView.setText(CoordinateFormatter.formatDms(bestLocation.getLatitude()));
			latitudeAccuracyView.setText(accuracy);
			longitudeView.setText(CoordinateFormatter.formatDms(bestLocation.getLongitude()));
			longitudeAccuracyView.setText(accuracy);
		}
	}

	private void onLocationReceived(Location location) {
		// Only the first non-null location is kept: if a broadcast supplies the fix, a later
		// service callback with another location leaves it unchanged.
		if (bestLocation == null && location != null) {
			bestLocation = location;
			updateLocationViews();
			stopLocationUpdates();
		}
	}

	private void showNotification(Bitmap map) {
		String locationAccuracy = '±' + Long.toString(Math.round(bestLocation.getAccuracy())) + 'm';
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());

		// Crops from the screenshot's top-left corner: for example, a 512 px dimension and a
		// 1080x1920 screenshot give width 512 and height min(256, 1920) = 256.
		int width = Math.min(
				getResources().getDimensionPixelSize(R.dimen.big_style_notification_image_width),
				map.getWidth());
		int height = Math.min(width / 2, map.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(map, 0, 0, width, height);

		builder.setContentTitle(getString(R.string.notification_man_overboard_title))
				.setContentText(
						String.format(getString(R.string.notification_man_overboard_context),
								CoordinateFormatter.formatDms(bestLocation.getLatitude()),
								CoordinateFormatter.formatDms(bestLocation.getLongitude()),
								locationAccuracy)
				)
				.setSmallIcon(R.drawable.man_overboard)
				.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

		NotificationManager notificationManager =
				(NotificationManager) getActivity().getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// A fresh random tag, with its hash as the id, makes each notification separate, so a new
		// one never replaces an earlier one.
		UUID key = UUID.randomUUID();
		notificationManager.notify(key.toString(), key.hashCode(), builder.build());
	}

	private String formatTime() {
		// Uses the device's time format, so the 12- or 24-hour setting is respected.
		return DateFormat.getTimeFormat(getActivity()).format(fixTime);
	}

	private Bitmap captureScreenshot() {
		// Renders the whole fragment view into a new ARGB bitmap. The bitmap is returned even when
		// the file cannot be opened, so the notification is still shown after the failure toast.
		Bitmap b = Bitmap.createBitmap(getView().getWidth(), getView().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		getView().draw(c);

		File f = createScreenshotFile();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			// PNG is lossless, so the quality argument has no effect; the media scan makes the new
			// file visible to gallery apps.
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			MediaScannerConnection.scanFile(
					getActivity(),
					new String[]{f.getAbsolutePath()},
					new String[]{"image/png"},
					null);
		} catch (FileNotFoundException e) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_save_man_overboard_screenshot), Toast
					.LENGTH_SHORT).show();
		} finally {
			IOUtils.closeQuietly(fos);
		}
		return b;
	}

	private File createScreenshotFile() {
		// Naming the file by the current time in milliseconds gives each screenshot its own file.
		String filename = System.currentTimeMillis() + ".png";
		File pictures = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		if (!pictures.exists()) {
			pictures.mkdirs();
		}
		return new File(pictures, filename);
	}

	private void loadStaticMap() {
		// The URL is built from bestLocation, so this must run only after a fix is held, as the
		// locationUpdater path ensures.
		String staticMapUrl = buildStaticMapUrl();
		requestLoader.download(new BitmapDownloader(), new DownloadRequest(staticMapUrl, 0, null),
				new Downloader.DownloadCallback<Object, Bitmap>() {
					@Override
					public void onDownloaded(DownloadRequest request, Bitmap result) {
						if (result != null) {
							staticMapView.setVisibility(View.VISIBLE);
							staticMapView.setImageBitmap(result);
						}
						// The screenshot is scheduled even when the download returned no bitmap,
						// as long as write permission is held.
						if (screenshotHelper.hasPermission(getActivity())) {
							scheduleScreenshot();
						}
					}
				});
	}

	private void scheduleScreenshot() {
		Handler handler = new Handler();
		// The 500 ms delay lets the view redraw with the newly set map image before it is
		// captured. The task does nothing if by then the view is destroyed or the fragment is not
		// visible.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getView() == null || !ManOverboardFragment.this.isVisible()) {
					return;
				}

				Bitmap screenshot = captureScreenshot();
				showNotification(screenshot);
			}
		}, 500L);
	}

	private String buildStaticMapUrl() {
		StaticMapUrlParser parser = new StaticMapUrlParser(getString(R.string.appCode));
		// The same dimension is used for width and height, so the requested map is square.
		int width = getResources().getDimensionPixelOffset(R.dimen.static_map_size);
		int height = getResources().getDimensionPixelOffset(R.dimen.static_map_size);
		return parser.buildCenterUrl(
				"nautical",
				bestLocation.getLatitude(), bestLocation.getLongitude(),
				width, height);
	}

}
