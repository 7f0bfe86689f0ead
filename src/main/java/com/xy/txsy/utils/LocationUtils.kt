/*
 * Keeps at most one location client alive in a file-level variable. Starting destroys any earlier
 * client, then creates a new one on the application instance, wires the callback and starts it.
 * Stopping destroys the client and forgets it.
 */
package com.xy.txsy.utils

import android.location.LocationManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.xy.txsy.DemoApplication

private var locationClient: AMapLocationClient? = null

fun startLocationUpdates(callback: (AMapLocation) -> Unit) {
    stopLocationUpdates()
    val client = AMapLocationClient(DemoApplication.instance)
    client.setLocationListener { callback(it) }
    locationClient = client
    client.startLocation()
}

fun stopLocationUpdates() {
    locationClient?.onDestroy()
    locationClient = null
}

fun isLocationEnabled(): Boolean =
    DemoApplication.instance.getSystemService(LocationManager::class.java).isLocationEnabled
