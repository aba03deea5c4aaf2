/*
 * Immutable message carrying the new premium flag; the tests receive it through EventBus.
 */
package com.ss.berris.events;

public class PremiumChangedEvent {
    public final boolean premium;

    public PremiumChangedEvent(boolean premium) {
        this.premium = premium;
    }
}
