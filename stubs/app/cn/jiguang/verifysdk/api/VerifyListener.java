// Stand-in for JVerification (carrier one-tap login, a sign-in service): the one-tap login result callback.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
