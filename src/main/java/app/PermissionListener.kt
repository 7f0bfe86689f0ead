/*
 * Two callbacks for the granted and denied outcomes of a permission request.
 */
package app

interface PermissionListener {
    fun onGranted(permissions: MutableList<String>?, all: Boolean)
    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
