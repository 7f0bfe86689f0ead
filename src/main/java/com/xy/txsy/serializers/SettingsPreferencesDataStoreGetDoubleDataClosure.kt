package com.xy.txsy.serializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.doublePreferencesKey

// Reads the current value stored under key once, falling back to defaultValue when absent.
class SettingsPreferencesDataStoreGetDoubleDataClosure(
    private val key: String,
    private val defaultValue: Double
) : suspend (CoroutineScope) -> Double {
    override suspend fun invoke(scope: CoroutineScope): Double {
        return SettingsPreferencesDataStore.dataStore.data
            .map { it[doublePreferencesKey(key)] ?: defaultValue }
            .first()
    }
}
