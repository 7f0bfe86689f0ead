// Stand-in for JVerification (carrier one-tap login, a sign-in service): reports one-tap login unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;

import org.json.JSONObject;

public final class JVerificationInterface {
    private static final int INIT_FAILED = 8004;
    private static final int PRE_LOGIN_FAILED = 7001;
    private static final int LOGIN_FAILED = 6001;
    private static final String UNAVAILABLE = "one-tap login unavailable";

    private JVerificationInterface() {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(INIT_FAILED, UNAVAILABLE);
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(PRE_LOGIN_FAILED, UNAVAILABLE);
        }
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(LOGIN_FAILED, UNAVAILABLE, "", new JSONObject());
        }
    }

    /**
     * Both methods do nothing in this stub, whereas the SDK applies the config to its auth page
     * and closes that page, respectively.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void dismissLoginAuthActivity() {
    }
}
