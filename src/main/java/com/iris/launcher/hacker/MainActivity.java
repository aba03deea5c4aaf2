/*
 * Runs a one-screen demo of the premium purchase, Google sign-in and purchase flows. At start it
 * asks PremiumBillingManager for the premium state. A sign-in button starts GoogleLogin, and a buy
 * button looks up the premium_vip in-app product and starts its purchase. The activity itself
 * listens for billing, login and purchase results, and each result writes one line into the status
 * view. Activity results are passed on to the login, so the sign-in screen's answer reaches
 * onSucceed or onFailed.
 */
package com.iris.launcher.hacker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ss.berris.impl.PurchaseStore;

import billing.PremiumBillingManager;
import billing.PremiumListener;
import indi.shinado.piping.account.AbsLogin;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import login.GoogleLogin;

import java.util.Collections;

public class MainActivity extends FragmentActivity implements PremiumListener, AbsLogin.OnLoginResultListener, PurchaseItemCallback {
    private PremiumBillingManager billing;
    private GoogleLogin login;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        billing = new PremiumBillingManager(this);
        // The answer arrives through onComplete, which rereads the saved flag rather than using
        // the callback's own value.
        billing.queryPremiumWithCallback(this, this);
        login = new GoogleLogin();
        login.init(this, this);
        findViewById(R.id.sign_in).setOnClickListener(v -> login.login());
        findViewById(R.id.buy).setOnClickListener(v -> billing.query(Collections.singletonList("premium_vip"), "inapp", skus -> {
            // A null list means the query got no answer, as after disconnect; otherwise the first
            // entry is bought, so a non-null answer must hold at least one entry.
            if (skus == null) {
                status.setText("No product answered");
            } else {
                billing.startPurchase(skus.get(0).sku, this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in screen's answer only reaches the login through this forwarding; the startup
        // test relies on it for its "Signed in as" text.
        login.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // After this, queries through this manager answer with a null list, as the buying test
        // shows.
        billing.disconnect();
        super.onDestroy();
    }

    @Override
    public void onComplete() {
        // A new PurchaseStore loads the flag from preferences, so this shows whatever the premium
        // query saved.
        status.setText(new PurchaseStore(this).isPremium() ? "Premium" : "Not premium");
    }

    /**
     * Left empty: onComplete follows the query in both outcomes and sets the status there.
     */
    @Override
    public void onPremiumChanged(boolean premium) {
    }

    @Override
    public void onSucceed(String platform, UserInfo info, String token) {
        // A null name or email prints as "null" through string concatenation.
        status.setText("Signed in as " + info.name + " (" + info.email + ")");
    }

    @Override
    public void onFailed() {
        status.setText("Sign-in failed");
    }

    @Override
    public void onPurchasesUpdated(PurchaseItem item) {
        status.setText("Bought " + item.skuId);
    }

    @Override
    public void onPurchaseCancelled(PurchaseItem item, int errorCode) {
        status.setText("Purchase cancelled: " + errorCode);
    }
}
