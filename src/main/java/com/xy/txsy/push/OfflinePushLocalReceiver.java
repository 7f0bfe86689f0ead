/*
 * Broadcast receiver that logs each incoming intent and forwards its "ext" string extra to
 * PushHelper.handle with a null second argument; a null intent is logged as an error and ignored.
 */
package com.xy.txsy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.Logger;
import app.ui.PushHelper;

public class OfflinePushLocalReceiver extends BroadcastReceiver {

    public static final String TAG = OfflinePushLocalReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.INSTANCE.info(TAG, "BROADCAST_PUSH_RECEIVER intent = " + intent);
        String ext = null;
        if (intent != null) {
            // A missing extra yields null, which is still forwarded.
            ext = intent.getStringExtra("ext");
        } else {
            Logger.INSTANCE.error(TAG, "onReceive ext is null");
            return;
        }
        PushHelper.handle(ext, null);
    }

}
