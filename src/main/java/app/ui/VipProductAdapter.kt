/*
 * Binds a fixed product list into rows, formatting each price through
 * VipDialogFragment.getPriceValue with the gender given at construction. The selection lives in
 * selected, where -1 means none, and changes only through selectItem. A row click just reports its
 * position to the listener, which decides whether to call selectItem.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.settings.ProductType

// VIP 商品列表：价格按性别，限时商品显示倒计时
class VipProductAdapter(
    private val listener: Listener,
    private val products: List<Api.Product>,
    private val gender: Int
) : RecyclerView.Adapter<VipProductAdapter.Holder>() {

    interface Listener {
        fun onProductSelected(selected: Int)
    }

    class Holder(val binding: ItemVipProductBinding) : RecyclerView.ViewHolder(binding.root)

    private var selected = -1
    private var countDownText = ""

    fun selectItem(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    fun setCountDownText(text: String) {
        // No rebind happens here, so the new text appears only after the next notify or rebind of
        // a ConfigVip row.
        countDownText = text
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemVipProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        val b = holder.binding
        b.productName.text = product.productName
        b.productPrice.text = b.root.context.getString(R.string.pay_money, VipDialogFragment.getPriceValue(product, gender))
        b.countDown.visibility = if (product.productType == ProductType.ConfigVip.value) View.VISIBLE else View.GONE
        b.countDown.text = countDownText
        b.root.isSelected = position == selected
        // bindingAdapterPosition is read at click time, so it stays current if rows moved after
        // binding. It is RecyclerView.NO_POSITION, which is -1, once the row is gone.
        b.root.setOnClickListener { listener.onProductSelected(holder.bindingAdapterPosition) }
    }
}
