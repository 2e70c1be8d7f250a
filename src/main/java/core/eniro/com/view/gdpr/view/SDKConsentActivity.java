/*
 * Walks the user through registered consents one screen at a time. Subclasses fill the registry in
 * initRegistry. Each decision goes to the entry's listener, the entry is removed, and the next
 * remaining consent is shown. onAllDecided runs once the registry is empty. A new registry is
 * built in every onCreate.
 */
package core.eniro.com.view.gdpr.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import core.eniro.com.view.R;
import core.eniro.com.view.gdpr.model.Consent;
import core.eniro.com.view.gdpr.model.ConsentEntry;
import core.eniro.com.view.gdpr.registry.ConsentRegistry;

abstract public class SDKConsentActivity extends FragmentActivity implements ConsentDecisionListener {

    private final static String TAG = SDKConsentActivity.class.getCanonicalName();

    private ConsentRegistry registry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initRegistry runs before the first screen, so its registration order sets the sequence.
        registry = new ConsentRegistry();
        initRegistry(registry);
        setContentView(R.layout.consent_activity);

        showNextConsent();
    }

    protected abstract void initRegistry(ConsentRegistry registry);


    @Override
    public void onConsentDecision(String key, boolean accepted) {
        ConsentEntry entry = registry.getEntry(key);
        if (entry != null) {
            // Unknown keys are ignored; the listener runs before removal and before the next
            // screen appears.
            entry.getListener().onDecision(accepted);
            registry.unregister(entry);
            showNextConsent();
        }
    }

    private void showNextConsent() {
        // Also reached at once when initRegistry registered nothing.
        if (registry.getEntries().isEmpty()) {
            onAllDecided();
            return;
        }

        Consent consent = registry.getEntries().entrySet().iterator().next().getValue().getConsent();

        // Consents that need a decision get accept and decline; the others get the accept-only
        // screen.
        BaseConsentFragment consentFragment = consent.needsDecision() ?
                ConsentFragment.newInstance(consent) : InfoConsentFragment.newInstance(consent);

        FragmentTransaction facFragTransaction = getSupportFragmentManager().beginTransaction();
        facFragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Replacing the container keeps a single consent screen on display at a time.
        facFragTransaction.replace(R.id.consent_fragment_containers, consentFragment);
        facFragTransaction.commit();
    }

    protected abstract void onAllDecided();
}
