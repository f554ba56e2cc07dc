// Stand-in for JVerification's JVerificationInterface (one-click phone sign-in, not served by any registry).
// There is no carrier here: init answers 8000, pre-login 7001 and loginAuth 6001 (no token), so callers
// take their fallback (phone login page). It never grants a login by itself.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

public class JVerificationInterface {
    public static final int LOGIN_FAILED = 6001;

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(8000, "init success");
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) listener.onResult(7001, "no carrier network");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        Log.d("JVerification", "loginAuth: no carrier, answering " + LOGIN_FAILED);
        if (listener != null) listener.onResult(LOGIN_FAILED, "fetch loginToken failed", "");
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
    }
}
