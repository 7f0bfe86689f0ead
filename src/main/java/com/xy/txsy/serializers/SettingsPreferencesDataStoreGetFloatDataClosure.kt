package com.xy.txsy.serializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.ui.PreferenceKeys

// Reads the current value stored under key once, falling back to defaultValue when absent.
class SettingsPreferencesDataStoreGetFloatDataClosure(
    private val key: String,
    private val defaultValue: Float
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(scope: CoroutineScope): Float {
        return SettingsPreferencesDataStore.dataStore.data
            .map { it[PreferenceKeys.floatKey(key)] ?: defaultValue }
            .first()
    }
}
