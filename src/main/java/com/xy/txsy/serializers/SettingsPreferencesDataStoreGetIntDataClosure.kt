package com.xy.txsy.serializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.intPreferencesKey

// Reads the current value stored under key once, falling back to defaultValue when absent.
class SettingsPreferencesDataStoreGetIntDataClosure(
    private val key: String,
    private val defaultValue: Int
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return SettingsPreferencesDataStore.dataStore.data
            .map { it[intPreferencesKey(key)] ?: defaultValue }
            .first()
    }
}
