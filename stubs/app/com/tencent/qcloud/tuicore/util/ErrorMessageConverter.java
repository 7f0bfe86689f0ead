// Stand-in for TUICore's ErrorMessageConverter (TUIKit, not served): gives back the IM error message as it came.
package com.tencent.qcloud.tuicore.util;

public final class ErrorMessageConverter {
    private ErrorMessageConverter() {
    }

    public static String convertIMError(int code, String msg) {
        return msg;
    }
}
