/*
 * Binds album cells. Each picture loads unblurred, with the default user icon as placeholder and
 * error image, and the video marker shows only for items whose media type is video.
 */
package app.ui

import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.AlbumItem
import com.xy.txsy.R
import com.xy.txsy.data.remote.RemoteAlbumItem

class PhotoAlbumAdapter : BaseQuickAdapter<AlbumItem, BaseViewHolder>(R.layout.item_photo_album) {
    override fun convert(holder: BaseViewHolder, item: AlbumItem) {
        StatusBarUtils.loadImage(item.pictureUrl, holder.getView<ImageView>(R.id.album_image), R.mipmap.user_default_icon, false)
        holder.getView<android.view.View>(R.id.album_video).isVisible = item.mediaType == RemoteAlbumItem.MediaTypeVideo
    }
}
