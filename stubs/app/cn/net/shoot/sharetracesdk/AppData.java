// Stand-in for ShareTrace (install attribution): the install params that the install link carried.
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;

    AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    public String getParamsData() {
        return paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData=" + paramsData + "}";
    }
}
