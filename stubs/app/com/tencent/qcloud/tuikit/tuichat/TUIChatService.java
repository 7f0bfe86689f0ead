// Stand-in for TUIChat's TUIChatService (TUIKit, not served): the custom message types (bean and view holder per
// key) and the "getDisplayString" service used for conversation previews.
package com.tencent.qcloud.tuikit.tuichat;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import java.util.HashMap;
import java.util.Map;

public class TUIChatService {
    public static final String SERVICE_NAME = "TUIChatService";
    private static final TUIChatService INSTANCE = new TUIChatService();

    private final Map<String, Class<? extends TUIMessageBean>> beans = new HashMap<>();
    private final Map<Class<? extends TUIMessageBean>, Class<? extends MessageContentHolder>> holders = new HashMap<>();

    public static TUIChatService getInstance() {
        return INSTANCE;
    }

    public synchronized void addCustomMessageType(String businessId, Class<? extends TUIMessageBean> beanClass,
                                                  Class<? extends MessageContentHolder> holderClass) {
        beans.put(businessId, beanClass);
        holders.put(beanClass, holderClass);
    }

    public synchronized Class<? extends TUIMessageBean> getMessageBeanClass(String businessId) {
        return businessId == null ? null : beans.get(businessId);
    }

    public synchronized Class<? extends MessageContentHolder> getMessageHolderClass(Class<? extends TUIMessageBean> beanClass) {
        return holders.get(beanClass);
    }

    public Object onCall(String method, Map<String, Object> param) {
        if ("getDisplayString".equals(method)) {
            TUIMessageBean bean = ChatMessageParser.parseMessage((V2TIMMessage) param.get("v2TIMMessage"));
            return bean == null ? null : bean.onGetDisplayString();
        }
        return null;
    }
}
