/*
 * Reads one String setting from the shared SettingsPreferencesDataStore as a suspendable function
 * value that takes a CoroutineScope.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Reads the first stored String for [key], falling back to [defaultValue]. */
class SettingsPreferencesDataStoreGetStringDataClosure(
    private val key: String,
    private val defaultValue: String,
) : suspend (CoroutineScope) -> String {
    /**
     * first() takes the store's current snapshot and stops collecting, so later changes are not
     * seen; a key with no stored value yields defaultValue.
     */
    override suspend fun invoke(scope: CoroutineScope): String = SettingsPreferencesDataStore.dataStore.data
        .map { preferences -> preferences[stringPreferencesKey(key)] ?: defaultValue }
        .first()
}
