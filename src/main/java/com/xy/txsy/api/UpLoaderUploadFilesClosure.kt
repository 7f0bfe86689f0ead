/*
 * Runs once an upload config request finishes: a non-zero code reports failure at once, otherwise
 * every file is sent through uploader.uploadLocalFile. A single callback object shared by all
 * files sorts results into success and failure lists. When the two lists together reach the batch
 * size, only the successful files go to businessUpload, whose code and list are passed to the
 * listener.
 */
package com.xy.txsy.api

internal class UpLoaderUploadFilesClosure(
    private val listener: UpLoader.UploadListener,
    private val files: List<UploadFile>,
    private val uploader: UpLoader,
    private val fileType: FileType
) : (Int, OssSTSConfig?) -> Unit {
    override fun invoke(code: Int, config: OssSTSConfig?) {
        // Any non-zero code stops here: the listener gets that code, a message embedding it and a
        // null list, and no file upload starts.
        if (code != 0) {
            listener.uploadFinish(code, "上传失败($code)", null)
            return
        }
        val succUploadFiles = ArrayList<UploadFile>()
        val failUploadFiles = ArrayList<UploadFile>()
        val callback = object : UpLoader.UploadFileListener {
            override fun uploadFailed(file: UploadFile, code: String, errorMsg: String) {
                failUploadFiles.add(file)
                // Completion check: with 3 files, 2 successes plus 1 failure reach 3, so the batch
                // is done and only the 2 successes are passed on.
                if (succUploadFiles.size + failUploadFiles.size >= files.size) {
                    if (succUploadFiles.size + failUploadFiles.size >= files.size){
                        uploader.businessUpload(succUploadFiles, fileType) { c, list ->
                            listener.uploadFinish(c, if (c != 0) "上传失败($c)" else null, list)
                        }
                    }
                }
            }

            override fun uploadSuccess(file: UploadFile) {
                succUploadFiles.add(file)
                if (succUploadFiles.size + failUploadFiles.size >= files.size) {
                    // Same threshold as the failure path; the listener gets a null message when
                    // businessUpload reports 0.
                    uploader.businessUpload(succUploadFiles, fileType) { c, list ->
                        listener.uploadFinish(c, if (c != 0) "上传失败($c)" else null, list)
                    }
                }
            }

            override fun uploadProgress(file: UploadFile, currentSize: Long, totalSize: Long) {

            }
        }
        // Every file shares the one callback, so both lists count the whole batch.
        for (file in files) {
            uploader.uploadLocalFile(file, callback)
        }
    }

}
