/*
 * Binds a read-only list of Items, each a placeholder or an AlbumItem. Binding toggles the add
 * label, the image and the video label, and loads pictureUrl through StatusBarUtils.loadImage with
 * user_default_icon. Clicks report the holder's current position to the listener.
 */
package common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.StatusBarUtils
import com.xy.txsy.AlbumItem
import com.xy.txsy.R

// 我的相册网格：相册条目加上末尾的“+”格
class PhotoAlbumAdapter(
    private val items: List<Item>,
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder>() {

    class Item {
        var isPlaceholder = false
        var albumItem: AlbumItem? = null
    }

    interface OnItemClickListener {
        fun onItemClick(i: Int, viewHolder: ViewHolder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.setting_album_image)
        val add: TextView = itemView.findViewById(R.id.setting_album_add)
        val video: TextView = itemView.findViewById(R.id.setting_album_video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_setting, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.add.isVisible = item.isPlaceholder
        holder.image.isVisible = !item.isPlaceholder
        // The video label shows only for a non-empty videoUrl. A placeholder has no albumItem, so
        // isNullOrEmpty on null is true and the label hides.
        holder.video.isVisible = !item.albumItem?.videoUrl.isNullOrEmpty()
        // A placeholder loads nothing, so a recycled holder keeps its old drawable, but its image
        // view is hidden then.
        item.albumItem?.let { StatusBarUtils.loadImage(it.pictureUrl, holder.image, R.mipmap.user_default_icon, false) }
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, holder) }
    }

    override fun getItemCount(): Int = items.size
}
