/*
 * Packages a single double-typed preference write as a suspend lambda over MutablePreferences, so
 * a fixed key and value can be handed to an edit call.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

class SettingsPreferencesDataStorePutDoubleDataClosure(
    private val key: String,
    private val value: Double,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The typed key is rebuilt from the name on each call, and assigning replaces any earlier
        // value.
        preferences[doublePreferencesKey(key)] = value
    }
}
