// Stand-in for TUIConversation's TUIConversationLog (TUIKit, not served): logging.
package com.tencent.qcloud.tuikit.tuiconversation.util;

import android.util.Log;

public class TUIConversationLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
