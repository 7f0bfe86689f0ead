// Stand-in for ShareTrace (install attribution): reports the install params set by ShareTrace.setInstallParams, none by default.
package cn.net.shoot.sharetracesdk;

public final class ShareTrace {
    private static volatile String installParams;

    private ShareTrace() {
    }

    public static void setInstallParams(String params) {
        installParams = params;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        listener.onInstall(new AppData(installParams));
    }
}
