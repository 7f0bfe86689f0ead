/*
 * Reserves a 1dp gap under each row and paints it grey in onDraw, so the line spans the list width
 * between its paddings.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 排行榜行间的细分割线
class InviteDividerDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = DensityUtils.dp2px(parent.context, 1)
    }

    /**
     * onDraw paints before the children, and it covers every attached child, so the last visible
     * row gets a line too.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val height = DensityUtils.dp2px(parent.context, 1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                (child.bottom + height).toFloat(), paint)
        }
    }
}
