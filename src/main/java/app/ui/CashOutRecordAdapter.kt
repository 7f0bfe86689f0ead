/*
 * Binds each cash-out record row for a list with the library's load-more support. It formats the
 * amount and maps the status code to a label.
 */
package app.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.api.Api
import java.text.DecimalFormat

// 提现记录：时间、支付宝账号、金额、状态
class CashOutRecordAdapter : BaseQuickAdapter<Api.CashOutRecord, BaseViewHolder>(R.layout.item_cash_out_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Api.CashOutRecord) {
        // The amount is divided by 100 and printed with up to two decimals, with trailing zeros
        // dropped, so 12350 gives 123.5元.
        holder.setText(R.id.cashOutTime, item.createTime)
            .setText(R.id.cashOutAccount, item.account)
            .setText(R.id.cashOutMoney, DecimalFormat("#########.##").format(item.sumMoney / 100.0f) + "元")
            .setText(R.id.cashOutStatus, when (item.status) {
                // Every code besides 0 and 1 falls to the last label.
                0 -> "审核中"
                1 -> "已到账"
                else -> "已驳回"
            })
    }
}
