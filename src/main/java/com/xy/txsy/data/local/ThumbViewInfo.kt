/*
 * Parcelable IThumbViewInfo for the image preview library, carrying a picture URL, on-screen
 * bounds, a video URL and two extra Ints. writeToParcel and createFromParcel must keep the same
 * field order: url, bounds, videoUrl, id, realAuthenticationFlag.
 */
package com.xy.txsy.data.local

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.previewlibrary.enitity.IThumbViewInfo

class ThumbViewInfo(
    private val url: String,
    private val bounds: Rect,
    private val videoUrl: String,
    val id: Int,
    val realAuthenticationFlag: Int
) : IThumbViewInfo {

    override fun getUrl() = url

    override fun getBounds() = bounds

    override fun getVideoUrl() = videoUrl

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeParcelable(bounds, flags)
        dest.writeString(videoUrl)
        dest.writeInt(id)
        dest.writeInt(realAuthenticationFlag)
    }

    companion object CREATOR : Parcelable.Creator<ThumbViewInfo> {
        /**
         * Null strings read back as empty strings and a null Rect as a new empty Rect. Naming the
         * companion CREATOR gives the class the static field that Parcelable requires.
         */
        override fun createFromParcel(source: Parcel) = ThumbViewInfo(
            source.readString() ?: "",
            source.readParcelable(Rect::class.java.classLoader) ?: Rect(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<ThumbViewInfo>(size)
    }
}
