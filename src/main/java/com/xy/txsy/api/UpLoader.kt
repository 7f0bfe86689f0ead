/*
 * Uploads local media files to Alibaba Cloud OSS using temporary STS credentials, and registers
 * uploaded media with the app's server API. uploadFile and uploadFiles fetch a credential config
 * on an IO coroutine, store it in stsToken and pass it to a callback object. uploadLocalFile reads
 * stsToken, so it can only upload after such a fetch has stored a config. businessUpload
 * separately turns files into media descriptions and reports them to the server endpoint chosen by
 * FileType.
 */
package com.xy.txsy.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.xy.txsy.DemoApplication
import com.xy.txsy.data.remote.RemoteUploadImg
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 文件上传
 *1. 先获取阿里OSS sts配置，请结合该配置使用；
 *2. 使用OSS sdk上传文件，需要监听上传进度；
 *3. 图片或者视频上传成功后，调用服务器相关接口登记；
 */
class UpLoader {

    interface UploadListener {
        fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?)
    }

    /**
     * Per-file callbacks for uploadLocalFile; progress is posted to the main thread, and
     * uploadFailed gets code "-1" when no credential config is stored.
     */
    interface UploadFileListener {
        fun uploadFailed(
            file: UploadFile,
            code: String,
            errorMsg: String
        )
        fun uploadProgress(file: UploadFile, currentSize: Long, totalSize: Long)
        fun uploadSuccess(file: UploadFile)
    }

    /**
     * Holds the last fetched credential config; it stays null until a fetch completes, and a later
     * fetch with no data sets it back to null.
     */
    private var stsToken: OssSTSConfig? = null

    /**
     * Each OSSClient gets fresh settings: 60-second connect and socket timeouts, at most 5
     * concurrent requests and 3 retries.
     */
    private fun getConfig(): ClientConfiguration {
        val conf: ClientConfiguration = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000 // 连接超时
        conf.socketTimeout = 60 * 1000 // Socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 3 // 失败后最大重试次数
        return conf
    }

    /**
     * 获取oss上传使用配置
     */
    private fun updateStsTokenIfNeed(callback: (code: Int, config: OssSTSConfig?) -> Unit) {
        // The config is fetched on every call, and the callback runs on this IO coroutine rather
        // than on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val repo = DemoApplication.instance.api.genOssSTSConfig()
            stsToken = repo.data
            callback(repo.code, repo.data)
        }
    }

    /**
     * 上传文件
     */
    fun uploadFile(
        file: UploadFile,
        fileType: FileType,
        listener: UploadListener
    ) {
        updateStsTokenIfNeed(UpLoaderUploadFileClosure(listener, this, file, fileType))
    }

    /**
     * 上传多个文件
     */
    fun uploadFiles(
        files: List<UploadFile>,
        fileType: FileType,
        listener: UploadListener
    ) {
        // An empty list is rejected with code -1 on the caller's thread, without fetching
        // credentials.
        if (files.isEmpty()) {
            listener.uploadFinish(-1, "没有要上传的文件", null)
            return
        }
        updateStsTokenIfNeed(UpLoaderUploadFilesClosure(listener, files, this, fileType))
    }

    /**
     * 上传文件
     * */
    fun uploadLocalFile(
        file: UploadFile,
        listener: UploadFileListener? = null
    ) {
        // The let block ends with Unit, so config is null only when stsToken was null.
        val config = stsToken?.let { tempConfig ->
            val ossDirPath = when (file.fileType) {
                // The when has no else branch, so it must give a directory prefix for every
                // FileType.
                FileType.image -> tempConfig.ossImagesFilePath
                FileType.video -> tempConfig.ossVideoFilePath
                FileType.dynamicVideo -> tempConfig.ossDynamicVideoFilePath
                FileType.dynamicImage -> tempConfig.ossDynamicImagesFilePath
                FileType.videoThumbnail -> tempConfig.ossDynamicScreenShotFilePath
            }
            val fileId = UUID.randomUUID().toString().replace("-", "")
            // The key is the prefix, then 32 hex characters (the UUID without dashes), then a dot
            // and the extension; for example, prefix "img/" and extension "jpg" give "img/<32
            // hex>.jpg".
            val ossFilePath = "$ossDirPath${fileId}.${file.getFileExtension()}"
            file.isVideo()
            val request = PutObjectRequest(tempConfig.ossBucket, ossFilePath, file.filePath)
            request.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                GlobalScope.launch(Dispatchers.Main) {
                    listener?.uploadProgress(file, currentSize, totalSize)
                }
            }
            val callback = UpLoaderUploadLocalFileCallbackClosure(tempConfig, file, ossFilePath, fileId, listener)
            val provider = OSSStsTokenCredentialProvider(
                tempConfig.credentials.accessKeyId,
                tempConfig.credentials.accessKeySecret,
                tempConfig.credentials.securityToken
            )
            val oss =
                OSSClient(DemoApplication.instance, tempConfig.endpoint, provider, getConfig())
            // waitUntilFinished blocks the calling thread until the put task completes, so this
            // method should not be called on the main thread.
            oss.asyncPutObject(request, callback).waitUntilFinished()
            Unit
        }
        if (config == null && listener != null) {
            listener.uploadFailed(file, "-1", "上传失败")
        }
    }

    companion object {
        private var upLoader: UpLoader? = null

        /**
         * Creates the shared instance lazily, and locks on the companion only while it is still
         * null.
         */
        fun getInstance(): UpLoader {
            if (upLoader == null) {
                synchronized(this) {
                    if (upLoader == null) {
                        upLoader = UpLoader()
                    }
                }
            }
            return upLoader!!
        }
    }


    /**
     * 业务中使用的上传方法
     */
    fun businessUpload(files: List<UploadFile>, type: FileType, callback: (code: Int,List<RemoteUploadImg>?) -> Unit) {
        // A file whose getMediaFile or getMediaFile2 returns null is left out of that list.
        var medias: MutableList<MediaFile> = mutableListOf()
        var medias2: MutableList<MediaFile2> = mutableListOf()
        files.forEach {
            it.getMediaFile()?.let {
                medias.add(it)
            }
            it.getMediaFile2()?.let {
                medias2.add(it)
            }
        }

        // The report runs on an IO coroutine, and callback is invoked there.
        GlobalScope.launch(Dispatchers.IO) {
            when (type) {
                FileType.image,
                FileType.video -> {
                    if (medias.isEmpty()) {
                        callback.invoke(-1,null)
                        return@launch
                    }
                    val repo = DemoApplication.instance.api.reportMediaLibrarys(MediaLibraries(medias))
                    val result = repo.data
                    callback.invoke(repo.code, result)
                }
                FileType.dynamicImage -> {
                    // The size of medias picks the endpoint. With exactly one entry, the first
                    // entry of medias2 is sent alone and its single result is wrapped in a list;
                    // with any other count, all of medias2 go to the batch endpoint.
                    if (medias.size == 1) {
                        val repo = DemoApplication.instance.api.reportDynamicImage(medias2.first())
                        val result = repo.data?.let { listOf(it) }
                        callback.invoke(repo.code, result)
                    } else {
                        val repo = DemoApplication.instance.api.reportDynamicImages(MediaLibraries2(medias2))
                        val result = repo.data
                        callback.invoke(repo.code, result)
                    }
                }
                FileType.dynamicVideo -> {
                    // The video is the first dynamicVideo file and the thumbnail is the first file
                    // of any other type; if either is missing, -1 is returned without a request.
                    val video = files.find { it.fileType == FileType.dynamicVideo }?.getMediaFile2()
                    val videoThumbnail = files.find { it.fileType != FileType.dynamicVideo }?.getMediaFile2()
                    if (video == null || videoThumbnail == null) {
                        callback.invoke(-1,null)
                        return@launch
                    }
                    val repo = DemoApplication.instance.api.reportDynamicVideo(
                        MediaVideo(
                        video,
                        videoThumbnail
                    ))
                    val result = repo.data?.let { listOf(it) }
                    callback.invoke(repo.code, result)
                }
                else -> {
                    // Any other type, such as videoThumbnail, is not reported and yields -1.
                    callback.invoke(-1,null)
                    return@launch
                }
            }
        }
    }

    /**
     * Takes the larger of the width and height ratios, rounded to the nearest integer, or 1 when
     * the image already fits.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = height.toFloat() / reqHeight
            val widthRatio = width.toFloat() / reqWidth
            // Example: a 4000x3000 image against 1000x1000 gives ratios 4.0 and 3.0, so the result
            // is 4.
            inSampleSize = Math.round(if (widthRatio > heightRatio) widthRatio else heightRatio)
        }

        return inSampleSize
    }

    private fun compressLocalImage(imagePath: String, maxWidth: Int, maxHeight: Int, quality: Int): File {
        // 第一遍解码获取图片尺寸
        val options = BitmapFactory.Options().apply {
            // The first pass only reads the image size into options, without decoding pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imagePath, options)

        // 计算压缩比
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)

        // 正式解码并压缩图片
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imagePath, options)

        // 将压缩后的图片保存到本地
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        // Because the file name is fixed, each call overwrites the previous compressed image.
        val compressedFile = File(DemoApplication.instance.cacheDir, "compressed_image.jpg")
        val fos = FileOutputStream(compressedFile)
        fos.write(outputStream.toByteArray())
        fos.flush()
        fos.close()

        return compressedFile
    }
}
