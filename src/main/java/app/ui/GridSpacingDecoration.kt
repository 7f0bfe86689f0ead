/*
 * Each item gets half the spacing on every side: 8dp at density 2 gives 8px per side, 16px between
 * neighbours and 8px at the list edges.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 网格条目四周留出相同的间距
class GridSpacingDecoration(private val spacingDp: Int = 8) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = DensityUtils.dp2px(view.context, spacingDp) / 2
        outRect.set(half, half, half, half)
    }
}
