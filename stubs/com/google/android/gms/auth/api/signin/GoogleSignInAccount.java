// Stand-in for Google sign-in, not served here: the account in the sign-in screen's extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final Intent data;

    /**
     * Reads extras on each call, whereas Play services' account holds its own fields.
     */
    public GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public Uri getPhotoUrl() {
        String photo = data.getStringExtra("photoUrl");
        return photo == null ? null : Uri.parse(photo);
    }

    public String getIdToken() {
        return data.getStringExtra("idToken");
    }
}
