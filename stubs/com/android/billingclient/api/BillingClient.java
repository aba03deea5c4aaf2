// Stand-in for the Play billing library, not served here: unpaid unless a test fills purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // build() never checks the listener, unlike Play Billing, whose builder throws without
        // one.
        return new Builder();
    }

    private BillingResult result() {
        return new BillingResult(ended ? BillingResponseCode.SERVICE_DISCONNECTED : BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers before returning and never reports a disconnect; Play Billing answers later,
        // once its service is bound.
        stateListener.onBillingSetupFinished(result());
    }

    /** Ends the connection: every later call answers SERVICE_DISCONNECTED. */
    public void endConnection() {
        ended = true;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> out = new ArrayList<>();
        for (String sku : params.skus) {
            // Every id gets details, even ones the store lacks, which Play Billing leaves out.
            out.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(), ended ? null : out);
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> out = new ArrayList<>();
        for (Purchase purchase : purchases) {
            out.add(new PurchaseHistoryRecord(purchase));
        }
        responseListener.onPurchaseHistoryResponse(result(), ended ? null : out);
    }

    /** Answers at once, then posts to the update listener the account's purchase of that SKU, or USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ended) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().contains(params.skuDetails.getSku())) {
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                        return;
                    }
                }
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            });
        }
        return result();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Succeeds whatever the token; Play Billing rejects a token the account does not own.
        responseListener.onConsumeResponse(result(), params.token);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails);
    }

    public interface PurchaseHistoryResponseListener {
        void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult result, String token);
    }
}
