// Stand-in for Huawei HiAnalytics (analytics): keeps the reported events in memory.
package com.huawei.hms.analytics;

import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    private final List<Map.Entry<String, Bundle>> events = new ArrayList<>();

    HiAnalyticsInstance() {
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, params == null ? new Bundle() : new Bundle(params)));
    }
}
