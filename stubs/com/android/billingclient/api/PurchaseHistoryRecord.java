// Stand-in for the Play billing library, not served here: the record of one of the account's purchases.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    /**
     * Reuses a Purchase's SKU, time and token; Play builds records from JSON.
     */
    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public ArrayList<String> getSkus() {
        return purchase.getSkus();
    }

    public long getPurchaseTime() {
        return purchase.time;
    }

    /** One item per purchase. */
    public int getQuantity() {
        return 1;
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }
}
