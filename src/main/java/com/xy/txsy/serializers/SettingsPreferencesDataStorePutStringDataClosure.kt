/*
 * Packages a single string-typed preference write as a suspend lambda over MutablePreferences,
 * holding key name and text until invoked.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

class SettingsPreferencesDataStorePutStringDataClosure(
    private val key: String,
    private val value: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The string key comes from the stored name, and setting it replaces whatever value it
        // held.
        preferences[stringPreferencesKey(key)] = value
    }
}
