// Stand-in for the Play billing library, not served here: details made from the SKU id alone.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    /** Description. */
    public String a() {
        return sku;
    }

    /** Price: none, as there is no price list. */
    public String c() {
        return "";
    }

    /** SKU id. */
    public String d() {
        return sku;
    }

    /** Title. */
    public String e() {
        return sku;
    }
}
