package com.xy.txsy

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ActivityAuthBinding
import app.ActivityCameraBinding
import app.ActivityZhiyeAuthBinding
import app.ui.FragmentCompleteBinding
import app.ui.FragmentUploadBinding
import app.ui.RealAuthVideoBinding
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.launch
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.data.RealAuthEvent
import com.xy.txsy.home.adapters.UploadImgCommonAdapter
import com.xy.txsy.home.realauth.CompleteFragment
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.realauth.VideoFragment
import com.xy.txsy.home.user.AuthActivity
import com.xy.txsy.home.user.CameraActivity
import com.xy.txsy.home.user.ZhiyeAuthActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.serializers.userInfoStore
import java.awt.Color
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @get:Rule
    val settle = TestApp.settle()

    private fun login(memberId: String) {
        TestApp.reset(agreed = true, memberId = memberId)
        onIo { LoginUtil.fetchLoginInfo(app) }
    }

    private fun root(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun page(activity: UserAuthActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments.last()

    // 选一张本人照片上传，进入自拍一步
    private fun uploadOwnPhoto(activity: UserAuthActivity, color: Color): RealAuthVideoBinding {
        val upload = FragmentUploadBinding.bind(page(activity).requireView())
        assertFalse(upload.submitButton.isEnabled)
        waitFor(what = "upload grid") { upload.imageRecyclerView.childCount > 0 }
        upload.imageRecyclerView.getChildAt(0).performClick()
        TestApp.pick(activity, TestApp.photo("me-${color.rgb}.jpg", color))
        waitFor(what = "photo upload") { upload.submitButton.isEnabled }
        upload.submitButton.performClick()
        waitFor(what = "selfie step") { page(activity) is VideoFragment }
        return RealAuthVideoBinding.bind(page(activity).requireView()).also { video ->
            waitFor(what = "camera button") { video.btnCamera.isEnabled }
        }
    }

    private fun takeSelfie(video: RealAuthVideoBinding) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        video.btnCamera.performClick()
        val camera = next(CameraActivity::class.java)
        val b = ActivityCameraBinding.bind(root(camera))
        b.btnTakePicture.performClick()
        waitFor(what = "capture") { b.btnOk.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.viewResult.visibility)
        b.btnOk.performClick()
        assertTrue(camera.isFinishing)
    }

    @Test
    fun authCentreShowsTheStoredStatus() {
        login("10001")
        val expected = listOf("马上认证" to null, null to "审核中", null to "已认证", "认证失败，重新认证" to null)
        expected.forEachIndexed { status, (button, statusText) ->
            onIo { app.userInfoStore.updateData { it.toBuilder().setRealAuthStatus(status).build() } }
            val b = ActivityAuthBinding.bind(root(launch(AuthActivity::class.java)))
            waitFor(what = "status $status") {
                if (button != null) b.btnRealZuth.visibility == View.VISIBLE && b.btnRealZuth.text == button
                else b.btnRealZuth.visibility == View.GONE && b.statusText.text == statusText
            }
            if (status == 3) {
                b.btnRealZuth.performClick()
                next(UserAuthActivity::class.java)
            }
        }
    }

    @Test
    fun realPersonAuthReachesTheSuccessPage() {
        login("10006")
        val events = mutableListOf<RealAuthEvent>()
        val subscriber = object {
            @Subscribe
            fun onEvent(event: RealAuthEvent) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        ActivityAuthBinding.bind(root(launch(AuthActivity::class.java))).btnRealZuth.performClick()
        val activity = next(UserAuthActivity::class.java)
        takeSelfie(uploadOwnPhoto(activity, Color(200, 160, 140)))

        waitFor(what = "success page") { page(activity) is CompleteFragment }
        val done = FragmentCompleteBinding.bind(page(activity).requireView())
        assertEquals("恭喜认证成功!", done.resultTitle.text.toString())
        assertEquals(2, backend.member("10006")["realAuthStatus"].asInt)
        assertEquals(2, onIo { app.userInfoFlow.first() }.realAuthStatus)
        done.actionButton.performClick()
        assertTrue(activity.isFinishing)
        TestApp.reset()
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf(RealAuthEvent(true)), events)
    }

    @Test
    fun aFailedFaceMatchStaysOnTheSelfieStep() {
        login("10003")
        val activity = launch(UserAuthActivity::class.java)
        val video = uploadOwnPhoto(activity, Color(90, 120, 200))
        // 提交比对的照片已不是本人上传的那张
        TestApp.photo("me-${Color(90, 120, 200).rgb}.jpg", Color(20, 200, 40))
        takeSelfie(video)
        waitFor(what = "failure toast") { TestApp.toast() == "验证失败，请重试" }
        assertTrue(page(activity) is VideoFragment)
        assertEquals(3, backend.member("10003")["realAuthStatus"].asInt)
    }

    @Test
    fun leavingDuringTheFaceMatch() {
        login("10002")
        val activity = launch(UserAuthActivity::class.java)
        val video = uploadOwnPhoto(activity, Color(180, 150, 120))
        val matches = backend.arrivals("/web/authFace")
        val release = backend.hold("/web/authFace")
        takeSelfie(video)
        waitFor(what = "face match sent") { backend.arrivals("/web/authFace") > matches }
        TestApp.controllerOf(activity).pause().stop().destroy()
        // 比对结果回来时页面已经关了：不应崩溃（settle 检查后台异常）
        release.run()
    }

    @Test
    fun occupationAuthSubmitsTheUploadedPhotos() {
        login("10004")
        ActivityAuthBinding.bind(root(launch(AuthActivity::class.java))).btnZhiyeAuth.performClick()
        val activity = next(ZhiyeAuthActivity::class.java)
        val b = ActivityZhiyeAuthBinding.bind(root(activity))
        val occupation = onIo { app.userInfoFlow.first() }.occupation
        assertTrue(occupation.isNotEmpty())
        waitFor(what = "occupation") { b.occupationText.text == occupation }
        waitFor(what = "photo grid") { b.photoList.childCount > 0 }
        b.photoList.getChildAt(0).performClick()
        TestApp.pick(activity, TestApp.photo("job1.jpg", Color.BLUE), TestApp.photo("job2.jpg", Color.RED))
        waitFor(what = "uploads") { (b.photoList.adapter as UploadImgCommonAdapter).validImages.size == 2 }
        b.submitButton.performClick()
        waitFor(what = "submit") { activity.isFinishing }
        val member = backend.member("10004")
        assertEquals(1, member["jobAuthStatus"].asInt)
        assertEquals(2, member["jobMaterial"].asJsonArray.size())
        assertEquals(1, onIo { app.userInfoFlow.first() }.jobAuthStatus)
    }

    @Test
    fun occupationAuthWithoutPhotosIsRefused() {
        login("10005")
        val activity = launch(ZhiyeAuthActivity::class.java)
        ActivityZhiyeAuthBinding.bind(root(activity)).submitButton.performClick()
        assertEquals("至少选择一张照片", TestApp.toast())
        assertFalse(activity.isFinishing)
        assertEquals(0, backend.member("10005")["jobAuthStatus"].asInt)
    }

    @Test
    fun refusingTheCameraClosesTheSelfieScreen() {
        TestApp.reset(agreed = true)
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val camera = launch(CameraActivity::class.java)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.answerPermissions(camera)
        assertEquals("请打开SD卡和相机权限后再尝试", TestApp.toast())
        assertTrue(camera.isFinishing)
    }
}
