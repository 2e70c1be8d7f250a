/*
 * Pairs a consent with the listener that receives the user's decision.
 */
package core.eniro.com.view.gdpr.model;

public class ConsentEntry {

    private final Consent consent;
    private final ConsentListener listener;

    public ConsentEntry(Consent consent, ConsentListener listener) {
        this.consent = consent;
        this.listener = listener;
    }

    public Consent getConsent() {
        return consent;
    }

    public ConsentListener getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConsentEntry that = (ConsentEntry) o;

        // Equality and hash use only the consent key, so entries sharing a key are equal whatever
        // their listener.
        return consent.getKey().equals(that.getConsent().getKey());
    }

    @Override
    public int hashCode() {
        return consent.getKey().hashCode();
    }
}
