/*
 * Sets the horizontal gaps between product cards. The gaps depend on each card's adapter position
 * and on the size of the products list.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.api.Api

// 横向商品列表：首尾留边，商品之间留间距
class ProductSpacingDecoration(private val products: List<Api.Product>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = DensityUtils.dp2px(parent.context, 10)
        val position = parent.getChildAdapterPosition(view)
        // With space at 10dp, the first item gets 20dp on the left and every other item gets 10dp.
        // Only the last position gets a 20dp right margin, so a single product gets 20dp on both
        // sides.
        outRect.left = if (position == 0) space * 2 else space
        outRect.right = if (position == products.size - 1) space * 2 else 0
    }
}
