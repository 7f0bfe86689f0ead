/*
 * Inflates the home page layout and binds its tab indicator and ViewPager by id, so callers can
 * set up both from one object.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.xy.txsy.R
import net.lucode.hackware.magicindicator.MagicIndicator

class FragmentHome2Binding private constructor(
    val root: LinearLayout,
    @JvmField val magicIndicator: MagicIndicator,
    @JvmField val viewPager: ViewPager,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHome2Binding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHome2Binding {
            // The inflater never attaches the root; addView below attaches it only when asked, and
            // parent must then be non-null.
            val root = inflater.inflate(R.layout.fragment_home2, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Needs a LinearLayout root; both children are found once here.
         */
        @JvmStatic
        fun bind(view: View): FragmentHome2Binding = FragmentHome2Binding(
            view as LinearLayout,
            view.required(R.id.magicIndicator),
            view.required(R.id.viewPager),
        )
    }
}
