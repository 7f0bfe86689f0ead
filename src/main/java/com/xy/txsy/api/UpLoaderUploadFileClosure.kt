/*
 * Handles the result of a step that yields a code and optional STS config: a nonzero code reports
 * failure at once, while zero uploads the local file and, on success, passes it to the business
 * upload for its file type; progress is ignored.
 */
package com.xy.txsy.api

internal class UpLoaderUploadFileClosure(
    private val listener: UpLoader.UploadListener,
    private val uploader: UpLoader,
    private val file: UploadFile,
    private val fileType: FileType
) : (Int, OssSTSConfig?) -> Unit {
    override fun invoke(code: Int, config: OssSTSConfig?) {
        if (code != 0) {
            listener.uploadFinish(code, "上传失败($code)", null)
            return
        }
        uploader.uploadLocalFile(file, object : UpLoader.UploadFileListener {
            override fun uploadFailed(file: UploadFile, code: String, errorMsg: String) {
                // A code that isn't an integer, such as a text service code, is reported as -1,
                // while the message still shows the raw code.
                listener.uploadFinish(code.toIntOrNull() ?: -1, "上传失败($code)", null)
            }

            override fun uploadSuccess(file: UploadFile) {
                uploader.businessUpload(listOf(file), fileType, UpLoaderUploadFileUploadSuccessClosure(listener))
            }

            override fun uploadProgress(file: UploadFile, currentSize: Long, totalSize: Long) {

            }
        })
    }

}
