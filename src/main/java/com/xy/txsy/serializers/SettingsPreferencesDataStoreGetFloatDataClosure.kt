package com.xy.txsy.serializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.floatPreferencesKey

// Reads the current value stored under key once, falling back to defaultValue when absent.
class SettingsPreferencesDataStoreGetFloatDataClosure(
    private val key: String,
    private val defaultValue: Float
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(scope: CoroutineScope): Float {
        return SettingsPreferencesDataStore.dataStore.data
            .map { it[floatPreferencesKey(key)] ?: defaultValue }
            .first()
    }
}
