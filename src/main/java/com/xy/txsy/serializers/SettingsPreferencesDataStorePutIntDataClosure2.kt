package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import app.ui.PreferenceKeys

class SettingsPreferencesDataStorePutIntDataClosure2(
    private val key: String,
    private val value: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.intKey(key)] = value
    }
}
