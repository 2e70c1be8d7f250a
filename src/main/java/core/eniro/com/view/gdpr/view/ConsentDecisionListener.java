/*
 * Host callback telling which consent key was decided and how.
 */
package core.eniro.com.view.gdpr.view;

public interface ConsentDecisionListener {
    void onConsentDecision(String key, boolean consented);
}
