/*
 * Shared Gson target for the custom message JSON that both message beans parse.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

public class TimCustomMessageObject {

    public String schema;
    /**
     * Plain text for the like message, but a nested JSON string for the auto-reply message.
     */
    public String message;
    public int type; // 0 文本

    public String memberId;

    public int clickEvent; // 1 升级vip 2 邀请
    public String clickText;

}
