package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import app.ui.PreferenceKeys

class SettingsPreferencesDataStorePutFloatDataClosure2(
    private val key: String,
    private val value: Float,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.floatKey(key)] = value
    }
}
