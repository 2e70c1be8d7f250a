/*
 * Ordered store of consent entries keyed by consent key.
 */
package core.eniro.com.view.gdpr.registry;

import core.eniro.com.view.gdpr.model.Consent;
import core.eniro.com.view.gdpr.model.ConsentEntry;
import core.eniro.com.view.gdpr.model.ConsentListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConsentRegistry {

    private Map<String, ConsentEntry> entries;

    public ConsentRegistry() {
            // LinkedHashMap keeps registration order, which decides which consent is shown next.
            entries = new LinkedHashMap<>();
    }

    public void register(Consent consent, ConsentListener listener){
        // A key that is already registered is ignored, so the first registration and its listener
        // win.
        if (entries.get(consent.getKey()) != null) return;
        entries.put(consent.getKey(), new ConsentEntry(consent, listener));
    }

    public void unregister(ConsentEntry entry){
        if (entries.get(entry.getConsent().getKey()) == null)  return;
        entries.remove(entry.getConsent().getKey());
    }

    public Map<String, ConsentEntry> getEntries() {
        // Returns the live map, not a copy.
        return entries;
    }

    public ConsentEntry getEntry(String key) {
        return entries.get(key);
    }
}
