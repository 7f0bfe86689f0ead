/*
 * BaseQuickAdapter that fills one item_invite_record row for each Api.RewardItem; implementing
 * LoadMoreModule enables the library's load-more support.
 */
package app

import app.ui.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.utils.formatDateMillis
import java.text.DecimalFormat

// 邀请记录：被邀请人、注册时间、为邀请人带来的收益
class InviteRecordAdapter : BaseQuickAdapter<Api.RewardItem, BaseViewHolder>(R.layout.item_invite_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Api.RewardItem) {
        StatusBarUtils.loadImage(item.avatar, holder.getView(R.id.recordAvatar), R.mipmap.user_default_icon, false)
        // The amount is sumMoney divided by 100, shown with at most two decimals and no trailing
        // zeros: 1234 shows +12.34元 and 500 shows +5元.
        holder.setText(R.id.recordName, item.nickname)
            .setText(R.id.recordTime, item.createTime.formatDateMillis())
            .setText(R.id.recordMoney, "+" + DecimalFormat("#########.##").format(item.sumMoney / 100.0f) + "元")
    }
}
