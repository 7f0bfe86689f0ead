/*
 * Holds one string set once in the constructor.
 */
package com.tencent.qcloud.tuikit.tuichat.eventbusevents;

public class ShowVipEvent {

    private String msg;

    public ShowVipEvent(String msg) {
        this.msg = msg;
    }
}
