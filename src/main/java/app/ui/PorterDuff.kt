/*
 * Turns a PorterDuff mode into a color filter for a given color, or into an Xfermode.
 */
package app.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode

fun PorterDuff.Mode.toColorFilter(color: Int): PorterDuffColorFilter {
    return PorterDuffColorFilter(color, this)
}

fun PorterDuff.Mode.toXfermode(): PorterDuffXfermode {
    return PorterDuffXfermode(this)
}
