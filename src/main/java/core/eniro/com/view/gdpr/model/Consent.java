/*
 * Parcelable consent with a key, a display message and a must-decide flag.
 */
package core.eniro.com.view.gdpr.model;

import android.os.Parcelable;
import android.text.Spannable;

public interface Consent extends Parcelable {

    String getKey();
    Spannable getMessage();
    boolean needsDecision();
}
