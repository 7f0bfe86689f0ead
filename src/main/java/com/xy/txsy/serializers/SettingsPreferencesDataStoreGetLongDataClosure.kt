/*
 * Reads one Long setting from the shared SettingsPreferencesDataStore as a suspendable function
 * value that takes a CoroutineScope.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Reads the first stored Long for [key], falling back to [defaultValue]. */
class SettingsPreferencesDataStoreGetLongDataClosure(
    private val key: String,
    private val defaultValue: Long,
) : suspend (CoroutineScope) -> Long {
    /**
     * first() takes the store's current snapshot and stops collecting, so later changes are not
     * seen; a key with no stored value yields defaultValue.
     */
    override suspend fun invoke(scope: CoroutineScope): Long = SettingsPreferencesDataStore.dataStore.data
        .map { preferences -> preferences[longPreferencesKey(key)] ?: defaultValue }
        .first()
}
