package com.tencent.qcloud.tuikit.tuichat.eventbusevents;

public class ShowMemberIdEvent {

    /**
     * Public so handlers can read the id passed to the constructor.
     */
    public String memberId;

    public ShowMemberIdEvent(String msg) {
        this.memberId = msg;
    }
}
