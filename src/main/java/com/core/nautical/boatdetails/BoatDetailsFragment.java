/*
 * Edits a boat's details and shows a boat photo. Five text fields are filled from
 * NauticalPreferences when the view is built, and each one is written back, keyed by its view id,
 * whenever it loses focus; pressing the keyboard action clears focus and so triggers that save.
 * The size, fuel and speed fields show their unit label only while they hold text. Tapping the
 * photo either asks for storage permission or opens an image-source chooser, and a MapLoadedEvent
 * on the app event bus also opens the chooser. Each onStart decodes a fixed file from the app's
 * private files directory on a background thread and shows it, or a placeholder.
 */
package com.core.nautical.boatdetails;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.controller.ImageCaptureController;
import com.core.nautical.event.MapLoadedEvent;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.SecretCodeHandler;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatDetailsFragment extends Fragment {

    private static final String FRAGMENT_TAG = "CORE_BOAT_DETAILS_FRAGMENT";

    /**
     * Kept across recreation through the saved-state bundle under photoPathKey, written in
     * onSaveInstanceState and read back in onActivityCreated.
     */
    private String currentPhotoPath;

    private String photoPathKey = "currentPhotoPath";

    private String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    private void setCurrentPhotoPath(String mCurrentPhotoPath) {
        DebugLog.logDebug(FRAGMENT_TAG, "Setting current path: %s", mCurrentPhotoPath);
        this.currentPhotoPath = mCurrentPhotoPath;
    }

    private SecretCodeHandler boatValidator;

    private EditText nameEditText;
    private EditText vhfEditText;
    private EditText sizeEditText;
    private EditText fuelEditText;
    private EditText speedEditText;
    private TextView sizeUnitLabel;
    private TextView fuelUnitLabel;
    private TextView speedUnitLabel;

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which launchImagePicker needs because
     * it starts an activity. The subscriber is registered in onCreate and unregistered in
     * onDestroy, so events are handled for the fragment's whole lifetime, even while it has no
     * view.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {
        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MapLoadedEvent event) {
            launchImagePicker();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boat_details_layout, container, false);

        // Fields are populated from preferences here, before the image task or any focus change
        // can run.
        bindViews(view);

        // Set onClick-listener for image
        ImageView imageView = (ImageView) view.findViewById(R.id.boat_image);
        setupImageClick(imageView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            DebugLog.logInfo(FRAGMENT_TAG, "saved instance bundle exists");
            // getString yields null when the key was never written, which leaves the path null.
            this.setCurrentPhotoPath(savedInstanceState.getString(photoPathKey));
        }
    }

    @Override
    public void onStart() {
        DebugLog.logInfo(FRAGMENT_TAG, "onStart");
        super.onStart();

        // Runs on every onStart, so the photo is re-read from disk after returning from another
        // activity such as the image chooser; the result is applied later through getView in
        // onPostExecute.
        loadBoatImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus rejects a second registration of the same subscriber with an exception, so
        // registration is skipped when it is already registered.
        if (!CoreApplication.getEventBus().isRegistered(eventSubscriber)) {
            CoreApplication.getEventBus().register(eventSubscriber);
        }

        boatValidator = new SecretCodeHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CoreApplication.getEventBus().unregister(eventSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        DebugLog.logDebug(FRAGMENT_TAG, "Saving value of mCurrentPhotoPath: %s",
                this.getCurrentPhotoPath());
        outState.putString(photoPathKey, this.getCurrentPhotoPath());
    }

    private void loadBoatImage() {
        // THREAD_POOL_EXECUTOR runs the decode in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                // The file always has the same fixed name and is
                // placed in the app-specific private storage area
                // (not visible to user).
                getActivity().getFilesDir() + "/seaview_nautical_boat_image.jpg");
    }

    private void bindViews(View rootView) {
        nameEditText = (EditText) rootView.findViewById(R.id.boat_name_edittext);
        vhfEditText = (EditText) rootView.findViewById(R.id.boat_vhf_edittext);
        sizeEditText = (EditText) rootView.findViewById(R.id.boat_size_edittext);
        fuelEditText = (EditText) rootView.findViewById(R.id.boat_fuel_edittext);
        speedEditText = (EditText) rootView.findViewById(R.id.boat_speed_edittext);
        sizeUnitLabel = (TextView) rootView.findViewById(R.id.boat_size_unit_label);
        fuelUnitLabel = (TextView) rootView.findViewById(R.id.boat_fuel_unit_label);
        speedUnitLabel = (TextView) rootView.findViewById(R.id.boat_speed_unit_label);

        // Only the name field uses validateListener; the other four use clearFocusListener. All
        // five share focusChangeListener, so each one saves on focus loss.
        bindValidatedField(nameEditText);
        bindField(vhfEditText);
        bindField(sizeEditText);
        bindField(fuelEditText);
        bindField(speedEditText);

        // The watcher reads the field's own text rather than s. Because the fields were already
        // populated above, it does not run for the stored values, so each label starts with
        // whatever visibility the layout gives it. GONE also removes the label from the layout
        // when the field is empty.
        sizeEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable v = sizeEditText.getText();

                if (v != null && v.length() > 0) {
                    sizeUnitLabel.setVisibility(View.VISIBLE);
                } else {
                    sizeUnitLabel.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }

        });

        fuelEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable v = fuelEditText.getText();

                if (v != null && v.length() > 0) {
                    fuelUnitLabel.setVisibility(View.VISIBLE);
                } else {
                    fuelUnitLabel.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }

        });

        speedEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable v = speedEditText.getText();

                if (v != null && v.length() > 0) {
                    speedUnitLabel.setVisibility(View.VISIBLE);
                } else {
                    speedUnitLabel.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Returning true consumes the action. Clearing focus fires focusChangeListener, which hides
     * the keyboard and saves the value.
     */
    private TextView.OnEditorActionListener clearFocusListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            v.clearFocus();
            return true;
        }
    };

    private TextView.OnEditorActionListener validateListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // When handleSecretCode returns true, the text is emptied before focus is cleared, so
            // the empty string is what then gets saved as the boat name.
            if (boatValidator.handleSecretCode(v.getText(), getContext())) {
                v.setText("");
            }
            // Hide keyboard when "Done" is pressed
            v.clearFocus();
            return true;
        }
    };

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The cast holds because this listener is attached only through bindField and
                // bindValidatedField, both of which take EditTexts.
                EditText editText = (EditText) v;
                // "Hide" keyboard when leaving field
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                String value = editText.getText().toString();
                // Saves on every focus loss, even when the text did not change.
                saveDetailValue(editText.getId(), value);
            }
        }
    };

    private void bindField(EditText editText) {
        populateField(editText);
        editText.setOnEditorActionListener(clearFocusListener);
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    private void bindValidatedField(EditText editText) {
        populateField(editText);
        editText.setOnEditorActionListener(validateListener);
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    private void populateField(EditText editText) {
        editText.setText(getDetailValue(editText.getId()));
    }

    /**
     * Each of the five bound ids maps to one preference getter, and any other id throws. A new
     * field therefore needs a branch here and in saveDetailValue.
     */
    private String getDetailValue(int viewId) {
        if (R.id.boat_fuel_edittext == viewId) {
            return getBoatPreferences().getBoatDetailFuel();
        } else if (R.id.boat_name_edittext == viewId) {
            return getBoatPreferences().getBoatDetailName();
        } else if (R.id.boat_size_edittext == viewId) {
            return getBoatPreferences().getBoatDetailSize();
        } else if (R.id.boat_vhf_edittext == viewId) {
            return getBoatPreferences().getBoatDetailVhf();
        } else if (R.id.boat_speed_edittext == viewId) {
            return getBoatPreferences().getBoatDetailSpeed();
        } else {
            throw new IllegalArgumentException("Boat detail for given view id was not found.");
        }
    }

    private void saveDetailValue(int viewId, String value) {
        if (R.id.boat_fuel_edittext == viewId) {
            getBoatPreferences().setBoatDetailFuel(value);
        } else if (R.id.boat_name_edittext == viewId) {
            getBoatPreferences().setBoatDetailName(value);
        } else if (R.id.boat_size_edittext == viewId) {
            getBoatPreferences().setBoatDetailSize(value);
        } else if (R.id.boat_vhf_edittext == viewId) {
            getBoatPreferences().setBoatDetailVhf(value);
        } else if (R.id.boat_speed_edittext == viewId) {
            getBoatPreferences().setBoatDetailSpeed(value);
        } else {
            throw new IllegalArgumentException("Boat detail for given view id was not found.");
        }
    }

    private void setupImageClick(final ImageView imageView) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verify if we have permission to write to external storage
                int permission = ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // When permission is missing, this tap only requests it and does not open the
                // picker. The request is made on the activity, so its result goes to the
                // activity's permission callback.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                } else {
                    launchImagePicker();
                }
            }
        });
    }

    private void launchImagePicker() {
        // The chooser offers the pick-image intent, with the camera intents added as extra initial
        // choices.
        Intent chooser = Intent.createChooser(ImageCaptureController.getPickImageIntent(),
                getString(R.string.select_image_source_title));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                ImageCaptureController.getCameraIntents(getActivity())
                        .toArray(new Parcelable[] {}));

        // Started from the activity with request code 100, so the picked image arrives in the
        // activity's onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(chooser, 100);
    }

    private NauticalPreferences boatPreferences;

    /**
     * Created lazily on first use with the current activity, so the first call needs the fragment
     * to be attached.
     */
    private NauticalPreferences getBoatPreferences() {
        if (this.boatPreferences == null) {
            this.boatPreferences = new NauticalPreferences(getActivity());
        }
        return this.boatPreferences;
    }

    /**
     * doInBackground decodes off the main thread; onPostExecute then applies the bitmap to the
     * views on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Captured when the task is constructed, which happens in loadBoatImage during onStart.
         */
        Context context = getActivity();

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeImage(params);
        }

        protected Bitmap decodeImage(String... params) {
            String imgPath = params[0];
            if (StringUtils.isBlank(imgPath)) {
                return null;
            }

            return decodeSampledBitmap(imgPath);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showImage(bitmap);
        }

        protected void showImage(Bitmap imageBitmap) {
            View rootView = getView();
            // If the view was destroyed before decoding finished, the result is dropped.
            if (rootView == null) {
                return;
            }
            ImageView imageView = (ImageView) rootView.findViewById(R.id.boat_image);
            TextView addImageText = ((TextView) rootView.findViewById(R.id.add_image_text));

            // Null comes from a blank path, a missing file or a caught decode failure, and shows
            // the upload placeholder with its prompt text.
            if (imageBitmap == null) {
                imageView.setBackgroundResource(R.drawable.upload_image_button);
                addImageText.setText(R.string.boat_detail_add_image);
            } else {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), imageBitmap);
                // Clears the placeholder background so it does not show behind the photo.
                imageView.setBackgroundResource(0);
                imageView.setImageDrawable(drawable);

                addImageText.setText("");
            }
        }

        private Bitmap decodeSampledBitmap(String imageSrcPath) {
            Bitmap decodedBitmap = null;
            AssetFileDescriptor fd = null;
            try {
                if (imageSrcPath.startsWith("/")) {
                    imageSrcPath = "file://" + imageSrcPath;
                }
                DebugLog.logDebug(FRAGMENT_TAG, "Set background with image file %s", imageSrcPath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode pass only fills outWidth and outHeight, without allocating
                // pixels.
                options.inJustDecodeBounds = true;

                fd = context.getContentResolver().openAssetFileDescriptor(
                        Uri.parse(imageSrcPath), "r");
                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

                // Calculate inSampleSize
                // Raw height and width of image
                final int height = options.outHeight;
                final int width = options.outWidth;
                options.inJustDecodeBounds = false;

                // Integer division picks the smaller ratio, so neither side falls below its
                // target. For a 1000x1600 image and a 300x400 target, the ratios are 1600/400=4
                // and 1000/300=3, giving 3. An image smaller than the target gives 0, which
                // BitmapFactory treats like 1, meaning full size.
                final int sampleSize = Math.min(height / getTargetHeight(), width
                        / getTargetWidth());

                options.inSampleSize = sampleSize;
                options.inPurgeable = true;

                // Load the scaled down version...
                decodedBitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null,
                        options);
            } catch (IllegalStateException e) {
                // Both caught failures are only logged, so the method returns null and the
                // placeholder is shown.
                DebugLog.logWarning(FRAGMENT_TAG, "Failed to resize image: %s", e.getMessage());
            } catch (FileNotFoundException e) {
                DebugLog.logWarning(FRAGMENT_TAG, "Boat detail image was not found at %s: %s",
                        imageSrcPath, e.getMessage());
            } finally {
                // Closes the descriptor on success and on failure alike; a close error is only
                // logged.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        DebugLog.logWarning(FRAGMENT_TAG, "Failed to close file descriptor: %s",
                                e.getMessage());
                    }
                }
            }

            return decodedBitmap;
        }

        /**
         * @return The resource-value for boat-detail image width
         */
        private int getTargetWidth() {
            return getResources().getDimensionPixelSize(R.dimen.boat_detail_image_width);
        }

        /**
         * @return The resource-value for boat-detail image height
         */
        private int getTargetHeight() {
            return getResources().getDimensionPixelSize(R.dimen.boat_detail_image_height);
        }
    }

}
