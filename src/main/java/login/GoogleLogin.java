/*
 * Signs in with Google through GoogleApiClient. init stores the activity and listener through
 * AbsLogin, then builds a client that requests an ID token and email. login starts the sign-in
 * activity with request code 2. onActivityResult turns the returned account into UserInfo and
 * reports success or failure, then stops auto-management and disconnects the client.
 */
package login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.iris.launcher.hacker.R;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.impl.PurchaseStore;
import com.ss.berris.invitation.InvitationManager;

import indi.shinado.piping.account.AbsLogin;
import indi.shinado.piping.account.UserInfo;

public class GoogleLogin extends AbsLogin {
    private GoogleApiClient googleClient;

    private void initGoogleClient() {
        // Requesting an ID token for this client id is what lets the account carry the token
        // passed to onSucceed.
        String clientId = activity.getString(R.string.google_client_id);
        log("clientId: " + clientId);
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        googleClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        log(connectionResult.getErrorMessage() == null ? "google login error" : connectionResult.getErrorMessage());
                        listener.onFailed();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
    }

    @Override
    public void init(FragmentActivity activity, OnLoginResultListener listener) {
        super.init(activity, listener);
        initGoogleClient();
    }

    @Override
    public void login() {
        Intent googleSignIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        // The request code 2 must match the check in onActivityResult.
        activity.startActivityForResult(googleSignIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount account = result.getSignInAccount();

            // A null account covers both user cancellation and sign-in errors. The status code and
            // message are logged to tell them apart.
            if(account==null) {
                log("user account is null: " + result.getStatus().getStatusCode() +", "+ result.getStatus().getStatusMessage());
                Analytics.logEvent(activity, "LoginFailed");
                listener.onFailed();
            } else {
                String photo = account.getPhotoUrl() == null?"":account.getPhotoUrl().toString();
                log("id: " + account.getId());
                log("name: " + account.getDisplayName());
                log("email: " + account.getEmail());
                log("photo: " + photo);
                Analytics.logEvent(activity, "LoginSucceed");
                // Concatenating with "" always yields a string, so a null id becomes "null".
                UserInfo info =new UserInfo(""+account.getId(), account.getEmail(), account.getDisplayName(), photo);
                info.invitationCode = InvitationManager.Companion.getInvitationCode();
                // Stored points from PurchaseStore are attached to the user info before it is
                // handed to the listener.
                info.putPoints(activity, new PurchaseStore(activity).getPoints());
                // A missing ID token is passed as an empty string.
                listener.onSucceed("Google", info, account.getIdToken() == null ? "" : account.getIdToken());
            }
        } else {
            // Any other request code is also reported as a failure, and the client is still torn
            // down below.
            listener.onFailed();
        }
        googleClient.stopAutoManage(activity);
        googleClient.disconnect();
    }
}
