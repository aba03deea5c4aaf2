// Stand-in for the Play billing library, not served here: details made from the SKU id alone.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getDescription() {
        return sku;
    }

    /** None, as there is no price list. */
    public String getPrice() {
        return "";
    }

    public String getSku() {
        return sku;
    }

    /**
     * Title and description echo the SKU; Play uses the listing's text.
     */
    public String getTitle() {
        return sku;
    }
}
