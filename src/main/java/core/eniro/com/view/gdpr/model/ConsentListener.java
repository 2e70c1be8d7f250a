/*
 * Callback receiving the user's accept or decline for one consent.
 */
package core.eniro.com.view.gdpr.model;

public interface ConsentListener {

    void onDecision(boolean consented);
}
