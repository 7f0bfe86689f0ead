/*
 * Shows a front-camera preview with CameraX, saves a photo as a JPEG in MediaStore, displays it,
 * and passes its file path to listeners on the default EventBus. onCreate either starts the camera
 * at once or, when camera permission is missing, first shows a consent dialog that requests it.
 * The capture button calls takePicture, whose save callback turns the content URI into a path with
 * getPathFromUri, loads it with Glide and swaps the buttons. Retake restores the preview and
 * rebinds the camera. OK or Back posts CameraPicturePath carrying picturePath. imageCapture is set
 * only after startCamera's listener runs, so earlier capture taps do nothing.
 */
package com.xy.txsy.home.user

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

import com.xy.txsy.BaseActivity
import com.xy.txsy.DemoApplication
import com.xy.txsy.data.CameraPicturePath

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus

import app.ActivityCameraBinding
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import app.ui.ConfirmDialog2
import app.ui.ConfirmDialog2.ConfirmDialogListener
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import app.ui.PermissionHelper

class CameraActivity : BaseActivity() {
    // 日志TAG标签
    private val tag = "CameraActivity"

    // 照片名称的后半部的格式化模板
    private val timestampPattern: String = "yyyy-MM-dd-HH-mm-ss-SSS"
    /**
     * Assigned in onCreate before startCamera or any click listener runs; reading it earlier would
     * throw.
     */
    private lateinit var binding: ActivityCameraBinding

    // CameraX 的拍摄图片使能类
    private var imageCapture: ImageCapture? = null

    // Camera线程池
    private lateinit var cameraExecutor: ExecutorService

