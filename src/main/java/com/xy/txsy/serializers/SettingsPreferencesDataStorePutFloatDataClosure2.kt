package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

class SettingsPreferencesDataStorePutFloatDataClosure2(
    private val key: String,
    private val value: Float,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[floatPreferencesKey(key)] = value
    }
}
