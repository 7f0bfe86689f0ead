// Stand-in for JVerification (carrier one-tap login, a sign-in service): the pre-login result callback.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
