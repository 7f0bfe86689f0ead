/*
 * Clips the whole view to a rounded rectangle before the normal image drawing, and setting radius
 * triggers a redraw.
 */
package com.xy.txsy.widgets.roundView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

// 圆角图片：按 radius（像素）裁剪四角
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var radius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // A radius of 0 or less skips clipping, leaving square corners.
        if (radius > 0) {
            // Bounds come from the current size on every draw and the reused path is reset first,
            // so a resize needs no extra handling.
            bounds.set(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.reset()
            clipPath.addRoundRect(bounds, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
            canvas.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }
}
