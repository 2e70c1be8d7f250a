/*
 * Fills a ship detail panel from one FeaturesExtended record and reports panel actions to a
 * ShipInfoListener. showFeatures writes the header, speed and heading, dimensions, last-seen time,
 * position and details into the bound views. The first time after construction or reset(), it also
 * swaps the progress placeholder for the property area. It then reads the favourite state from
 * Realm. The last shown properties are kept so that favourite toggles from
 * FavoriteButtonController can be forwarded along with them. Tapping the header or the MMSI posts
 * an MmsiHolder on the event bus, and release() unsubscribes the favourite controller.
 */
package com.core.nautical.ais.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.ais.favorite.FavoriteButtonController;
import com.core.nautical.ais.holders.MmsiHolder;
import com.core.nautical.ais.model.extended.FeaturesExtended;
import com.core.nautical.ais.model.extended.PropertiesExtended;
import com.core.nautical.ais.shiptype.CountryFlags;
import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.LocationTextStyler;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.util.DateUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ShipInfoPanel implements FavoriteButtonController.FavoriteListener {

    private View header;
    private View infoProgressContainer;
    private View propertiesContainer;
    private TextView latText;
    private TextView lonText;
    private ImageView flagView;
    private TextView nameText;
    private TextView typeText;
    private TextView navStatusText;
    private TextView speedText;
    private TextView headingText;
    private TextView lengthText;
    private TextView widthText;
    private TextView draftText;
    private TextView etaText;
    private TextView callsignText;
    private TextView mmsiText;
    private TextView imoText;
    private TextView destinationText;
    private TextView lastUpdateText;
    private TextView closeButton;

    private FavoriteButtonController favoriteHelper;

    private final ShipInfoListener listener;
    /**
     * True until properties are first revealed. reset() sets it back, so the next showFeatures
     * animates the swap again.
     */
    private boolean pendingReveal = true;
    /**
     * Properties from the last showFeatures call. While this is null, onFavoriteChanged forwards
     * nothing.
     */
    private PropertiesExtended properties;
    /**
     * When false, the paper-boat views are never written or made visible by this class.
     */
    private final boolean showPaperBoat;

    // paper boat stat
    private View paperBoatContainer;
    private TextView paperBoatWidthText;
    private TextView paperBoatLengthText;
    private TextView paperBoatDraftText;

    public ShipInfoPanel(View container, ShipInfoListener listener) {
        // Shows the paper-boat stats by default.
        this(container, listener, true);
    }

    public ShipInfoPanel(View container, ShipInfoListener listener, boolean showPaperBoat) {
        this.showPaperBoat = showPaperBoat;
        // Views, including favoriteHelper, are bound before the listener is stored. The close
        // handler reads the field at click time, so with a null listener a tap does nothing.
        bindViews(container);
        this.listener = listener;
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (ShipInfoPanel.this.listener != null) {
                    ShipInfoPanel.this.listener.onClose();
                }
            }
        });
    }

    private void bindViews(View view) {
        header = view.findViewById(R.id.ais_header);
        infoProgressContainer = view.findViewById(R.id.ais_info_progress_container);
        propertiesContainer = view.findViewById(R.id.ais_properties_container);
        flagView = (ImageView) view.findViewById(R.id.ais_flag);
        nameText = (TextView) view.findViewById(R.id.ais_ship_name);
        typeText = (TextView) view.findViewById(R.id.ais_type);
        navStatusText = (TextView) view.findViewById(R.id.ais_nav_status);
        closeButton = (TextView) view.findViewById(R.id.ais_close_btn);
        speedText = (TextView) view.findViewById(R.id.ais_speed);
        headingText = (TextView) view.findViewById(R.id.ais_heading);
        lengthText = (TextView) view.findViewById(R.id.ais_length);
        widthText = (TextView) view.findViewById(R.id.ais_width);
        draftText = (TextView) view.findViewById(R.id.ais_draft);
        latText = (TextView) view.findViewById(R.id.ais_lat);
        lonText = (TextView) view.findViewById(R.id.ais_lon);
        etaText = (TextView) view.findViewById(R.id.ais_eta);
        callsignText = (TextView) view.findViewById(R.id.ais_callsign);
        mmsiText = (TextView) view.findViewById(R.id.ais_mmsi);
        imoText = (TextView) view.findViewById(R.id.ais_imo);
        destinationText = (TextView) view.findViewById(R.id.ais_destination);
        lastUpdateText = (TextView) view.findViewById(R.id.ais_last_update);

        // paper boat stuff
        paperBoatContainer = view.findViewById(R.id.ais_paper_boat_container);
        paperBoatWidthText = (TextView) view.findViewById(R.id.ais_paper_boat_width);
        paperBoatLengthText = (TextView) view.findViewById(R.id.ais_paper_boat_length);
        paperBoatDraftText = (TextView) view.findViewById(R.id.ais_paper_boat_draft);

        favoriteHelper = new FavoriteButtonController(view, this);
    }

    public void showFeatures(final FeaturesExtended features) {
        // A record without properties leaves every view as it was. A missing geometry on its own
        // only blanks the position.
        if (features == null || features.getProperties() == null) {
            return;
        }
        properties = features.getProperties();
        updateHeader(features.getProperties());
        updateSpeedHeading(features.getProperties());
        updateDimensions(features.getProperties());
        updateLastUpdate(features.getProperties());
        updatePosition(features);
        updateDetails(features.getProperties());
        // Runs before the favourite lookup, so the panel is already revealed when the Realm query
        // runs.
        revealProperties();
        // The favourite state is read from Realm each time a ship is shown, not cached.
        favoriteHelper.setFavorite(isStored(features.getProperties().getMmsi()));
    }

    private boolean isStored(int mmsi) {
        Realm realm = RealmProvider.getRealm();
        // FavoriteSuggestion stores the MMSI as text, so the int is converted first, e.g.
        // 123456789 becomes "123456789".
        RealmResults<FavoriteSuggestion> result = realm.where(FavoriteSuggestion.class).equalTo("mmsi", String.valueOf(mmsi)).findAll();
        boolean isFavorite = (result != null && result.size() > 0);
        // The realm is closed before returning; only the boolean leaves this method.
        realm.close();
        return isFavorite;
    }

    private void updateHeader(final PropertiesExtended properties) {
        nameText.setText(properties.getName());
        setFlagIcon(properties.getMmsi());
        updateTypeStatus(properties);
    }

    private void updateTypeStatus(final PropertiesExtended properties) {
        Resources res = NauticalCoreApplication.getInstance().getApplicationContext().getResources();
        // The formatted template is split at the first colon, and the part before it is shown in
        // bold.
        LocationTextStyler.setBoldPrefixText(res.getString(R.string.ais_type_template,
                properties.getShipType()), ":", typeText);
        LocationTextStyler.setBoldPrefixText(res.getString(R.string.ais_status_template,
                properties.getNavStatus()), ":", navStatusText);
    }

    private void updateSpeedHeading(PropertiesExtended properties) {
        // Locale.US keeps a dot as the decimal mark, e.g. an sog of 12.34 is formatted as "12.3".
        LocationTextStyler.setCommaSeparatedText(
                String.format(Locale.US,"%.1f",properties.getSog()), ",", speedText);
        // A heading of 270 shows as "270°".
        headingText.setText(String.format("%d\u00B0", properties.getHeading()));
    }

    private void updateDimensions(final PropertiesExtended properties) {
        // Length is bow plus stern and width is port plus starboard, e.g. 120 + 30 gives "150m". A
        // sum of 0 shows an em dash.
        final int length = properties.getDimensionToBow() + properties.getDimensionToStern();
        final int width = properties.getDimensionToPort() + properties.getDimensionToStarboard();
        final double draft = properties.getDraught();

        final String lengthString = length != 0 ? String.format("%dm", length) : "\u2014";
        final String widthString = width != 0 ? String.format("%dm", width) : "\u2014";
        // A draught of 7.2 shows as "7.2m", and exactly 0 shows an em dash.
        final String draftString = draft != 0 ? String.format("%.1fm", properties.getDraught()) : "\u2014";
        lengthText.setText(lengthString);
        widthText.setText(widthString);
        draftText.setText(draftString);

        // paper boat
        if (showPaperBoat) {
            paperBoatContainer.setVisibility(View.VISIBLE);
            paperBoatLengthText.setText(lengthString);
            paperBoatWidthText.setText(widthString);
            paperBoatDraftText.setText(draftString);
        }
    }

    private void updateLastUpdate(final PropertiesExtended properties) {
        // New formatters are created on each call. Both use UTC, and the parse pattern treats Z as
        // a literal character, so the stored time is read as UTC.
        SimpleDateFormat aisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm z", Locale.US);
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        aisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date lastSeen = aisFormat.parse(properties.getTime());
            // The relative text is computed from the parsed time in milliseconds, and the absolute
            // text shows the same instant with the UTC zone name.
            String relativeLastSeen = DateUtils.formatTimeAgo(NauticalCoreApplication.getInstance(), lastSeen.getTime());
            String absoluteLastSeen = displayFormat.format(lastSeen);
            lastUpdateText.setText(NauticalCoreApplication.getInstance().getString(R.string.ais_last_update_template,
                    relativeLastSeen, absoluteLastSeen));
        } catch (ParseException e) {
            e.printStackTrace();
            lastUpdateText.setText("\u2014");
        }
    }

    private void updateDetails(final PropertiesExtended properties) {
        etaText.setText(properties.getEta());
        callsignText.setText(properties.getCallSign());
        // The IMO is shown as plain digits, including 0 if that is the stored value.
        imoText.setText(String.valueOf(properties.getImo()));
        destinationText.setText(properties.getDestination());

        final int mmsi = properties.getMmsi();
        mmsiText.setText(String.valueOf(mmsi));
        // Rebound on every update so that taps refer to the ship currently shown.
        bindMmsiClick(mmsi);
    }

    /**
     * The MMSI text and the header both post an MmsiHolder for this MMSI. Rebinding on every update
     * replaces the listeners, so clicks carry the ship shown last.
     */
    private void bindMmsiClick(final int mmsi) {
        mmsiText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CoreApplication.getEventBus().post(new MmsiHolder(mmsi));
            }
        });
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreApplication.getEventBus().post(new MmsiHolder(mmsi));
            }
        });
    }

    private void updatePosition(final FeaturesExtended feature) {
        String lat, lon;
        if (feature.getGeometry() == null) {
            lat = lon = "\u2014";
        } else {
            List<Double> coordinates = feature.getGeometry().getCoordinates();
            // The coordinate list is read with longitude at index 0 and latitude at index 1; each
            // is shown in degrees, minutes and seconds.
            double latValue = coordinates.get(1), lonValue = coordinates.get(0);
            lat = CoordinateFormatter.formatDms(latValue);
            lon = CoordinateFormatter.formatDms(lonValue);
        }
        latText.setText(lat);
        lonText.setText(lon);
    }

    private void revealProperties() {
        // Only the first showFeatures call after construction or reset() animates; later calls
        // just update the text.
        if (!pendingReveal) {
            return;
        }
        pendingReveal = false;
        // The progress placeholder fades out over 200 ms and is then set to GONE so it no longer
        // takes layout space.
        infoProgressContainer.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                infoProgressContainer.setVisibility(View.GONE);
            }
        });
        // The properties become VISIBLE as soon as the 300 ms fade-in starts.
        propertiesContainer.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                propertiesContainer.setVisibility(View.VISIBLE);
            }

        }).start();
    }

    private void setFlagIcon(final int mmsi) {
        int iconId = CountryFlags.getFlagResource(mmsi);
        // A resource id of 0 means no flag exists for this MMSI. The view is then removed, so a
        // previous ship's flag is not left showing.
        if (iconId == 0) {
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageResource(iconId);
        }
    }

    public void reset() {
        // show the progress again and hide the properties until new ones are shown
        pendingReveal = true;
        // Applied immediately, without animation, so the panel can be reused for another ship.
        infoProgressContainer.setVisibility(View.VISIBLE);
        infoProgressContainer.setAlpha(1);
        propertiesContainer.setVisibility(View.GONE);
        propertiesContainer.setAlpha(0);
    }

    //------- FAVORITE ---------//
    @Override
    public void onFavoriteChanged(boolean isFavorite) {
        // Toggles that arrive before any ship has been shown are dropped.
        if (listener != null && properties != null) {
            listener.onPanelToggled(isFavorite, properties);
        }

    }

    public void release() {
        // Call this when the panel is discarded, so the favourite controller stops receiving
        // events.
        favoriteHelper.unsubscribe();
    }

    /**
     * Receives favourite toggles together with the current properties, and close-button taps.
     */
    public interface ShipInfoListener {
        public void onPanelToggled(boolean isFavorite, PropertiesExtended properties);
        public void onClose();
    }

}
