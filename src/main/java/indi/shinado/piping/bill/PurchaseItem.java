/*
 * Holds one purchase's SKU, order id and token; the constructor leaves price unset for the caller
 * to fill.
 */
package indi.shinado.piping.bill;

public class PurchaseItem {
    public String skuId;
    public String orderId;
    public String token;
    public String price;

    public PurchaseItem(String skuId, String orderId, String token) {
        this.skuId = skuId;
        this.orderId = orderId;
        this.token = token;
    }
}
