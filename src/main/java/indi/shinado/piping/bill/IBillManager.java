/*
 * Contract for billing: product lookup, starting a purchase with a callback, and pause and resume
 * hooks.
 */
package indi.shinado.piping.bill;

import java.util.List;

public interface IBillManager {
    void query(List<String> skuItems, String type, SkusQueryCallback callback);

    void onPause();

    void onResume();

    boolean startPurchase(String sku, PurchaseItemCallback callback);
}
