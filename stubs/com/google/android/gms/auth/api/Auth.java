// Stand-in for Google sign-in, not served here: the sign-in screen's result carries the account in extras.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /** The Intent for the sign-in screen, carrying the requested client id. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .putExtra("clientId", client.signInOptions.clientId);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // A missing id means no account; Play services reads its own result data rather than
            // these plain extras.
            return new GoogleSignInResult(data == null || data.getStringExtra("id") == null ? null : new GoogleSignInAccount(data));
        }
    }
}
