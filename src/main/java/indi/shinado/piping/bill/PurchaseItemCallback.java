/*
 * Reports one purchase's outcome: bought, or cancelled with an error code.
 */
package indi.shinado.piping.bill;

public interface PurchaseItemCallback {
    void onPurchasesUpdated(PurchaseItem item);

    void onPurchaseCancelled(PurchaseItem item, int errorCode);
}
