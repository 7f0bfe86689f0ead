/*
 * Completion callback for an OSS put: failure forwards a code and message to the listener, while
 * success fills in the file's URL, key and media id before notifying it.
 */
package com.xy.txsy.api

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.net.URI

internal class UpLoaderUploadLocalFileCallbackClosure(
    private val config: OssSTSConfig,
    private val file: UploadFile,
    private val ossFileKey: String,
    private val mediaId: String,
    private val listener: UpLoader.UploadFileListener?
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        // A service error code takes priority; a client-only failure gets -1001, and the message
        // falls back from service to client to generic text.
        listener?.uploadFailed(
            file,
            serviceException?.errorCode ?: "-1001",
            serviceException?.message ?: (clientException?.message ?: "上传失败")
        )
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        val endpoint = URI(config.endpoint)
        file.url = "${endpoint.scheme}://${config.ossBucket}.${endpoint.host}/$ossFileKey"
        file.ossKey = ossFileKey
        file.mediaLibraryId = mediaId
        file.getLocalImageSize()
        listener?.uploadSuccess(file)
    }
}
