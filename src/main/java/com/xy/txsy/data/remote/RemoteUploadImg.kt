/*
 * Describes an uploaded picture or video, its audit states, and optionally the picked local media
 * it came from.
 */
package com.xy.txsy.data.remote

import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

data class RemoteUploadImg(
    val pictureUrl: String?,
    val mediaLibraryId: String? = "",
    val pictureAuditType: Int? = 0,
    val videoAuditType: Int? = 0,
    val videoUrl: String? = "",
    var mLocalMedia: LocalMedia? = null
) : Serializable {
    companion object {
        /*0-未审核;1-审核通过;2-禁止使用(审核违规)*/
        const val PictureAuditType_NO_AUDIT = 0
        const val PictureAuditType_PASS_AUDIT = 1
        const val PictureAuditType_REJECT_AUDIT = 2

        /**
         * Video audit codes reuse the picture values: 0 unaudited, 1 passed, 2 rejected.
         */
        const val VideoAuditType_NO_AUDIT = 0
        const val VideoAuditType_PASS_AUDIT = 1
        const val VideoAuditType_REJECT_AUDIT = 2
    }
}
