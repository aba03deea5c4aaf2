// Stand-in for the Play billing library, not served here: one of the account's purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    final long time = System.currentTimeMillis();

    public Purchase(String sku, String orderId, String token) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    /** Order id. */
    public String a() {
        return orderId;
    }

    /** Purchase state: 1, purchased. */
    public int c() {
        return 1;
    }

    /** Purchase token. */
    public String d() {
        return token;
    }

    /** Acknowledged: no, it is consumed instead. */
    public boolean g() {
        return false;
    }
}
