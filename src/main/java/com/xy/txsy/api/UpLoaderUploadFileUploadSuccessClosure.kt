/*
 * Forwards a result to UploadListener: a nonzero code becomes a failure message that includes the
 * code.
 */
package com.xy.txsy.api

import com.xy.txsy.data.remote.RemoteUploadImg

class UpLoaderUploadFileUploadSuccessClosure(private val listener: UpLoader.UploadListener) : (Int, List<RemoteUploadImg>?) -> Unit {
    override fun invoke(ret: Int, urls: List<RemoteUploadImg>?) {
        listener.uploadFinish(ret, if (ret != 0) "上传失败($ret)" else null, urls)
    }
}
