/*
 * Accept-only consent screen, used for consents that do not need a decision; tapping accept still
 * reports a decision to the host.
 */
package core.eniro.com.view.gdpr.view;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eniro.com.view.R;
import core.eniro.com.view.gdpr.model.Consent;
import core.eniro.com.view.text.ClickableTextView;

public class InfoConsentFragment extends BaseConsentFragment {

    private TextView titleView;
    private TextView messageView;
    private ClickableTextView acceptView;

    public static InfoConsentFragment newInstance(Consent consent) {
        InfoConsentFragment fragment = new InfoConsentFragment();
        putConsent(fragment, consent);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.consent_info_fragment, container, false);
        acceptView = (ClickableTextView) v.findViewById(R.id.consent_view_accept);
        // The only action on this screen, so it can only report acceptance.
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDecision(true);
            }
        });

        titleView = (TextView) v.findViewById(R.id.consent_view_title);
        titleView.setText(consent.getKey());

        messageView = (TextView) v.findViewById(R.id.consent_view_message);
        messageView.setText(consent.getMessage());
        // Makes clickable spans in the message respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        return v;
    }
}
