/*
 * Holds one privilege entry: an icon resource id, a title and a description.
 */
package app.ui

data class PrivilegeItem(val iconRes: Int, val title: String, val description: String)
