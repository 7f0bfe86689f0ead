// Stand-in for TUIChat's TUIChatUtils (TUIKit, not served): chat type checks.
package com.tencent.qcloud.tuikit.tuichat.util;

public class TUIChatUtils {
    public static final int C2C = 1;

    public static boolean isC2CChat(int chatType) {
        return chatType == C2C;
    }
}
