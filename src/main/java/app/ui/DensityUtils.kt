/*
 * Converts dp to pixels by density, adding 0.5 to round, so 14dp at density 2.75 gives 39px.
 */
package app.ui

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())
}
