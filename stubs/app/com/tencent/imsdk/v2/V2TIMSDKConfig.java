// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): SDK settings passed to initSDK.
package com.tencent.imsdk.v2;

/**
 * The log level is only stored here; the real SDK applies it to its logging.
 */
public class V2TIMSDKConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
