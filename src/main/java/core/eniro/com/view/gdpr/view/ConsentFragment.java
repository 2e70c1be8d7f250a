/*
 * Consent screen with accept and decline buttons, which SDKConsentActivity uses for consents that
 * need a decision.
 */
package core.eniro.com.view.gdpr.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eniro.com.view.R;
import core.eniro.com.view.gdpr.model.Consent;
import core.eniro.com.view.gdpr.registry.ConsentRegistry;
import core.eniro.com.view.text.ClickableTextView;

public class ConsentFragment extends BaseConsentFragment {

    private TextView titleView;
    private TextView messageView;
    private ClickableTextView acceptView, cancelView;

    public final static String REGISTRY_CLASS_NAME = ConsentRegistry.class.getCanonicalName();

    /**
     * Use this factory rather than the constructor, so the consent is stored in the arguments that
     * onCreate reads.
     */
    public static ConsentFragment newInstance(Consent consent) {
        ConsentFragment fragment = new ConsentFragment();
        putConsent(fragment, consent);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.consent_fragment, container, false);
        acceptView = (ClickableTextView) v.findViewById(R.id.consent_view_accept);
        // Accept reports true and cancel reports false, both through notifyDecision to the host
        // activity.
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDecision(true);
            }
        });

        cancelView = (ClickableTextView) v.findViewById(R.id.consent_view_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDecision(false);
            }
        });

        titleView = (TextView) v.findViewById(R.id.consent_view_title);
        messageView = (TextView) v.findViewById(R.id.consent_view_message);

        // consent was set in onCreate, which runs before this; the title shows the raw key and the
        // message keeps any spans getMessage built.
        titleView.setText(consent.getKey());
        messageView.setText(consent.getMessage());

        return v;
    }
}