    // 申请的权限数组
    private val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
    )
    /**
     * Path of the last saved photo; it stays empty if nothing was saved, and the empty value is
     * still posted by Back and OK.
     */
    private var picturePath = ""

    companion object {
        /**
         * Starts the screen with no extras; the result comes back only through EventBus, not as an
         * activity result.
         */
        fun start(context: Context) = context.startActivity(
            Intent(
                context, CameraActivity::class.java
            )
        )
    }

    // 管理相机打开/关闭与应用程序生命周期绑定的相机提供者
    internal fun startCamera() {

        // cameraProviderFuture:具有ListenableFuture返回值类型
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the provider is ready, so view access and
        // the imageCapture write happen on the main thread.
        cameraProviderFuture.addListener({
            // 用于将相机的生命周期绑定到生命周期所有者的相机提供者
            val cameraProvider = cameraProviderFuture.get()
            // 预览绑定
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewPreview.surfaceProvider)
            // A fresh ImageCapture is created on every call; takePicture reads this field, so
            // after a retake it uses the newly bound instance.
            imageCapture = ImageCapture.Builder().build()

            //  选择相机（前/后摄像头之一）
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            // unbindAll comes first so repeated calls, such as from Retake, replace the earlier
            // use cases rather than adding to them; a binding failure is only logged, leaving the
            // screen without a preview.
            try {
                // Unbind use cases before rebinding   用例分配
                cameraProvider.unbindAll()
                // Bind use cases to camera   连接需要启动的用例（preview,imageCapture）到关联的相机创建实例
                cameraProvider.bindToLifecycle(
                    this, // 参数1：当前界面(也可以是fragment)
                    cameraSelector, // 参数2：摄像头的选择(前摄像头/后摄像头)
                    preview,    // 参数3：相机界面渲染类的实例=预览实例
                    imageCapture    // 参数4：拍摄图片使能类=照相实例
                )

            } catch (exc: Exception) {
                Log.e(tag, "相机绑定异常 " + exc.message)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePicture() {
        binding.viewResult.visibility = View.GONE
        // Because viewResult was just set to GONE, this condition always makes the preview
        // VISIBLE.
        binding.viewPreview.visibility = if (binding.viewResult.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        // 取出imageCapture，类型为ImageCapture
        val imageCapture = imageCapture ?: return   //Elvis操作符  

        // 显示名称 = 当前系统时间（时间格式：yyyy-MM-dd-HH-mm-ss-SSS
        val name = SimpleDateFormat(timestampPattern, Locale.CHINA).format(System.currentTimeMillis())
        // 创建内容值容器(用于键值对以表名为索引进行数据保存)
        val contentValues = ContentValues().apply {
            // 文件名
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            // 文件类型
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH is set only above API 28, which means API 29 and later; older versions
            // save to MediaStore's default image location.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // 相对路径
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }
        // 创建输出文件选项的容器
        val outputOptions = ImageCapture.OutputFileOptions.Builder(
            // ContentResolver：通过内容提供流的在应用开发中使用的接口
            contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            // 内容值容器
            contentValues
        ).build()

        // 连接需要启动的用例（imageCapture）
        imageCapture.takePicture(outputOptions/*拍照文件选项*/, ContextCompat.getMainExecutor(this), // 主线程池
            object : ImageCapture.OnImageSavedCallback {    //（匿名类=接口ImageCapture的相关回调）
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Throws if CameraX reports no URI for the saved image.
                    val uri = output.savedUri!!
                    // 根据返回的图片uri获取path
                    picturePath = getPathFromUri(this@CameraActivity, uri)
                    // 图片加载进行路径加载
                    Glide.with(DemoApplication.instance).load(picturePath).into(binding.viewResult)
                    // Set before the next check reads it, so the preview becomes GONE while the
                    // result is shown.
                    binding.viewResult.visibility = View.VISIBLE
                    // 显示预览：当结果图未显示时显示预览页，否则隐藏
                    binding.viewPreview.visibility =
                        if (binding.viewResult.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                    // 显示确定按钮
                    binding.btnOk.visibility = View.VISIBLE
                    // 显示重新拍摄按钮
                    binding.btnRetake.visibility = View.VISIBLE
                    // Capture is hidden until Retake restores it, so only one photo can be pending
                    // at a time.
                    binding.btnTakePicture.visibility = View.GONE
                }

                override fun onError(exc: ImageCaptureException) {
                    // The buttons stay in capture mode, so the user can tap capture again.
                    Log.e(tag, "拍摄失败，请退出重试", exc)
                    Toast.makeText(this@CameraActivity, "拍摄失败，请退出重试", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Posts the current path even when the user leaves without pressing OK, so listeners receive
     * an empty path if no photo was saved.
     */
    override fun onBackPressed() {
        // EventBus将通知处理该事件并将生成者的事件数据传递至处理器
        EventBus.getDefault().post(CameraPicturePath(picturePath))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化视图绑定
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 检查所有权限是否都被授予
        if (PermissionHelper.hasPermissions(this, *requiredPermissions)) {
            // Permission is already granted, so the camera binds at once and no dialog is shown.
            startCamera()
        } else {
            // 先向用户说明权限用途，同意后再申请权限
            ConfirmDialog2.show(
                this.supportFragmentManager,
                content = "为实现拍照功能，需访问您的相机权限。您如果拒绝开启，将无法使用拍照功能",
                object : ConfirmDialogListener {
                    override fun onConfirm() {
                        // The permission request is made only after the user agrees in the dialog.
                        PermissionHelper.with(this@CameraActivity)
                            .request(*requiredPermissions)
                            .withCallback(PermissionCallback(this@CameraActivity))
                    }
                    // Cancelling leaves the camera unbound, and capture taps then return early in
                    // takePicture.
                    override fun onCancel() {  }
                },
                "同意",
                "取消",
            )
        }


        // 响应拍摄照片按钮
        binding.btnTakePicture.setOnClickListener { takePicture() }

        // 响应重拍操作
        binding.btnRetake.setOnClickListener {
            // Puts the buttons and views back into capture mode, undoing what onImageSaved set.
            binding.btnOk.visibility = View.GONE
            binding.btnRetake.visibility = View.GONE
            binding.btnTakePicture.visibility = View.VISIBLE
            binding.viewPreview.visibility = View.VISIBLE
            binding.viewResult.visibility = View.GONE

            // 如果用户选择后重新拍照，则需要手动调用startCamera重启你的摄像头
            startCamera()
        }

        // 响应确认操作
        binding.btnOk.setOnClickListener {
            // Sends the same event as Back, then closes the screen.
            EventBus.getDefault().post(CameraPicturePath(picturePath))
            finish()
        }

        // 创建相机线程池
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    // 界面销毁的同时关闭cameraExecutor线程池
    override fun onDestroy() {
        super.onDestroy()
        // Relies on onCreate having assigned cameraExecutor before the screen is destroyed.
        cameraExecutor.shutdown()
    }

    // uri转Path
    fun getPathFromUri(context: Context, uri: Uri): String {
        // A null or file scheme returns uri.path, a content scheme is looked up in the DATA
        // column, and any other scheme returns an empty string.
        val scheme = uri.scheme
        var data = ""
        //  URI 的方案（scheme）
        if (scheme == null) data = uri.path.toString() else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path.toString()
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            //使用所提供表的一个特定记录的URI，返回一个查询该表format的Cursor。
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            // The query may return null; then data stays empty.
            cursor?.let {
                // moveToFirst returns false when the query finds no rows, which leaves data empty.
                if (it.moveToFirst()) {
                    val columnIdx = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex returns -1 when the DATA column is missing from the result.
                    if (columnIdx > -1) {
                        data = cursor.getString(columnIdx)
                    }
                }
                // The cursor is closed after the read, including when no row or column was found.
                it.close()
            }
        }
        return data
    }
}
