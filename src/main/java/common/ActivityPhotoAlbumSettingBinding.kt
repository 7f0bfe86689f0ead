/*
 * Typed view access for the album-settings layout. inflate builds the layout and hands its root to
 * bind, which collects the VIP switch, the list and a title-bar binding wrapped around the
 * included titleBar view.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.TitleBarBinding
import app.ui.required
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.R

class ActivityPhotoAlbumSettingBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val vipSwitch: SwitchView,
    @JvmField val recyclerView: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPhotoAlbumSettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPhotoAlbumSettingBinding {
            // Inflating with attachToRoot false returns the layout root itself, which bind needs.
            // The parent still lends its layout params, and the next lines do the attaching.
            val root = inflater.inflate(R.layout.activity_photo_album_setting, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityPhotoAlbumSettingBinding = ActivityPhotoAlbumSettingBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.vipSwitch),
            view.required(R.id.recyclerView),
        )
    }
}
