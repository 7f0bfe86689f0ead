/*
 * Binds the modify_user_info layout: inflate builds the tree, and bind casts its root to
 * LinearLayout and wraps the simpleToolbar include in a SimpleToolbarBinding. bind then resolves
 * selectImgIv, avatarHintTv, the nickName and selfIntro EditTexts, the four ...Layout rows with
 * their ...Tv TextViews, and confirmTv, each by id through required.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.SimpleToolbarBinding
import app.ui.required
import com.xy.txsy.R

/**
 * nickName and selfIntro are the only EditText fields; the birthday, stature, weight and
 * occupation containers are LinearLayouts, and their ...Tv companions are TextViews.
 */
class ModifyUserInfoBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val selectImgIv: ImageView,
    @JvmField val avatarHintTv: TextView,
    @JvmField val nickName: EditText,
    @JvmField val birthdayLayout: LinearLayout,
    @JvmField val birthdayTv: TextView,
    @JvmField val statureLayout: LinearLayout,
    @JvmField val statureTv: TextView,
    @JvmField val weightLayout: LinearLayout,
    @JvmField val weightTv: TextView,
    @JvmField val occupationLayout: LinearLayout,
    @JvmField val occupationTv: TextView,
    @JvmField val selfIntro: EditText,
    @JvmField val confirmTv: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ModifyUserInfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ModifyUserInfoBinding {
            // Attach false returns the inflated root itself, and the parent only supplies
            // LayoutParams for the root's layout_ attributes.
            val root = inflater.inflate(R.layout.modify_user_info, parent, false)
            if (attachToParent) {
                // parent!! throws when attachToParent is true without a parent.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ModifyUserInfoBinding = ModifyUserInfoBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.selectImgIv),
            view.required(R.id.avatarHintTv),
            view.required(R.id.nickName),
            view.required(R.id.birthdayLayout),
            view.required(R.id.birthdayTv),
            view.required(R.id.statureLayout),
            view.required(R.id.statureTv),
            view.required(R.id.weightLayout),
            view.required(R.id.weightTv),
            view.required(R.id.occupationLayout),
            view.required(R.id.occupationTv),
            view.required(R.id.selfIntro),
            view.required(R.id.confirmTv),
        )
    }
}
