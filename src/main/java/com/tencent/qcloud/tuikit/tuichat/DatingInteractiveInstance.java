/*
 * Keeps one shared instance through which chat code hands user taps (invite, VIP, member, schema),
 * outgoing text and user-card lookups to a single listener registered by the host app. Each call
 * checks the listener first and silently does nothing when none is set; the lookup then returns
 * null. setListener swaps the target at any time, so calls made before registration are lost
 * rather than queued. UserInfo and TextMsgInfo are plain public-field holders with no behavior.
 */
package com.tencent.qcloud.tuikit.tuichat;

public class DatingInteractiveInstance {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static final DatingInteractiveInstance mInstance = new DatingInteractiveInstance();

    /**
     * Stays null until setListener runs; every forwarding method guards against that.
     */
    private IDatingInteractiveInstanceListener listener;

    private DatingInteractiveInstance() {

    }


    public static DatingInteractiveInstance getInstance() {
        return mInstance;
    }

    /**
     * Returns null both when no listener is registered and when the listener itself returns null,
     * so callers must handle null either way.
     */
    public UserInfo getUserInfoById(String memberId) {

        if (listener != null) {
            return listener.getUserInfoById(memberId);
        }

        return null;
    }

    public void onClickInvite() {
        if (listener != null) {
            listener.onClickInvite();
        }
    }

    public void onClickMemberId(String memberId) {

        if (listener != null) {
            listener.onClickMemberId(memberId);
        }
    }

    public void onClickSchema(String schema) {

        if (listener != null) {
            listener.onClickSchema(schema);
        }
    }

    public void onClickVip() {

        if (listener != null) {
            listener.onClickVip();
        }
    }

    public void sendMessage(String msg) {

        if (listener != null) {
            listener.sendMessage(msg);
        }
    }

    /**
     * Replaces any earlier listener; passing null detaches it and turns all forwarding calls into
     * no-ops.
     */
    public void setListener(IDatingInteractiveInstanceListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host app to receive the calls forwarded above; the chat code stays
     * independent of how they are handled.
     */
    public static interface IDatingInteractiveInstanceListener {
        UserInfo getUserInfoById(String memberId);

        void onClickMemberId(String memberId);

        void onClickVip();

        void onClickInvite();

        void sendMessage(String msg);

        void onClickSchema(String schema);

    }



    /**
     * 名片数据实体
     */
    public static class UserInfo {


        public String avatarUrl;
        /**
         * 性别：1男
         */
        public int gender;
        /**
         * 昵称
         */
        public String nickName;
        /**
         * 年龄
         */
        public int age;
        /**
         * vip状态
         */
        public int vipFlag;
        public int vipYearFlag;
        /**
         * 认证状态
         */
        public int jobAuthStatus;
        public int realAuthStatus;
        /**
         * 城市
         */
        public String cityName;
        /**
         * 工作
         */
        public String occupationFormat;
        /**
         * 相册数量
         */
        public int photoAlbumSize;

        /**
         * 是否有微信号
         */
        public boolean hasWechatId;

        /**
         * 男神/女神认证：1是
         */
        public int godCertification;
    }

    public static class TextMsgInfo {
        /**
         * 文本内容
         */
        public String text;
        /**
         * 消息msgID
         */
        public String msgId;
    }
}
