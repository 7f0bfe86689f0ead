/*
 * Inflates a layout using this group for layout params, without attaching the view to it.
 */
package app.ui

import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
