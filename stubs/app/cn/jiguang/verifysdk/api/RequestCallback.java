// Stand-in for JVerification (carrier one-tap login, a sign-in service): the init result callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
