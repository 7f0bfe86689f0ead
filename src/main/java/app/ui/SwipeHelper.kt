/*
 * Lets a row slide left to expose a menu without the swipe removing it. The callback moves only
 * the holder's content view, clamps it to the slide distance and resets it afterwards.
 */
package app.ui

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

// 左滑露出删除按钮：内容视图最多移动 getSlideDistance()
class SwipeHelper : ItemTouchHelper.Callback() {
    interface SwipeItem {
        fun getContentView(): View?
        fun getSwipeMenuView(): View?
        fun getSlideDistance(): Float
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder is SwipeItem && viewHolder.getSlideDistance() > 0) makeMovementFlags(0, ItemTouchHelper.LEFT) else 0

    override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * No drag distance can reach this threshold, so dragging never counts as a completed swipe,
     * and the row returns on release.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = Float.MAX_VALUE

    override fun onChildDraw(c: Canvas, rv: RecyclerView, vh: RecyclerView.ViewHolder, dX: Float, dY: Float, state: Int, active: Boolean) {
        val item = vh as? SwipeItem ?: return
        // With a slide distance of 120, a dX of -200 becomes -120 and a dX of 30 becomes 0. super
        // is not called, so the row itself is not translated.
        item.getContentView()?.translationX = dX.coerceIn(-item.getSlideDistance(), 0f)
    }

    override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
        (vh as? SwipeItem)?.getContentView()?.translationX = 0f
    }
}
