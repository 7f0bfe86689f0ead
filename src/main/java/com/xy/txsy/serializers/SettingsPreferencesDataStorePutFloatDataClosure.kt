/*
 * Packages a single float-typed preference write as a suspend lambda over MutablePreferences,
 * carrying its key name and value until invoked.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

class SettingsPreferencesDataStorePutFloatDataClosure(
    private val key: String,
    private val value: Float,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The float key is made from the name here, and assigning to an existing key overwrites
        // it.
        preferences[floatPreferencesKey(key)] = value
    }
}
