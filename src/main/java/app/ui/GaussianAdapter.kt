/*
 * Binds friend cards for a load-more list: avatar, name, and a line with age, city and distance. A
 * blur flag is shared by all rows, and a constructor flag shows or hides the VIP badge.
 */
package app.ui

import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.data.remote.cityName
import com.xy.txsy.data.remote.howFarFromMeText

class GaussianAdapter(private val loadVipView: Boolean) :
    BaseQuickAdapter<RemoteFriend, BaseViewHolder>(R.layout.item_gaussian), LoadMoreModule {

    private var gaussianBlur = false

    fun setGaussianBlur(blur: Boolean) {
        gaussianBlur = blur
        // Rebinds every row, so each avatar is loaded again with the new flag.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RemoteFriend) {
        StatusBarUtils.loadImage(item.avatarUrl, holder.getView<ImageView>(R.id.card_avatar), R.mipmap.user_default_icon, gaussianBlur)
        holder.setText(R.id.card_nick_name, item.nickName)
        holder.setText(R.id.card_info, "${item.age}岁 | ${item.cityName} | ${item.howFarFromMeText}")
        holder.getView<android.view.View>(R.id.card_vip).isVisible = loadVipView
    }
}
