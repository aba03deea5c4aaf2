// Stand-in for the Play billing library, not served here: the record of one of the account's purchases.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public ArrayList<String> getSkus() {
        return purchase.getSkus();
    }

    /** Purchase time. */
    public long a() {
        return purchase.time;
    }

    /** Order id. */
    public String b() {
        return purchase.a();
    }

    /** Purchase token. */
    public String c() {
        return purchase.d();
    }
}
