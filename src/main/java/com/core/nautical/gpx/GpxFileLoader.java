/*
 * Wraps GPX loading in an Observable that does its work on subscription, on whatever thread
 * subscribes. It rejects files over the size limit, reads the uri through a BOM-stripping stream,
 * and parses the XML into Gpx. It then validates the result against the limits, converts routes
 * and tracks, and emits one GpxContent. Runtime exceptions thrown inside call reach the
 * subscriber's onError through RxJava's subscribe, while an IOException is passed on explicitly.
 */
package com.core.nautical.gpx;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.core.nautical.gpx.error.EmptyGpxException;
import com.core.nautical.gpx.error.GpxException;
import com.core.nautical.gpx.error.GpxTooLargeException;
import com.core.nautical.gpx.error.WaypointImportException;
import com.core.nautical.gpx.model.GpxContent;
import com.core.nautical.gpx.parser.DateTimeConverter;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.gpx.parser.validation.GpxErrorMessages;
import com.core.nautical.gpx.parser.validation.GpxLimitChecker;
import com.core.nautical.gpx.parser.validation.ValidationResult;
import com.core.nautical.util.CollectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okio.Okio;
import okio.Source;
import rx.Observable;
import rx.Subscriber;

/**
 * Loads a given GPX file, verifies its size and parse-ability, and then converts it to relevant
 * domain models.
 */
public class GpxFileLoader implements GpxLoader {

    /**
     * The field is the limit checker. It supplies the size check, the validation of parsed content
     * and the limits quoted in error messages.
     */
    private GpxLimitChecker parserFactory;

    public GpxFileLoader(GpxLimitChecker parserFactory) {
        this.parserFactory = parserFactory;
    }

    @Override
    public Observable<GpxContent> load(final Context context, final Uri uri) {
        return Observable.create(new Observable.OnSubscribe<GpxContent>() {
            @Override
            public void call(Subscriber<? super GpxContent> subscriber) {
                ContentResolver resolver = context.getContentResolver();

                // The size is checked before the stream is opened, so an oversized file is never
                // read.
                if (!parserFactory.isWithinSizeLimit(uri, resolver)) {
                    throw new GpxTooLargeException();
                }

                InputStream inputStream = null;
                try {
                    inputStream = resolver.openInputStream(uri);
                    // Strips a leading byte order mark so it never reaches the XML reader ahead of
                    // the prolog.
                    InputStream bomInputStream = new org.apache.commons.io.input.BOMInputStream(inputStream);

                    Source source = Okio.source(bomInputStream);

                    // Parses the stream into an instance of the Gpx class.
                    Gpx gpx = new com.tickaroo.tikxml.TikXml.Builder()
                            .exceptionOnUnreadXml(false)
                            .addTypeConverter(org.threeten.bp.ZonedDateTime.class, new DateTimeConverter())
                            .build()
                            .read(Okio.buffer(source), Gpx.class);

                    // A validation failure becomes a localized message, carried by GpxException,
                    // which GpxImporter shows unchanged.
                    ValidationResult validationResult = parserFactory.validate(gpx);
                    if (!validationResult.isValid()) {
                        String errorMessage = GpxErrorMessages.getErrorMessage(validationResult.getErrorCode(), parserFactory, context);
                        throw new GpxException(errorMessage);
                    }

                    GpxParser converter = new GpxParser();
                    List<GpxRoute> convertedRoutes = converter.parseRoutes(gpx);
                    List<GpxTrack> convertedTracks = converter.parseTracks(gpx);

                    // A file counts as empty only when it has no routes, no tracks and no
                    // waypoints. A file with only waypoints raises WaypointImportException
                    // instead, since GpxContent carries routes and tracks alone.
                    if (CollectionUtils.isEmpty(convertedRoutes) && CollectionUtils.isEmpty(convertedTracks)) {
                        if (CollectionUtils.isEmpty(gpx.getWpt())) {
                            throw new EmptyGpxException();
                        } else {
                            throw new WaypointImportException();
                        }
                    }

                    subscriber.onNext(new GpxContent(convertedRoutes, convertedTracks));
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // Closing the resolver's stream in finally releases it whether parsing
                    // succeeded, hit an IOException or threw a runtime exception.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                subscriber.onCompleted();
            }
        });
    }
}
