/*
 * Keeps the premium flag in the private "purchase_store" preferences, with an in-memory copy read
 * at construction and refreshed by load(). setPremium updates both copies.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseStore {
    private final SharedPreferences prefs;
    private boolean premium;

    public PurchaseStore(Context context) {
        prefs = context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE);
        load();
    }

    public void load() {
        premium = prefs.getBoolean("premium", false);
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
        // The field is set first, so isPremium answers at once while apply() writes to disk in the
        // background.
        prefs.edit().putBoolean("premium", premium).apply();
    }

    public int getPoints() {
        // Read from preferences on every call, unlike premium, which is cached.
        return prefs.getInt("points", 0);
    }
}
