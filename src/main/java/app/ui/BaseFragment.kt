/*
 * Base for pages, with optional hooks that do nothing unless overridden; refreshing defaults to
 * scrolling to the top.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSmoothScroller

open class BaseFragment : Fragment() {

    open fun scrollToTop() {
    }

    open fun selectPage(index: Int) {
    }

    open fun refreshPrimaryFragment() {
        scrollToTop()
    }

    class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Aligns the target item with the list's top edge.
         */
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }
}
