/*
 * Reads a custom message's JSON into flat fields: display text, type, member id, click event code
 * and button label. It stores the text as extra and then passes the message on to the parent bean.
 * The display string is the parsed text.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;

public class CustomDianzanMessageBean extends CustomClickBtnMessageBean {


    public String message;
    public int type; // 0 文本
    public int clickEvent; // 1 升级vip 2 邀请
    public String clickText;
    public String memberId;

    public CustomDianzanMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return message;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());


        try {
            TimCustomMessageObject customMessageSend = new Gson().fromJson(data, TimCustomMessageObject.class);

            // A payload that does not parse leaves all five fields at their previous values.
            type = customMessageSend.type;
            message = customMessageSend.message;
            memberId = customMessageSend.memberId;
            clickEvent = customMessageSend.clickEvent;
            clickText = customMessageSend.clickText;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The extra is set before the parent processes the message.
        setExtra(message);
        super.onProcessMessage(v2TIMMessage);

    }


}
