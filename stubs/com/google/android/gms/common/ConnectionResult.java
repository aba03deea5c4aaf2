// Stand-in for Google Play services, not served here: the stand-in client never fails, so none is made.
package com.google.android.gms.common;

public abstract class ConnectionResult {
    public abstract String getErrorMessage();
}
