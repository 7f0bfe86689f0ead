/*
 * Holds one string set once in the constructor.
 */
package com.tencent.qcloud.tuikit.tuichat.eventbusevents;

public class ShowInviteEvent {

    private String msg;

    public ShowInviteEvent(String msg) {
        this.msg = msg;
    }
}
