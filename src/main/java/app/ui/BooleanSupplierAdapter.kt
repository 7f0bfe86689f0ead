/*
 * Wraps a lambda as the navigate-up listener, returning whatever it returns.
 */
package app.ui

import androidx.navigation.ui.AppBarConfiguration

class BooleanSupplierAdapter(private val supplier: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = supplier.invoke()
}
