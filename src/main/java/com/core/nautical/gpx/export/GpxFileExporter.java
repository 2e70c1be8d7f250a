/*
 * Writes a Gpx model as XML into the public Downloads directory and emits the resulting path once,
 * then completes. The work is lazy: nothing is written until something subscribes. Each
 * subscription builds a fresh TikXml writer and a fresh time-stamped file name. Two subscriptions
 * in the same second therefore target the same file.
 */
package com.core.nautical.gpx.export;

import android.os.Environment;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.gpx.export.error.GpxWriteException;
import com.core.nautical.gpx.export.model.GpxFileContent;
import com.core.nautical.gpx.parser.DateTimeConverter;
import com.core.nautical.gpx.parser.model.Gpx;
import com.selvimex.core.android.util.log.DebugLog;
import com.tickaroo.tikxml.TikXml;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;
import rx.Subscriber;

public class GpxFileExporter implements GpxExporter {

    public static final String TAG = "com.core.nautical.gpx.b.f.a";

    @Override
    public Observable<GpxFileContent> export(final Gpx gpx) {

        return Observable.create(new Observable.OnSubscribe<GpxFileContent>() {
            @Override
            public void call(Subscriber<? super GpxFileContent> subscriber) {

                // The ZonedDateTime converter is registered so that the model's date-time fields
                // can be written as XML text.
                TikXml tikXml = new TikXml.Builder()
                        .addTypeConverter(ZonedDateTime.class, new DateTimeConverter())
                        .build();

                String fileName = buildFileName();

                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + fileName;

                File file = new File(filePath);

                try {
                    // Okio.sink opens the file for writing without append, so an existing file
                    // with the same name is truncated.
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        tikXml.write(sink, gpx);
                    } finally {
                        // Closing in finally flushes the buffered bytes and releases the file
                        // handle even when tikXml.write fails. Without it the file could be left
                        // incomplete.
                        sink.close();
                    }

                } catch (IOException e) {
                    DebugLog.logError(TAG, "Error while writing GPX file", e);
                    // The IOException is logged and replaced by GpxWriteException. Thrown from
                    // OnSubscribe.call, RxJava routes it to the subscriber's onError, so onNext is
                    // skipped.
                    throw new GpxWriteException();
                }

                // The full absolute path is emitted, and only after the sink has closed without
                // error.
                subscriber.onNext(new GpxFileContent(filePath));
                subscriber.onCompleted();
            }
        });
    }

    private String buildFileName() {
        // The pattern gives eight date digits, a hyphen, then six time digits, taken from local
        // time with no zone. The name becomes the gpx_creator string plus "_" plus that stamp plus
        // ".gpx".
        String time = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").format(
                LocalDateTime.now());

        return NauticalCoreApplication.getInstance().getString(R.string.gpx_creator) + "_" + time + ".gpx";
    }
}
