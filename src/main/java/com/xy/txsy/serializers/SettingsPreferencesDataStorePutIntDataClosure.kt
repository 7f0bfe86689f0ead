/*
 * Packages a single int-typed preference write as a suspend lambda over MutablePreferences, fixing
 * key name and value at construction.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class SettingsPreferencesDataStorePutIntDataClosure(
    private val key: String,
    private val value: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Builds the int key from the stored name and sets it, replacing any value already held.
        preferences[intPreferencesKey(key)] = value
    }
}
