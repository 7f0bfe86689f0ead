/*
 * Wraps a single Preferences DataStore file named settings in blocking get and put calls keyed by
 * plain strings, dispatched on type. Callers use getData and putData, which pick a typed private
 * helper from the runtime type of the default or value. Each helper builds a typed preferences key
 * from the string and then either reads the first snapshot of the data flow or runs an edit.
 * Because every call goes through runBlocking, each one blocks the calling thread until DataStore
 * has returned or written the value.
 */
package com.xy.txsy.serializers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.xy.txsy.DemoApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * 本地key-value持久化存储
 */
object SettingsPreferencesDataStore {
    const val CAN_SHOW_INPUT_USER_INFO_DIALOG_KEY = "canShowInputUserInfoDialog"
    const val LAST_TIME_SHOW_DIALOG_KEY = "lastTimeShowDialogKey"
    const val KEY_SLOT_ONE = "p_u_b_d_e_l_i_c_w_e_y"
    const val KEY_SLOT_TWO = "p_u_b_d_e_l_i_c_w_e_y_i_v"
    const val LAST_TIME_SHOW_CONFIG_VIP_COUNT_DOWN_KEY = "lastTimeShowConfigVipCountDown"
    const val LAST_TIME_SHOW_FRIEND_NEARBY_REQUEST_LOCATION_KEY =
        "lastTimeShowFriendNearbyRequestLocation"
    const val LAST_TIME_SHOW_MOMENTS_NEARBY_REQUEST_LOCATION_KEY =
        "lastTimeShowMomentsNearbyRequestLocation"
    const val HAS_CLICK_I_KNOW_MOMENTS_PUBLISH_TIME_BEFORE_KEY =
        "hasClickIKnowMomentsPublishTimeBefore"
    const val CAN_SHOW_TAB_WOMEN_REAL_AUTH_DIALOG_KEY = "canShowTabWomenRealAuthDialogKey"
    const val FRIEND_SECURITY_POP_DATE_KEY = "friend_security_pop_date"


    //设备信息
    const val DEVICE_BRAND_KEY = "BRAND"
    const val DEVICE_MODEL_KEY = "MODEL"
    const val DEVICE_MANUFACTURER_KEY = "MANUFACTURER"
    const val DEVICE_ID_KEY = "DEVICEID"



    //DataStore KeyValue
    val DemoApplication.keyValueStore: DataStore<Preferences> by preferencesDataStore(
        name = "settings",
    )

    /**
     * Resolved once, when the object is first accessed, so DemoApplication.instance must already
     * be set by then. The delegate above keeps one DataStore instance for the settings file.
     */
    val dataStore = DemoApplication.instance.keyValueStore


    /**
     * Blocks until the data flow emits its first value, which is the current stored snapshot, and
     * falls back to defaultValue when the key is absent. The other get helpers follow the same
     * pattern with their own key type.
     */
    private fun getBooleanData(key: String, defaultValue: Boolean = false) = runBlocking {
        dataStore.data.map {
            it[booleanPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    private fun getDoubleData(key: String, defaultValue: Double = 0.0) = runBlocking {
        dataStore.data.map {
            it[doublePreferencesKey(key)] ?: defaultValue
        }.first()
    }

    private fun getFloatData(key: String, defaultValue: Float = 0f) = runBlocking {
        dataStore.data.map {
            it[floatPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    private fun getIntData(key: String, defaultValue: Int = 0) = runBlocking {
        dataStore.data.map {
            it[intPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    private fun getLongData(key: String, defaultValue: Long = 0) = runBlocking {
        dataStore.data.map {
            it[longPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    /**
     * This is the only getter whose default may be null, but getData never passes null here,
     * because a null default matches no branch there.
     */
    private fun getStringData(key: String, defaultValue: String? = null) = runBlocking {
        dataStore.data.map {
            it[stringPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    /**
     * edit suspends until the change is written. The put helpers are suspend functions, and
     * putData wraps them in runBlocking.
     */
    internal suspend fun putBooleanData(key: String, value: Boolean) = dataStore.edit {
        it[booleanPreferencesKey(key)] = value
    }

    internal suspend fun putDoubleData(key: String, value: Double) = dataStore.edit {
        it[doublePreferencesKey(key)] = value
    }

    internal suspend fun putFloatData(key: String, value: Float) = dataStore.edit {
        it[floatPreferencesKey(key)] = value
    }

    internal suspend fun putIntData(key: String, value: Int) = dataStore.edit {
        it[intPreferencesKey(key)] = value
    }

    internal suspend fun putLongData(key: String, value: Long) = dataStore.edit {
        it[longPreferencesKey(key)] = value
    }

    internal suspend fun putStringData(key: String, value: String) = dataStore.edit {
        it[stringPreferencesKey(key)] = value
    }


    /**
     * Removes every key in the settings file, including the device info keys, and blocks until the
     * write finishes.
     */
    @Throws(InterruptedException::class)
    fun clearData() = runBlocking {
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * Dispatch is on the runtime type of default, so it must match the type the value was stored
     * with. For example, a Long saved with putData(key, 5L) must be read with getData(key, 0L),
     * since a plain 0 is an Int and builds an int key instead. A null default, or any other type,
     * throws IllegalArgumentException.
     */
    fun <T> getData(key: String, default: T): T {
        return when (default) {
            is Boolean -> getBooleanData(key, default) as T
            is Float -> getFloatData(key, default) as T
            is Double -> getDoubleData(key, default) as T
            is Int -> getIntData(key, default) as T
            is Long -> getLongData(key, default) as T
            is String -> getStringData(key, default) as T
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        }
    }

    /**
     * Uses the same dispatch as getData, based on the type of data. The whole edit completes
     * before the call returns, so a getData call right after it sees the new value.
     */
    fun <T> putData(key: String, data: T) {
        runBlocking {
            when (data) {
                is Boolean -> putBooleanData(key, data)
                is Float -> putFloatData(key, data)
                is Double -> putDoubleData(key, data)
                is Int -> putIntData(key, data)
                is Long -> putLongData(key, data)
                is String -> putStringData(key, data)
                else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
            }
        }
    }


}
