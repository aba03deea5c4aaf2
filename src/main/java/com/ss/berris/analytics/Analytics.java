/*
 * Records an event as an info log line tagged "Analytics".
 */
package com.ss.berris.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {
    public static void logEvent(Context context, String event) {
        Log.i("Analytics", event);
    }
}
