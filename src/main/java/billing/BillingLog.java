/*
 * Sends a debug line to the Android log under the fixed tag "Billing".
 */
package billing;

import android.util.Log;

public class BillingLog {
    public static void log(String msg) {
        Log.d("Billing", msg);
    }
}
