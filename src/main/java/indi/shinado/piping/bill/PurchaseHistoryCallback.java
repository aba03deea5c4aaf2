/*
 * Receives a batch of purchases, not PurchaseItemCallback's single item.
 */
package indi.shinado.piping.bill;

import java.util.List;

public interface PurchaseHistoryCallback {
    void onPurchasesUpdated(List<PurchaseItem> purchases);
}
