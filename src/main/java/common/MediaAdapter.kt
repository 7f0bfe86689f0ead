/*
 * Binds a caller-owned mutable list in which each Item is either the add cell or a picked
 * LocalMedia, loaded through StatusBarUtils.loadDrawable. Clicks and deletes go back to the
 * Listener with a position; the caller edits the list and notifies the adapter.
 */
package common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.StatusBarUtils
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.R

// 发布页的图片格子：已选图片带删除按钮，末尾一个“添加”格
class MediaAdapter(
    private val items: MutableList<Item>,
    private val context: Context,
    private val listener: Listener
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    /**
     * addButton true marks the add cell. Any other item must carry media, because binding reads it
     * with !!.
     */
    class Item {
        var addButton = false
        var media: LocalMedia? = null
    }

    interface Listener {
        fun onItemClick(position: Int, viewHolder: ViewHolder)
        fun onItemRemove(position: Int, viewHolder: ViewHolder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.media_image)
        val delete: View = view.findViewById(R.id.media_delete)
        val add: View = view.findViewById(R.id.media_add)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.add.visibility = if (item.addButton) View.VISIBLE else View.GONE
        if (item.addButton) {
            holder.image.setImageResource(R.mipmap.ic_media_add)
            holder.delete.visibility = View.GONE
        } else {
            StatusBarUtils.loadDrawable(context, item.media!!)?.into(holder.image)
            holder.delete.visibility = View.VISIBLE
        }
        // The position is read at click time, so it stays right after earlier items are removed
        // without a rebind. It is NO_POSITION (-1) while the item itself is being removed.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, holder) }
        holder.delete.setOnClickListener { listener.onItemRemove(holder.bindingAdapterPosition, holder) }
    }
}
