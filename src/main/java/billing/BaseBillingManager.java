/*
 * Wraps the Play Billing client behind IBillManager. connect builds a client whose listener
 * receives purchase updates, starts the connection and, once setup succeeds, queries in-app
 * purchase history, optionally deferred through a ReadyCallback. query must run before
 * startPurchase, because it fills skuDetailsCache, which startPurchase needs to launch a flow and
 * the item converters use for prices. startPurchase files its callback in pendingCallbacks under
 * the SKU. The listener later resolves that entry: onPurchaseUpdated consumes a successful
 * purchase, and a failed update cancels the newest pending entry.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.ss.berris.impl.FeatureFlags;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseHistoryCallback;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.ReadyCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseBillingManager implements IBillManager {
    protected Activity activity;
    protected SharedPreferences purchasePrefs;
    /**
     * Insertion order lets the listener's failure branch find the most recently added SKU. Each
     * SKU holds one callback, so a second purchase of the same SKU replaces the callback but keeps
     * the key's original position.
     */
    private Map<String, PurchaseItemCallback> pendingCallbacks = new LinkedHashMap<>();
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so
     * convertHistory delivers history results on that thread. The constructing thread must
     * therefore have a looper.
     */
    private Handler handler = new Handler();
    /**
     * Filled only by query and read by startPurchase, toPurchaseItem and historyToPurchaseItem.
     */
    private HashMap<String, SkuDetails> skuDetailsCache = new HashMap<>();

    public BaseBillingManager(Context context) {
        super();
        // Holds one boolean per purchase token, written by consume.
        purchasePrefs = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    /**
     * Called when a purchase succeeds: consumes it, marks its token as consumed
     * and notifies the callback.
     */
    private void consume(final PurchaseItem item, final PurchaseItemCallback callback) {
        BillingLog.log("consuming...");
        ConsumeParams.Builder paramsBuilder = ConsumeParams.newBuilder();
        paramsBuilder.setPurchaseToken(item.token);
        ConsumeParams consumeParams = paramsBuilder.build();
        // The lambda ignores billingResult. The token is marked and the callback notified whatever
        // the consume outcome, and both run later than the pendingCallbacks removal in
        // onPurchaseUpdated.
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            BillingLog.log("consumed: " + billingResult + " ," + outToken);
            purchasePrefs.edit().putBoolean(item.token, true).apply();
            callback.onPurchasesUpdated(item);
        });
    }

    /**
     * Reports the purchases owned by the current account,
     * or an empty list when the feature flag says to ignore them.
     */
    private void queryPurchaseHistory(PurchaseHistoryCallback callback) {
        queryInAppPurchases(list->{
            if(FeatureFlags.ignorePurchases()){
                list = new ArrayList<>();
            }
            callback.onPurchasesUpdated(list);
        });
    }

    private void onPurchaseUpdated(Purchase purchase, int responseCode) {
        String sku = getPurchaseSku(purchase);
        // A purchase whose SKU has no pending callback is dropped without being consumed or
        // reported. This includes purchases started with a null callback.
        PurchaseItemCallback callback = pendingCallbacks.get(sku);
        if (callback == null) return;

        final PurchaseItem item = toPurchaseItem(purchase);
        BillingLog.log("sku: " + getPurchaseSku(purchase) +
                "\nisAcknowledged:" + purchase.isAcknowledged() +
                "\ngetPurchaseState" + purchase.getPurchaseState()
        );

        // The shown listener calls this only with OK, so every purchase it passes goes to consume.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            BillingLog.log("purchase succeed: " + item.toString());
            consume(item, callback);
        } else {
            callback.onPurchaseCancelled(item, toErrorCode(responseCode));
        }

        // The entry is removed before the asynchronous consume finishes. That is fine because the
        // consume lambda holds its own reference to the callback.
        pendingCallbacks.remove(sku);
    }

    private PurchaseItem toPurchaseItem(Purchase purchase) {
        String sku = getPurchaseSku(purchase);
        PurchaseItem out = new PurchaseItem(sku, purchase.getOrderId(), purchase.getPurchaseToken());

        // If the SKU was never returned by query, price stays unset.
        SkuDetails skuDetail = skuDetailsCache.get(sku);
        if(skuDetail!=null) {
            out.price = skuDetail.getPrice();
        }

        return out;
    }

    private PurchaseItem historyToPurchaseItem(PurchaseHistoryRecord purchase) {
        String sku = getHistorySku(purchase);
        // History records carry no order id, so an empty string stands in for it.
        PurchaseItem out = new PurchaseItem(sku, "", purchase.getPurchaseToken());

        SkuDetails skuDetail = skuDetailsCache.get(sku);
        if(skuDetail!=null) {
            out.price = skuDetail.getPrice();
        }

        return out;
    }

    private List<PurchaseItem> convertHistory(List<PurchaseHistoryRecord> purchases, PurchaseHistoryCallback callback) {
        final List<PurchaseItem> out = new ArrayList<>();
        for(PurchaseHistoryRecord purchase:purchases) {
            BillingLog.log("purchased: " + getHistorySku(purchase) +
                    ": " + purchase.getPurchaseTime() +
                    " " + purchase.getPurchaseToken() +
                    ": " + purchase.getQuantity()
            );

            out.add(historyToPurchaseItem(purchase));
        }

        // A null callback skips delivery, but the converted list is still returned.
        if(callback!=null) {
            handler.post(()->{
                callback.onPurchasesUpdated(out);
            });
        }

        return out;
    }

    private String getPurchaseSku(Purchase purchase) {
        // Only the first SKU of a multi-SKU purchase is used. An empty list yields "", which
        // matches no cached or pending SKU.
        ArrayList<String> skus = purchase.getSkus();
        return skus.isEmpty() ? "" : skus.get(0);
    }

    private String getHistorySku(PurchaseHistoryRecord purchase) {
        ArrayList<String> skus = purchase.getSkus();
        return skus.isEmpty() ? "" : skus.get(0);
    }

    /**
     * Queries the in-app purchase records and passes them to the callback,
     * or null when the query fails.
     */
    private void queryInAppPurchases(PurchaseHistoryCallback callback) {
        // Only in-app purchases are queried, not subscriptions.
        billingClient.queryPurchaseHistoryAsync("inapp",(billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                BillingLog.log("in-app update by query: " + purchases.size());
                convertHistory(purchases, callback);
            } else {
                // On failure the callback gets null rather than an empty list.
                // queryPurchaseHistory turns that null into an empty list only when its flag is
                // set.
                callback.onPurchasesUpdated(null);
            }
        });
    }

    private BillingClient billingClient;

    public void disconnect() {
        // Exceptions from ending the connection are swallowed.
        if(billingClient!=null) {
            try {
                billingClient.endConnection();
            }catch (Exception ignore) {}
        }
    }

    public void connectAndQuery(Activity activity, PurchaseHistoryCallback callback) {
        // With no ReadyCallback, the history query starts as soon as setup succeeds.
        connect(activity, callback, null);
    }

    public void connect(Activity activity, PurchaseHistoryCallback callback, ReadyCallback readyCallback) {
        // The activity is kept for launchBillingFlow. Each call builds a new client and replaces
        // the field without ending the previous connection.
        this.activity = activity;
        // Establish connection to billing client
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener((billingResult, list) -> {
            int responseCode = billingResult.getResponseCode();
            BillingLog.log("update by listener-> " + responseCode);
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if(list!=null) {
                    for (Purchase purchase : list) {
                        onPurchaseUpdated(purchase, responseCode);
                    }
                }
            } else {
                // a failed update carries no purchase, so the most recently started purchase is cancelled
                if (pendingCallbacks != null && !pendingCallbacks.isEmpty()) {
                    // Iterating to the end leaves key holding the last-inserted SKU. For example,
                    // with pending SKUs "a" then "b", "b" is cancelled and "a" stays pending.
                    String key = "";
                    for(String sku: pendingCallbacks.keySet()) {
                        key = sku;
                    }
                    PurchaseItemCallback lastCallback = pendingCallbacks.get(key);
                    if(lastCallback!=null) {
                        lastCallback.onPurchaseCancelled(new PurchaseItem(key, "", ""), toErrorCode(responseCode));
                        pendingCallbacks.remove(key);
                    }
                }
            }
        });
        // The billing library requires pending purchases to be enabled before build.
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup never invokes the history callback. onBillingServiceDisconnected
                // does nothing, so there is no reconnection.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    if (readyCallback != null) {
                        // The ready callback receives a runnable that starts the history query, so
                        // the caller decides when, or whether, it runs.
                        readyCallback.ready(()-> {
                            queryPurchaseHistory(callback);
                        });
                    } else {
                        queryPurchaseHistory(callback);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    @Override
    public void query(List<String> skuItems, String type, SkusQueryCallback callback) {
        BillingLog.log("query: " + skuItems.size());
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setType(type);
        paramsBuilder.setSkusList(skuItems);
        billingClient.querySkuDetailsAsync(paramsBuilder.build(), (billingResult, skuDetailsList) -> {
            int responseCode = billingResult.getResponseCode();
            BillingLog.log("onSkuDetailsResponse: " + responseCode);
            // The callback gets null for an error, a null list and an empty list alike.
            if (responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                callback.onSkuDetailsResponse(null);
                return;
            }

            List<SkuItem> out = new ArrayList<>();
            for (SkuDetails skuDetails : skuDetailsList) {
                BillingLog.log(skuDetails.getSku() + ", " + skuDetails.getPrice());
                out.add(new SkuItem(skuDetails.getSku(),
                        skuDetails.getTitle(),
                        skuDetails.getPrice(),
                        skuDetails.getDescription()
                ));
                // A re-queried SKU overwrites its earlier cached details.
                skuDetailsCache.put(skuDetails.getSku(), skuDetails);
            }

            callback.onSkuDetailsResponse(out);
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startPurchase(String sku, PurchaseItemCallback callback) {
        SkuDetails skuItem = skuDetailsCache.get(sku);
        BillingLog.log("start startPurchase: " + sku + "->" + skuItem);

        boolean purchasing = false;

        if(skuItem==null) {
            if(callback!=null) {
                // -1 marks an uncached SKU. toErrorCode never returns -1 because its results are
                // at most -10.
                callback.onPurchaseCancelled(new PurchaseItem(sku, "", ""), -1);
            }
            return false;
        }

        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuItem);

        BillingFlowParams purchaseParams = flowBuilder.build();

        // activity and billingClient come from connect, so connect must have been called first.
        int responseCode = billingClient.launchBillingFlow(activity, purchaseParams).getResponseCode();
        BillingLog.log("start startPurchase: " + sku + "->" + responseCode);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            purchasing = true;
        }

        if(purchasing) {
            // A null callback is stored as null. Because get then returns null, onPurchaseUpdated
            // ignores the purchase when it completes.
            pendingCallbacks.put(sku, callback);
        } else {
            if(callback!=null) {
                callback.onPurchaseCancelled(new PurchaseItem(sku, "", ""), toErrorCode(responseCode));
            }
        }

        return purchasing;
    }

    // maps billing response codes to negative app error codes
    private int toErrorCode(int originErrorCode) {
        // Negative codes shift down by 20, so -1 becomes -21. Non-negative codes are negated and
        // shifted by 10, so 0 becomes -10 and 7 becomes -17. The two ranges never overlap.
        if(originErrorCode<0) {
            return originErrorCode-20;
        }
        
        return originErrorCode*-1-10;
    }
}
