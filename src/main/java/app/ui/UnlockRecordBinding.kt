/*
 * Typed holder for the unlock_record layout: both inflate overloads end in bind, which casts the
 * root to LinearLayout and looks up the MagicIndicator and ViewPager by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.xy.txsy.R
import net.lucode.hackware.magicindicator.MagicIndicator

class UnlockRecordBinding private constructor(
    val root: LinearLayout,
    @JvmField val magicIndicator: MagicIndicator,
    @JvmField val viewPager: ViewPager,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UnlockRecordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UnlockRecordBinding {
            // A non-null parent only supplies layout params here, since attach is false. Attaching
            // by hand below keeps bind receiving the inflated root; inflate with attach true would
            // return the parent instead.
            val root = inflater.inflate(R.layout.unlock_record, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): UnlockRecordBinding = UnlockRecordBinding(
            view as LinearLayout,
            view.required(R.id.magicIndicator),
            view.required(R.id.viewPager),
        )
    }
}
