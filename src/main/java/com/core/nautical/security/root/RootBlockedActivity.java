/*
 * Screen shown when a rooted device is blocked. It shows a layout whose OK button closes it. When
 * it is created, it dumps the device log and sends matching root-check lines to the crash reporter
 * as one error. onCreate sets the layout before looking up the button and then calls
 * reportRootLogs on the main thread. A small map caches view lookups by id.
 */
package com.core.nautical.security.root;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.core.nautical.R;
import com.core.nautical.CrashReporter;

import core.eniro.com.view.generic.ClickableTextView;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public final class RootBlockedActivity extends Activity {
    /**
     * A log line is reported only if it contains this text, checked case-sensitively.
     */
    private final String rootTag = "RootBeer";
    /**
     * Lines containing this text are skipped even when they also contain the root tag.
     */
    private final String hockeyTag = "HockeyApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooted_device_activity);
        ((ClickableTextView) _$_findCachedViewById(R.id.ok_btn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        }));
        reportRootLogs();
    }

    public final void reportRootLogs() {
        try {
            // logcat -d dumps the current buffer and exits, so readLine eventually returns null
            // and the loop ends. *:V includes every tag at verbose level.
            InputStream inputStream = Runtime.getRuntime().exec("logcat -d *:V").getInputStream();
            Reader inputReader = (Reader)(new InputStreamReader(inputStream));
            BufferedReader reader = new BufferedReader(inputReader);
            StringBuilder fileContent = (new StringBuilder());

            for(String line = reader.readLine();line != null;line = reader.readLine()) {
                CharSequence lineText = (CharSequence)line;
                if(StringsKt.contains(lineText, (CharSequence)this.rootTag, false) && !StringsKt.contains(lineText, (CharSequence)this.hockeyTag, false)) {
                    // Matched lines are appended with no separator, so the reported text is the
                    // lines run together.
                    fileContent.append(line);
                }
            }

            if(org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence)fileContent)) {
                // The text is wrapped in an Error so the crash reporter gets it as an exception
                // message. Nothing is reported when no line matched.
                Throwable rootError = (Throwable)(new Error(fileContent.toString()));
                CrashReporter.reportException(rootError);
            }
        } catch (Throwable thrown) {
            // Any failure, such as an IOException from exec or reading, is rethrown unchecked and
            // leaves onCreate.
            throw rethrow(thrown);
        }

    }

    private HashMap _$_findViewCache;

    /**
     * The first lookup for an id calls findViewById, and later calls are served from the map. A
     * null result is stored, but it reads as missing, so it is looked up again next time.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
