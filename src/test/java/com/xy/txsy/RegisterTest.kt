/*
 * Exercises UserRegisterActivity. open() resets with the agreement accepted, creates a member for
 * the phone and binds the screen's view binding. fillAndSubmit sets the nickname, accepts the age
 * dialog's default, picks female and submits. The tests vary the avatar path (picked image, denied
 * permission, or a registration the backend refuses) and afterwards check the backend member and
 * the IM nickname.
 */
package com.xy.txsy

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import app.ui.ActivityUserRegisterBinding
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.settings.UserRegisterActivity
import java.io.File
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @get:Rule
    val settle = TestApp.settle()

    private fun open(phone: String): Pair<UserRegisterActivity, ActivityUserRegisterBinding> {
        // The member has to exist before the activity is launched.
        reset(agreed = true)
        TestApp.newMember(phone)
        val activity = TestApp.launch(UserRegisterActivity::class.java)
        // Binds the generated binding to the first child of the content view so tests reach views
        // as properties.
        return activity to ActivityUserRegisterBinding.bind((activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
    }

    private fun fillAndSubmit(b: ActivityUserRegisterBinding) {
        b.nickName.setText("小雨")
        b.nextLayout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.toast()
        assertEquals("24", b.inputAge.text.toString())
        b.female.performClick()
        b.submitButton.performClick()
    }

    @Test
    fun registrationWithAPickedAvatarSavesTheProfileAndOpensMain() {
        val (activity, b) = open("13955550001")
        // With no avatar, submit is refused before any other field is checked.
        b.submitButton.performClick()
        assertEquals("请上传头像", TestApp.toast())

        shadowOf(TestApp.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.selectImgIv.performClick()
        // The avatar tap starts the picker for a result, checked by class name and request code
        // 188.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MyPictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(188, picker.requestCode)
        // 64 bytes counting 0 to 63 stand in for the image file.
        val file = File(TestApp.app.cacheDir, "avatar.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val media = LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "image/png" }
        // The picked media goes back in PictureSelector's result intent; the loader stays visible
        // until the avatar upload finishes.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        assertEquals(View.VISIBLE, b.loader.visibility)
        waitFor(what = "avatar upload") { b.loader.visibility == View.GONE }

        fillAndSubmit(b)
        next(MainActivity::class.java)
        val member = backend.member(TestApp.token().memberId)
        assertEquals("小雨", member["nickName"].asString)
        // Gender 2 is what the female choice stores.
        assertEquals(2, member["gender"].asInt)
        assertTrue(member["avatarUrl"].asString.isNotEmpty())
        assertTrue(member["birthday"].asLong > 0)
        assertTrue(member["cityName"].asString.isNotEmpty())
        var imNick: String? = null
        // The IM profile is read through its callback, and its nickname must match the one
        // registered.
        V2TIMManager.getInstance().getUsersInfo(listOf(TestApp.token().memberId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(infos: List<V2TIMUserFullInfo>) { imNick = infos[0].nickName }
            override fun onError(code: Int, desc: String?) {}
        })
        assertEquals("小雨", imNick)
    }

    @Test
    fun refusedStoragePermissionRegistersWithTheDefaultAvatar() {
        val (activity, b) = open("13955550002")
        // With the permission denied, answering the request falls back to the default avatar,
        // stored as avatarId default.
        shadowOf(TestApp.app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.selectImgIv.performClick()
        TestApp.answerPermissions(activity)
        assertEquals("将使用默认头像", TestApp.toast())
        fillAndSubmit(b)
        next(MainActivity::class.java)
        assertEquals("default", backend.member(TestApp.token().memberId)["avatarId"].asString)
    }

    @Test
    fun registrationFormRules() {
        val (activity, b) = open("13955550003")
        shadowOf(TestApp.app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.selectImgIv.performClick()
        TestApp.answerPermissions(activity)
        assertEquals("将使用默认头像", TestApp.toast())
        b.submitButton.performClick()
        assertEquals("请填写昵称", TestApp.toast())
        // The input drops the emoji and punctuation and caps the length: 小雨😀!ab12345678 keeps 8
        // characters, 小雨ab1234.
        b.nickName.setText("小雨😀!ab12345678")
        assertEquals("小雨ab1234", b.nickName.text.toString())
        // Missing fields are reported in a fixed order: nickname, then age, then gender.
        b.submitButton.performClick()
        assertEquals("请选择年龄", TestApp.toast())
        b.nextLayout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.toast()
        b.submitButton.performClick()
        assertEquals("请选择性别", TestApp.toast())
    }

    @Test
    fun aRefusedRegistrationLeavesTheChatProfileAlone() {
        val (activity, b) = open("13955550004")
        // Registering through the API first with gender 1 makes the later submit as female fail
        // with 性别不能修改; the activity stays open and the IM nickname is not changed to 小雨.
        TestApp.onIo { TestApp.app.api.registerInformation(Api.RegisterInformation("default", "", 0, "", 1)) }
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.selectImgIv.performClick()
        val file = File(TestApp.app.cacheDir, "avatar4.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        TestApp.pick(activity, file)
        waitFor(what = "avatar upload") { b.loader.visibility == View.GONE }
        fillAndSubmit(b)
        waitFor(what = "refused") { TestApp.toast() == "性别不能修改" }
        assertFalse(activity.isFinishing)
        var imNick: String? = null
        V2TIMManager.getInstance().getUsersInfo(listOf(TestApp.token().memberId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(infos: List<V2TIMUserFullInfo>) { imNick = infos[0].nickName }
            override fun onError(code: Int, desc: String?) {}
        })
        assertNotEquals("小雨", imNick)
    }
}
