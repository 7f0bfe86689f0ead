/*
 * Runs a face-check step. The fragment watches a shared view model for a chosen photo, compresses
 * that photo, and enables the camera button, which opens CameraActivity. A captured picture comes
 * back as an EventBus CameraPicturePath event on the main thread. That event shows a loading
 * dialog and compresses the capture. The photo and the capture are then uploaded together from an
 * IO coroutine: a passing result refreshes login info, stores the result in the view model and
 * navigates to the completion screen, while a failure shows a toast.
 */
package com.xy.txsy.home.realauth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.R
import com.xy.txsy.api.api
import com.xy.txsy.data.CameraPicturePath
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.home.user.CameraActivity
import com.xy.txsy.login.LoginUtil
import androidx.lifecycle.lifecycleScope
import app.ui.CompressListener
import app.ui.ImageCompressor
import app.ui.LoadingDialog
import app.ui.Logger
import androidx.navigation.fragment.NavHostFragment
import app.ui.RealAuthVideoBinding
import app.ui.RealAuthViewModel
import app.ui.StatusBarUtils
import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFragment : Fragment() {
    private lateinit var binding: RealAuthVideoBinding
    private lateinit var viewModel: RealAuthViewModel
    private var uploadImg: RemoteUploadImg? = null

    /**
     * Starts as the chosen photo's realPath from the view model, then is replaced by the
     * compressed file once that compression finishes; the upload reads whatever value it holds
     * when the capture's compression succeeds.
     */
    private var picturePath = ""

    /**
     * Compresses the camera capture with threshold 100, then uploads it as "face" next to
     * picturePath as "photo"; each outcome ends by dismissing the loading dialog.
     */
    private fun compressImage(imagePath: String) {
        ImageCompressor.with(requireContext())
            .load(File(imagePath))
            .threshold(100)
            .setCompressListener(object : CompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    Logger.error("Seven", "camera: ${file.absolutePath} " + "onsuccess")
                    lifecycleScope.launch(Dispatchers.IO) {
                        val faceMedia = LocalMedia().apply {
                            path = file.absolutePath
                        }
                        val photoMedia = LocalMedia().apply { path = picturePath }
                        val multipartBodyPhoto = StatusBarUtils.uploadMedia("photo", photoMedia)!!
                        val multipartBodyface = StatusBarUtils.uploadMedia("face", faceMedia)!!
                        val repo = requireActivity().api.verifyFace(multipartBodyPhoto, multipartBodyface)
                        Logger.info("RPVerify", "Auth Result: ${repo.isSuccess} ${repo.data}")
                        // Passes only when the request succeeded and the data's string form parses
                        // as true, for example data true gives "true" and passes, while null data
                        // gives false through String?.toBoolean.
                        if (repo.isSuccess && repo.data?.toString().toBoolean()) {
                            LoginUtil.fetchLoginInfo(requireContext())
                        } else {
                            //运行在IO线程，需要切换回主线程更新UI
                            requireActivity().runOnUiThread {
                                showVerifyError()
                            }
                            // Returning here skips login refresh and navigation, so the completion
                            // screen is reached only after a passing check.
                            LoadingDialog.dismiss()
                            return@launch
                        }
                        LoadingDialog.dismiss()
                        // lifecycleScope launches on the main dispatcher by default, so navigation
                        // and the view-model update run off the IO thread.
                        this@VideoFragment.lifecycleScope.launch {
                            val navController = NavHostFragment.findNavController(this@VideoFragment)
                            val bundle = Bundle().apply {
                                // Always true at this point, because every failing result returned
                                // earlier.
                                putBoolean("AuthResult", repo.isSuccess)
                            }
                            viewModel.setAuthResult(repo.isSuccess)
                            navController.navigate(
                                R.id.action_nav_auth_video_to_nav_auth_complete,
                                bundle,
                            )
                        }
                    }
                }

                // No upload happens when compression fails; the user only sees a toast and the
                // dialog closes.
                override fun onError(e: Throwable) {
                    Logger.error("Seven", "onError")
                    requireActivity().runOnUiThread {
                        showCompressError()
                    }
                    LoadingDialog.dismiss()
                }


            }).launch()
    }


    private fun showCompressError() {
        StatusBarUtils.showToast("照片处理失败，请重试")
    }

    private fun showVerifyError() {
        StatusBarUtils.showToast("验证失败，请重试")
    }

    /**
     * 该方法不能private，因为EventBus通过反射注册
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cameraPicturePath(event: CameraPicturePath) {
        Logger.error("CameraPicturePath", "CameraPicturePath " + event.path)
        // Returning before LoadingDialog.show keeps an empty path from leaving a dialog open.
        if (TextUtils.isEmpty(event.path))
            return
        //显示loading动画
        LoadingDialog.show(requireActivity())
        //压缩并上传
        compressImage(event.path)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RealAuthVideoBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity()).get(RealAuthViewModel::class.java)
        // Paired with unregister in onDestroyView, so camera events are received only while this
        // view exists.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission resets the path and button, and a null image disables the camera with an
        // empty path. The compressed path arrives later, asynchronously.
        viewModel.image.observe(viewLifecycleOwner) {
            this.picturePath = it?.mLocalMedia?.realPath ?: ""
            binding.btnCamera.isEnabled = (it != null)
            ImageCompressor.with(requireContext())
                .load(File(picturePath))
                .threshold(100)
                .setCompressListener(object : CompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        Logger.error("Seven", "select:${file.absolutePath}")
                        this@VideoFragment.picturePath = file.absolutePath
                    }


                    // On failure picturePath keeps the uncompressed realPath, which is what gets
                    // uploaded.
                    override fun onError(e: Throwable) {
                        Logger.error("Seven", e.message.toString())
                    }

                }).launch()
        }
        binding.btnCamera.setOnClickListener {
            CameraActivity.start(requireContext())
        }
    }
}
