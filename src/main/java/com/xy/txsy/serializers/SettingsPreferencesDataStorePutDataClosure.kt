/*
 * Writes one setting to the shared SettingsPreferencesDataStore, wrapped as a suspendable function
 * value that takes a CoroutineScope and returns the Preferences produced by the matching put call.
 */
package com.xy.txsy.serializers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope

/** Stores [value] under [key] using the put function matching its runtime type. */
class SettingsPreferencesDataStorePutDataClosure(
    private val value: Any,
    private val key: String,
) : suspend (CoroutineScope) -> Preferences {
    /**
     * The branch is chosen by the runtime type of value, so 5 goes to putIntData while 5L goes to
     * putLongData; any other type, such as a List, throws IllegalArgumentException and nothing is
     * written.
     */
    override suspend fun invoke(scope: CoroutineScope): Preferences = when (value) {
        is Int -> SettingsPreferencesDataStore.putIntData(key, value)
        is Long -> SettingsPreferencesDataStore.putLongData(key, value)
        is String -> SettingsPreferencesDataStore.putStringData(key, value)
        is Boolean -> SettingsPreferencesDataStore.putBooleanData(key, value)
        is Float -> SettingsPreferencesDataStore.putFloatData(key, value)
        is Double -> SettingsPreferencesDataStore.putDoubleData(key, value)
        else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
    }
}
