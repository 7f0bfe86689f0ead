package com.xy.txsy.dynamics

import com.amap.api.location.AMapLocation
import com.xy.txsy.UserInfo

// Copies the city from the located position into the stored user info.
class DynamicsFragmentStartLocationClosure1x1x1(
    private val location: AMapLocation
) : suspend (UserInfo) -> UserInfo {
    override suspend fun invoke(ui: UserInfo): UserInfo {
        return ui.toBuilder()
            .setCityName(location.city)
            .build()
    }
}
