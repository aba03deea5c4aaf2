// Stand-in for Google sign-in, not served here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        // Every missing account reads as cancelled (12501), unlike Play services.
        return account != null ? new Status(0, null) : new Status(12501, "sign-in cancelled");
    }
}
