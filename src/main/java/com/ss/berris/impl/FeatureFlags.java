/*
 * Supplies a switch for ignoring purchases, which always answers false.
 */
package com.ss.berris.impl;

public class FeatureFlags {
    public static boolean ignorePurchases() {
        return false;
    }
}
