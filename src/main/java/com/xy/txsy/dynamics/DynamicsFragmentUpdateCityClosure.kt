package com.xy.txsy.dynamics

import com.xy.txsy.UserInfo

// Copies the city from the located position into the stored user info.
class DynamicsFragmentUpdateCityClosure(
    private val city: String
) : suspend (UserInfo) -> UserInfo {
    override suspend fun invoke(ui: UserInfo): UserInfo {
        // Only the city name is replaced. Every other stored field is kept.
        return ui.toBuilder()
            .setCityName(city)
            .build()
    }
}
