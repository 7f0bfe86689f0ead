// Stand-in for TUICore's ToastUtil (TUIKit, not served): a short toast from any thread.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ServiceInitializer.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
