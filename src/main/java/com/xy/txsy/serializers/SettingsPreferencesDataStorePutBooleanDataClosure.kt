package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Edit transform that writes [value] under the Boolean key [key]. */
class SettingsPreferencesDataStorePutBooleanDataClosure(
    private val key: String,
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(mutablePreferences: MutablePreferences) {
        // Readers must look the value up with booleanPreferencesKey under the same name.
        mutablePreferences[booleanPreferencesKey(key)] = value
    }
}
