/*
 * Decodes a custom IM message carrying an auto-reply and shows its opening text as the display
 * string. The payload is JSON whose message field is itself a JSON string, so it is parsed twice,
 * first as TimCustomMessageObject and then as CustomAutoReplyMessage. Any parse failure is only
 * logged, and the generic unsupported-message text is shown instead.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.Serializable;
import java.util.List;

public class CustomAutoReplyMessageBean extends TUIMessageBean {

    public CustomAutoReplyMessage customAutoReplyMessage;

    public CustomAutoReplyMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Decodes the raw custom bytes with the platform default charset.
        String data = new String(v2TIMMessage.getCustomElem().getData());

        if (!TextUtils.isEmpty(data)) {
            try {
                TimCustomMessageObject messageObject = new Gson().fromJson(data, TimCustomMessageObject.class);
                if (messageObject != null && messageObject.message != null) {
                    // Second pass: for example, data {"message":"{\"beginning\":\"Hi\"}"} yields
                    // beginning "Hi", which becomes the display text.
                    customAutoReplyMessage = new Gson().fromJson(messageObject.message, CustomAutoReplyMessage.class);
                }
            } catch (Exception e) {
                // The exception is swallowed here, so the fallback text below decides what is
                // displayed.
                TUIChatLog.e("CustomEvaluationMessage", "exception e = " + e);
            }
        }

        if (customAutoReplyMessage != null) {
            setExtra(customAutoReplyMessage.beginning);
        } else {
            // Reached when the data is empty, has no inner message, or fails to parse.
            setExtra(ServiceInitializer.getAppContext().getString(R.string.no_support_msg));
        }

    }



    public class CustomAutoReplyMessage implements Serializable {
        public String beginning;
        public List<String> message;
        public String ending;

        public String businessID = "auto_reply";
        public int version = 0;
    }



}
