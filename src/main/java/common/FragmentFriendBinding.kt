/*
 * Typed view access for the friend fragment layout. The inflate overloads end in bind, which casts
 * the root to LinearLayout and fetches the address container, the picker container and the city
 * label by id.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.required
import com.xy.txsy.R

class FragmentFriendBinding private constructor(
    val root: LinearLayout,
    @JvmField val addressContainer: LinearLayout,
    @JvmField val pickerContainer: LinearLayout,
    @JvmField val cityName: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFriendBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFriendBinding {
            // The parent only lends layout params here; with attachToParent false the caller
            // attaches the returned root later.
            val root = inflater.inflate(R.layout.fragment_friend, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentFriendBinding = FragmentFriendBinding(
            view as LinearLayout,
            view.required(R.id.addressContainer),
            view.required(R.id.pickerContainer),
            view.required(R.id.cityName),
        )
    }
}
