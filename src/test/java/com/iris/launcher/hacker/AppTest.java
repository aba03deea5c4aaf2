/*
 * Robolectric tests that drive MainActivity and the billing and login classes against a
 * BillingClient whose purchases each test fills. The test class is itself the premium, purchase
 * and login listener. Each callback appends a short string to calls, so every test asserts the
 * exact sequence of events. Billing flows are posted to the main looper, so tests call idle() to
 * deliver them. The static purchases list is cleared after each test.
 */
package com.iris.launcher.hacker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ss.berris.events.PremiumChangedEvent;
import com.ss.berris.impl.PurchaseStore;

import billing.BaseBillingManager;
import billing.PremiumBillingManager;
import billing.PremiumListener;
import indi.shinado.piping.account.AbsLogin;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import login.GoogleLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements PremiumListener, PurchaseItemCallback, AbsLogin.OnLoginResultListener {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly created and resumed
     * activity whose onCreate has already started a premium query.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @After
    public void clearPurchases() {
        // The list is static, so a purchase added in one test would otherwise be found by the
        // next.
        BillingClient.purchases.clear();
    }

    @Test
    public void startsSignsInAndBuys() {
        TextView status = activity.findViewById(R.id.status);
        // Delivers the startup premium query, so onComplete writes the status.
        idle();
        assertEquals("Not premium", status.getText().toString());

        activity.findViewById(R.id.sign_in).performClick();
        // Answers the sign-in screen with RESULT_OK (-1) and the account in extras; MainActivity
        // forwards it to GoogleLogin.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1,
                new Intent().putExtra("id", "1").putExtra("email", "ann@example.com").putExtra("displayName", "Ann"));
        assertEquals("Signed in as Ann (ann@example.com)", status.getText().toString());

        activity.findViewById(R.id.buy).performClick();
        idle();
        // With no purchase on record, the billing flow ends in onPurchaseCancelled.
        assertEquals("Purchase cancelled: -11", status.getText().toString());
    }

    @Test
    public void premiumCheck() {
        // The first query, with no purchases, should only report complete.
        new PremiumBillingManager(activity).queryPremiumWithCallback(activity, this);
        idle();
        BillingClient.purchases.add(new Purchase("premium_vip", "order", "token"));
        // Registered only for the second query, so only its event is recorded.
        EventBus.getDefault().register(this);
        new PremiumBillingManager(activity).queryPremiumWithCallback(activity, this);
        idle();
        EventBus.getDefault().unregister(this);
        // The second query, with premium_vip owned, posts the event, then calls
        // onPremiumChanged(true), then onComplete.
        assertEquals(Arrays.asList("complete", "event true", "premium true", "complete"), calls);
        // A new store rereads preferences, showing that the flag was saved.
        assertTrue(new PurchaseStore(activity).isPremium());
    }

    @Test
    public void buying() {
        PremiumBillingManager manager = new PremiumBillingManager(activity);
        manager.queryPremium(activity);
        // The details answer is recorded first, before any idle, so it comes ahead of both
        // purchase results.
        manager.query(Arrays.asList("premium_vip"), "inapp", skus -> calls.add(skus.get(0).sku));
        // An SKU that was never queried ends in onPurchaseCancelled with -1.
        manager.startPurchase("never_queried", this);
        // Added before the flow runs, so the posted flow finds the purchase and reports it bought.
        BillingClient.purchases.add(new Purchase("premium_vip", "order", "token"));
        manager.startPurchase("premium_vip", this);
        idle();
        manager.disconnect();
        // After disconnect the answer is a null list, which string concatenation records as
        // "null".
        manager.query(Arrays.asList("premium_vip"), "inapp", skus -> calls.add("" + skus));
        assertEquals(Arrays.asList("premium_vip", "cancelled -1", "bought premium_vip token ", "null"), calls);
        // The bought purchase's token ends up as a true flag in the "purchases" preferences.
        assertTrue(activity.getSharedPreferences("purchases", 0).getBoolean("token", false));
    }

    @Test
    public void historyWaitsForReadyCallback() {
        List<Runnable> ready = new ArrayList<>();
        // connect hands its history query to the ReadyCallback instead of running it; the test
        // keeps the Runnable.
        new BaseBillingManager(activity).connect(activity, list -> calls.add("history"), ready::add);
        idle();
        // Nothing is delivered before the Runnable runs, even after idling the looper.
        assertEquals(0, calls.size());
        ready.get(0).run();
        idle();
        assertEquals(Arrays.asList("history"), calls);
    }

    @Test
    public void googleSignIn() {
        // The expected callback shows these saved points as info.points 7.
        activity.getSharedPreferences("purchase_store", 0).edit().putInt("points", 7).commit();
        GoogleLogin login = new GoogleLogin();
        login.init(activity, this);
        login.login();
        var started = shadowOf(activity).getNextStartedActivityForResult();
        // Sign-in uses request code 2 and passes the app's client id to the sign-in screen.
        assertEquals(2, started.requestCode);
        assertEquals(activity.getString(R.string.google_client_id), started.intent.getStringExtra("clientId"));

        login.onActivityResult(2, -1, new Intent().putExtra("id", "42").putExtra("email", "ann@example.com")
                .putExtra("displayName", "Ann").putExtra("photoUrl", "http://example.com/ann.png").putExtra("idToken", "tok"));
        // A cancelled result (resultCode 0) reports onFailed.
        login.onActivityResult(2, 0, new Intent());
        // A request code other than 2 also reports onFailed, even with null data.
        login.onActivityResult(3, -1, null);
        // The platform is "Google", and the id token is passed through as the third argument.
        assertEquals(Arrays.asList("Google 42 ann@example.com Ann http://example.com/ann.png [] 7 tok", "failed", "failed"), calls);
    }

    private static void idle() {
        // Runs every task posted to the main looper, which is how billing flows reach their
        // listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Called only while this instance is registered with the default EventBus.
     */
    @Subscribe
    public void onEvent(PremiumChangedEvent event) {
        calls.add("event " + event.premium);
    }

    @Override
    public void onComplete() {
        calls.add("complete");
    }

    @Override
    public void onPremiumChanged(boolean premium) {
        calls.add("premium " + premium);
    }

    @Override
    public void onPurchasesUpdated(PurchaseItem item) {
        calls.add("bought " + item.skuId + " " + item.token + " " + item.price);
    }

    @Override
    public void onPurchaseCancelled(PurchaseItem item, int errorCode) {
        calls.add("cancelled " + errorCode);
    }

    @Override
    public void onSucceed(String platform, UserInfo info, String token) {
        calls.add(platform + " " + info.id + " " + info.email + " " + info.name + " " + info.photo
                + " [" + info.invitationCode + "] " + info.points + " " + token);
    }

    @Override
    public void onFailed() {
        calls.add("failed");
    }
}
