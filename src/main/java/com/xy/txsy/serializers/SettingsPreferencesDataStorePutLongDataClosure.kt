/*
 * Packages a single long-typed preference write as a suspend lambda over MutablePreferences, ready
 * to run inside a preferences edit.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SettingsPreferencesDataStorePutLongDataClosure(
    private val key: String,
    private val value: Long,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A long key is derived from the name each time, and assignment overwrites a prior entry.
        preferences[longPreferencesKey(key)] = value
    }
}
