/*
 * Base for fragments that show one consent and report the user's decision to their host activity.
 */
package core.eniro.com.view.gdpr.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import core.eniro.com.view.gdpr.model.Consent;

public abstract class BaseConsentFragment  extends Fragment {

    public static final String CLASS_NAME = BaseConsentFragment.class.getCanonicalName();
    private final static String CONSENT_ARG_KEY = CLASS_NAME + ".SDK_CONFIG_KEY";

    protected ConsentDecisionListener decisionListener;
    protected Consent consent;

    protected static void putConsent(BaseConsentFragment fragment, Consent jsonString) {
        Bundle args = new Bundle();
        // The consent travels in the arguments bundle, so it is restored when the fragment is
        // recreated; onCreate reads it back.
        args.putParcelable(CONSENT_ARG_KEY, jsonString);
        fragment.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consent = getArguments().getParcelable(CONSENT_ARG_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ConsentDecisionListener; attaching to any other host throws.
        if (context instanceof ConsentDecisionListener) {
            this.decisionListener = (ConsentDecisionListener) context;
        } else {
            throw new RuntimeException("Consent fragment needs activity that implements OnSDKDecisionMade interface");
        }
    }

    /**
     * Reports the decision under the consent's key; does nothing while no host listener is set.
     */
    protected void notifyDecision(boolean consented) {
        if (decisionListener != null) {
            decisionListener.onConsentDecision(consent.getKey(), consented);
        }
    }
}
