/*
 * Serves as the base for sign-in providers. init stores the activity and result listener as
 * protected fields for subclasses, whose login() and onActivityResult do the work. Both fields
 * stay null until init runs, so it must come first.
 */
package indi.shinado.piping.account;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public abstract class AbsLogin {
    protected FragmentActivity activity;
    protected OnLoginResultListener listener;

    public void init(FragmentActivity activity, OnLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void login();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected void log(String msg) {
        // Uses the runtime subclass's simple name as the tag, so each provider logs under its own
        // name.
        Log.d(getClass().getSimpleName(), msg);
    }

    public interface OnLoginResultListener {
        void onSucceed(String platform, UserInfo info, String token);

        void onFailed();
    }
}
