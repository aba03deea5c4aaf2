/*
 * Adds a premium flag on top of BaseBillingManager. It seeds the flag from PurchaseStore, then
 * connects and scans the purchase history. Any SKU containing "premium_vip" sets premium, persists
 * it, posts PremiumChangedEvent and notifies the listener. Nothing here ever sets premium back to
 * false.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.ss.berris.impl.PurchaseStore;
import com.ss.berris.events.PremiumChangedEvent;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.bill.PurchaseHistoryCallback;
import indi.shinado.piping.bill.PurchaseItem;

import java.util.List;

public class PremiumBillingManager extends BaseBillingManager {
    protected boolean premium = false;
    protected PurchaseStore store;
    public PremiumBillingManager(Context context) {
        super(context);
    }

    public void queryPremium(Activity act) {
        queryPremiumWithCallback(act, null);
    }

    public void queryPremiumWithCallback(Activity act, PremiumListener listener) {
        // A new store is created and loaded on every call, so premium reflects the stored value
        // before the asynchronous history arrives.
        store = new PurchaseStore(act);
        store.load();
        premium = store.isPremium();

        connectAndQuery(act, new PurchaseHistoryCallback() {
            @Override
            public void onPurchasesUpdated(List<PurchaseItem> purchases) {
                boolean premiumPurchased = false;
                // A null list from a failed query leaves the state unchanged, but onComplete still
                // fires.
                if(purchases!=null) {
                    for(PurchaseItem item : purchases) {
                        if(item.skuId.contains("premium_vip")) {
                            premiumPurchased = true;
                            break;
                        }
                    }

                    // Only a false-to-true change notifies anyone, so a repeat query on an already
                    // premium user posts no event.
                    if(premiumPurchased && !premium) {
                        premium = true;
                        store.setPremium(true);
                        EventBus.getDefault().post(new PremiumChangedEvent(true));
                        if(listener!=null) {
                            listener.onPremiumChanged(true);
                        }
                    }
                }

                if(listener!=null) {
                    listener.onComplete();
                }
            }
        });

    }
}
