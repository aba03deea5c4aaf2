/*
 * Reports a new premium upgrade, then completion of each history check.
 */
package billing;

public interface PremiumListener {
    void onComplete();
    void onPremiumChanged(boolean premium);
}
