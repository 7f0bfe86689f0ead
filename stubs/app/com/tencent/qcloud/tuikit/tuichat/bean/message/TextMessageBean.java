// Stand-in for TUIChat's TextMessageBean (TUIKit, not served): a text message, or the note for a message type
// that no bean is registered for.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuichat.R;

public class TextMessageBean extends TUIMessageBean {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public String onGetDisplayString() {
        return text;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        text = v2TIMMessage.getTextElem() != null ? v2TIMMessage.getTextElem().getText()
                : ServiceInitializer.getAppContext().getString(R.string.no_support_msg);
        setExtra(text);
    }
}
