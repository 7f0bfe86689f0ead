// Stand-in for TUICore (TUIKit, not served): calls between TUIKit components by service name.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

import java.util.Map;

public class TUICore {
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        if (TUIChatService.SERVICE_NAME.equals(serviceName)) {
            return TUIChatService.getInstance().onCall(method, param);
        }
        return null;
    }
}
