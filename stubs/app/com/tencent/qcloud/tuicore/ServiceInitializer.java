// Stand-in for TUICore's ServiceInitializer (TUIKit, not served): the application context TUIKit works with.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class ServiceInitializer {
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
