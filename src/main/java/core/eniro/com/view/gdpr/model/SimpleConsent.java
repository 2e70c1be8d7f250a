/*
 * Plain-text consent: the message comes from a string, and the required flag decides whether the
 * user must choose.
 */
package core.eniro.com.view.gdpr.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;

public class SimpleConsent implements Consent {

    protected String key;
    protected String text;
    protected boolean required;
    protected Spannable spannableText;

    public SimpleConsent(String key, String text, boolean required) {
        this.key = key;
        this.text = text;
        this.required = required;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Spannable getMessage() {
        // Built on first use and cached; subclasses can override createSpannable to add spans.
        if (spannableText == null) {
            spannableText = createSpannable();
        }
        return spannableText;
    }

    protected Spannable createSpannable() {
        return new SpannableString(text);
    }

    @Override
    public boolean needsDecision() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as key, text, then required as one byte; the Parcel constructor must read them
        // back in the same order. The cached spannable is not written and is rebuilt on demand.
        dest.writeString(this.key);
        dest.writeString(this.text);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
    }

    protected SimpleConsent(Parcel in) {
        this.key = in.readString();
        this.text = in.readString();
        this.required = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SimpleConsent> CREATOR = new Parcelable.Creator<SimpleConsent>() {
        @Override
        public SimpleConsent createFromParcel(Parcel source) {
            return new SimpleConsent(source);
        }

        @Override
        public SimpleConsent[] newArray(int size) {
            return new SimpleConsent[size];
        }
    };
}
