package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import app.ui.PreferenceKeys

class SettingsPreferencesDataStorePutLongDataClosure2(
    private val key: String,
    private val value: Long,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.longKey(key)] = value
    }
}
