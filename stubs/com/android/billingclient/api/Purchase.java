// Stand-in for the Play billing library, not served here: one of the account's purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    final long time = System.currentTimeMillis();

    /**
     * Built from SKU, order and token, not from the Play library's JSON and signature; time is the
     * moment of creation.
     */
    public Purchase(String sku, String orderId, String token) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getOrderId() {
        return orderId;
    }

    /** 1: purchased. */
    public int getPurchaseState() {
        return 1;
    }

    public String getPurchaseToken() {
        return token;
    }

    /** No: it is consumed instead. */
    public boolean isAcknowledged() {
        return false;
    }
}
