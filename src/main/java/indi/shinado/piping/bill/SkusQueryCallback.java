/*
 * Receives product details; MainActivity treats a null list as no answer.
 */
package indi.shinado.piping.bill;

import java.util.List;

public interface SkusQueryCallback {
    void onSkuDetailsResponse(List<SkuItem> skus);
}
