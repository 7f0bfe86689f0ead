/*
 * Declares three outcomes a permission flow can report: granted, denied or cancelled.
 */
package app.ui

interface PermissionCallback {
    fun onGranted()
    fun onDenied()
    fun onCancel()
}
