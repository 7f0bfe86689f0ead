/*
 * Gives device identifiers. The unique ID is Settings.Secure ANDROID_ID, with a null lookup turned
 * into an empty string.
 */
package common

import android.content.Context
import android.provider.Settings

object DeviceIdUtils {
    // 未接入移动安全联盟SDK，没有OAID
    fun getOAID(): String = ""

    fun getUniqueID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
