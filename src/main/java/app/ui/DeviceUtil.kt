/*
 * Returns a new random UUID without dashes (32 hex characters), different on every call.
 */
package app.ui

import java.util.UUID

object DeviceUtil {
    fun getDeviceId(): String = UUID.randomUUID().toString().replace("-", "")
}
