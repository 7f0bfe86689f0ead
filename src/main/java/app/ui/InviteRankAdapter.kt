/*
 * Shows invite earnings rankings as rows of avatar, nickname and amount; setItems replaces the
 * whole list and redraws every row.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R
import com.xy.txsy.data.remote.InviteTopItem
import java.text.DecimalFormat

// 邀请收益排行榜
class InviteRankAdapter : RecyclerView.Adapter<InviteRankAdapter.Holder>() {

    /**
     * Looks up the three views once per holder, so binding needs no repeated lookups.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.required(R.id.rankAvatar)
        val name: TextView = view.required(R.id.rankName)
        val money: TextView = view.required(R.id.rankMoney)
    }

    private var items: MutableList<InviteTopItem> = mutableListOf()

    fun setItems(items: MutableList<InviteTopItem>) {
        // Holds the caller's list object rather than a copy.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_rank, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Avatars load with the blur flag off.
        StatusBarUtils.loadImage(item.avatar, holder.avatar, R.mipmap.user_default_icon, false)
        holder.name.text = item.nickName
        // Amounts are divided by 100 and shown with at most two decimals, so 20000 shows 200元.
        holder.money.text = DecimalFormat("#########.##").format(item.sumMoney / 100.0f) + "元"
    }
}
