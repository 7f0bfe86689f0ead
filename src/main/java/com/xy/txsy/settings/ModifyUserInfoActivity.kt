/*
 * Runs a profile form where the user sets an avatar, nickname, age, stature, weight, occupation
 * and self-introduction, then submits them to the server and mirrors the nickname to the IM
 * profile. Every picker callback and text watcher writes into the shared `userInfo` builder, and
 * `saveInfo` later reads that builder along with `age`. `fillViews` copies a builder's values into
 * the views. It is run again each time the occupation list arrives, because occupation names can
 * only be resolved once `occupations` is filled. The `edit` extra decides whether the Save or the
 * Confirm button shows, and whether a successful save opens `MainActivity`.
 */
package com.xy.txsy.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.EmojiFilter
import app.ui.ImageLoadEngine
import app.ui.LoadingDialog
import app.ModifyUserInfoBinding
import app.ui.PermissionCallback
import app.ui.StatusBarUtils
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.forResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.xy.txsy.BaseActivity
import com.xy.txsy.MainActivity
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.MenKanPassEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.Occupation
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.getAgeFromBirthday
import com.xy.txsy.utils.requestStoragePermission
import com.xy.txsy.widgets.createPicker
import com.xy.txsy.widgets.createOccupationPicker
import com.xy.txsy.widgets.createStaturePicker
import com.xy.txsy.widgets.createWeightPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ModifyUserInfoActivity : BaseActivity() {
    internal lateinit var binding: ModifyUserInfoBinding
    private lateinit var viewModel: ModifyUserInfoViewModel
    /**
     * Holds the values being edited. It must be assigned before any picker or text watcher fires,
     * since each one writes into it directly.
     */
    internal lateinit var userInfo: UserInfo.Builder

    /**
     * Zero means no age has been chosen yet, and `saveInfo` refuses to submit in that state.
     */
    internal var age: Int = 0

    internal var editMode = false

    /**
     * The picker list is built from this list in the same order, so an index returned by the
     * occupation picker maps straight back into it.
     */
    internal var occupations: List<Occupation> = listOf()

    /**
     * Passed as the IM avatar after a successful save. `setImAvatarAndNick` skips assigning it
     * while it is empty.
     */
    internal var faceUrl = ""

    companion object {
        val TAG = ModifyUserInfoActivity::class.java.simpleName.toString()
        /**
         * With `edit` left false, the screen runs as the first-time flow: it shows Confirm, and
         * success opens `MainActivity`.
         */
        fun start(context: Context, edit: Boolean = false) {
            val intent = Intent(context, ModifyUserInfoActivity::class.java)
            intent.putExtra("edit", edit)
            context.startActivity(intent)
        }
    }

    internal fun submitInfo() {
        saveInfo()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        saveInfo()
    }

    private fun onSaveClicked(view: View) {
        saveInfo()
    }

    private fun onAvatarClicked(view: View) {
        handleSelect()
    }

    private fun onBirthdayClicked(view: View) {
        pickDate()
    }

    private fun onStatureClicked(view: View) {
        val picker = createStaturePicker(this)
        // The picker starts at 160 when the gender equals `Sex.Woman.value`, and at 170 otherwise.
        picker(binding.statureTv, if (userInfo.gender == Sex.Woman.value) 160 else 170) {
            binding.statureTv.text = "${it}CM"
            binding.statureTv.setTextColor(resources.getColorStateList(R.color.text_color_light_black))
            // The builder stores ten times the picked number, so 170 becomes 1700. `fillViews`
            // divides by 10 to show it again.
            userInfo.stature = it * 10
            onInfoChanged()
        }
    }

    private fun onWeightClicked(view: View) {
        val picker = createWeightPicker(this)
        picker(binding.weightTv, if (userInfo.gender == Sex.Woman.value) 45 else 65) {
            binding.weightTv.text = "${it}KG"
            binding.weightTv.setTextColor(resources.getColorStateList(R.color.text_color_light_black))
            // The builder stores a thousand times the picked number, so 65 becomes 65000.
            // `fillViews` divides by 1000 to show it again.
            userInfo.weight = it * 1000
            onInfoChanged()
        }
    }

    private fun onOccupationClicked(view: View) {
        val picker = createOccupationPicker(this)
        val currentTxt = binding.occupationTv.text.toString()
        // When the field is still empty, the picker preselects a gender-based default name.
        // Otherwise it keeps the currently shown name.
        picker(
            binding.occupationTv,
            occupations.map { it.name },
            if (TextUtils.isEmpty(currentTxt))
                if (userInfo.gender == Sex.Woman.value) "模特" else "精英白领"
            else
                currentTxt
        ) {
            binding.occupationTv.text = occupations[it].name
            binding.occupationTv.setTextColor(resources.getColorStateList(R.color.text_color_light_black))
            userInfo.occupationId = occupations[it].occupationId
            onInfoChanged()
        }
    }

    internal fun onInfoChanged() {

    }

    private fun pickDate() {
        val picker = createPicker(this)
        // The picker opens at the current `age` and hands back the chosen integer. That value is
        // both displayed and kept as `age`.
        picker(binding.birthdayTv, age) {
            binding.birthdayTv.text = it.toString()
            age = it
            onInfoChanged()
        }
    }

    /**
     * The checks run in a fixed order: avatar, nickname, age, stature, weight, occupation. The
     * first one that fails shows a toast and stops. The WeChat id and self-introduction are sent
     * without any check.
     */
    private fun saveInfo() {
        if (TextUtils.isEmpty(userInfo.avatarId)) {
            StatusBarUtils.showToast("请上传头像")
            return
        }

        if (TextUtils.isEmpty(userInfo.nickName)) {
            StatusBarUtils.showToast("请填写昵称")
            return
        }

        if (age == 0) {
            StatusBarUtils.showToast("请选择年龄")
            return
        }

        if (userInfo.stature <= 0) {
            StatusBarUtils.showToast("请选择身高")
            return
        }

        if (userInfo.weight <= 0) {
            StatusBarUtils.showToast("请选择体重")
            return
        }

        // An id of zero or less means no occupation has been picked.
        if (userInfo.occupationId <= 0) {
            StatusBarUtils.showToast("请选择职业")
            return
        }

        // The dialog is dismissed after the request and the login refresh, whatever the result. On
        // failure the activity stays open so the user can retry.
        LoadingDialog.show(this)
        GlobalScope.launch(Dispatchers.IO) {
            val repo = api.updatePersonalInformation(
                Api.PersonalInformation(
                    userInfo.avatarId, userInfo.nickName, userInfo.wechatId,
                    userInfo.selfIntroduction, userInfo.stature, userInfo.weight, userInfo.occupationId, age
                )
            )

            // This refresh runs whether or not the update succeeded.
            LoginUtil.fetchLoginInfo(this@ModifyUserInfoActivity)

            LoadingDialog.dismiss()
            if (repo.isSuccess()) {
                setImAvatarAndNick(userInfo.nickName, faceUrl)
                // Only the first-time flow moves on to the main screen and posts
                // `MenKanPassEvent`. In edit mode, success just closes the screen.
                if (!editMode) {
                    MainActivity.start(this@ModifyUserInfoActivity)
                    EventBus.getDefault().post(MenKanPassEvent(""))
                }
                finish()
            }
        }
    }

    /**
     * A null builder does nothing. Only non-empty or positive fields overwrite the views, so any
     * field not yet set keeps its layout default.
     */
    internal fun fillViews(userInfo: UserInfo.Builder?) {
        if (userInfo != null) {
            StatusBarUtils.loadImage(userInfo.avatarUrl, binding.selectImgIv, R.mipmap.user_default_icon, false)
            if (!TextUtils.isEmpty(userInfo.avatarId)) {
                binding.avatarHintTv.text = "点击更换头像"
            }
            if (userInfo.weight > 0) {
                // Integer division truncates the result, so 65500 shows as 65KG.
                binding.weightTv.text = "${userInfo.weight / 1000}KG"
            }
            if (userInfo.stature > 0) {
                binding.statureTv.text = "${userInfo.stature / 10}CM"
            }
            if (!TextUtils.isEmpty(userInfo.birthday)) {
                // Age is worked out from the stored birthday rather than stored directly, and it
                // also fills `age` so that validation passes.
                age = getAgeFromBirthday(userInfo.birthday)
                binding.birthdayTv.text = age.toString()
            }
            if (userInfo.occupationId > 0) {
                // The name is set only when the list is loaded and contains the id. For this
                // reason the occupation observer in `onCreate` runs this method again.
                if (occupations.isNotEmpty()) {
                    val occupation = occupations.find { it.occupationId == userInfo.occupationId }
                    if (occupation != null) {
                        binding.occupationTv.text = occupation.name
                    }
                }
            }
            if (!TextUtils.isEmpty(userInfo.selfIntroduction)) {
                binding.selfIntro.setText(userInfo.selfIntroduction)
            }
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                binding.nickName.setText(userInfo.nickName)
            }
        }
    }

    /**
     * The nickname is always sent. The face URL is set only when it is non-empty. The outcome is
     * reported to `ProfileUpdateCallback`.
     */
    internal suspend fun setImAvatarAndNick(nickName: String, avatarUrl: String) {
        val userProfile: HashMap<String, String> = HashMap()
        val info = V2TIMUserFullInfo()
        if (!TextUtils.isEmpty(avatarUrl)) {
            info.faceUrl = avatarUrl
        }
        info.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(info, ProfileUpdateCallback())
    }

    /**
     * Storage permission is requested first. If granted, the gallery opens. If denied, the user is
     * told a default avatar will be used and the default-avatar closure runs on the main thread.
     * Cancelling does nothing.
     */
    fun handleSelect() {
        requestStoragePermission(this, object : PermissionCallback {
            override fun onGranted() {
                openPicker()
            }

            override fun onDenied() {
                Toast.makeText(this@ModifyUserInfoActivity, "将使用默认头像", Toast.LENGTH_SHORT).show()
                binding.avatarHintTv.text = "点击更换头像"
                GlobalScope.launch(
                    Dispatchers.Main,
                    block = ModifyUserInfoActivityUseDefaultAvatarClosure(this@ModifyUserInfoActivity)
                )
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Opens the gallery limited to one image, compressed and cropped to a 1:1 ratio. The result
     * comes back in `onActivityResult` under `CHOOSE_REQUEST`.
     */
    fun openPicker() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageLoadEngine.create())
            .maxSelectNum(1)
            .isCompress(true)
            .withAspectRatio(1, 1)
            .forResult(PictureConfig.CHOOSE_REQUEST, MyPictureSelectorActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 用户信息中的头像图片选择完成
        Log.d("Trace", "user info icon selected ${requestCode} ${resultCode}")
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // The first picked image is shown at once as a preview. The full result list
                    // is then handed to the closure on the IO dispatcher.
                    PictureConfig.CHOOSE_REQUEST -> {
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.size > 0) {
                            StatusBarUtils.loadDrawable(this, result[0])?.into(binding.selectImgIv)
                            binding.avatarHintTv.text = "点击更换头像"
                            GlobalScope.launch(
                                Dispatchers.IO,
                                block = ModifyUserInfoActivityOnActivityResultClosure(result, this@ModifyUserInfoActivity)
                            )
                        }
                    }

                }
            }

            RESULT_CANCELED -> {
                //取消
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // Only a cancel caused by the picker's own permission rejection falls back to
                    // the default avatar. An ordinary back-out changes nothing.
                    if (MyPictureSelectorActivity.isExitByPermissionRejected(data)) {
                        Log.d("Trace", "isExitByPermissionRejected")
                        Toast.makeText(this, "将使用默认头像", Toast.LENGTH_SHORT).show()
                        binding.avatarHintTv.text = "点击更换头像"
                        GlobalScope.launch(Dispatchers.Main) {
                            // A non-empty id here lets `saveInfo` get past its avatar check.
                            userInfo.avatarId = "default"
                            StatusBarUtils.loadImage(userInfo.avatarUrl, binding.selectImgIv, R.mipmap.user_default_icon, false)
                            runOnUiThread {
                                onInfoChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read before the toolbar and confirm button are set up, because their visibility
        // depends on it.
        editMode = intent.getBooleanExtra("edit", false)
        lifecycleScope.launch(Dispatchers.Default) {
            this@ModifyUserInfoActivity.userInfoFlow.collect(UserInfoCollector(this@ModifyUserInfoActivity))
        }
        viewModel = ViewModelProvider(this)[ModifyUserInfoViewModel::class.java]
        // LiveData delivers to an observer only once its owner is at least STARTED. So this block
        // first runs after `onCreate` has returned, by which point `binding` is inflated.
        viewModel.occupationLiveData().observe(this) {
            occupations = it
            runOnUiThread(FillUserInfoViewsTask(this@ModifyUserInfoActivity))
        }
        viewModel.loadOccupations()

        binding = ModifyUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<TextView>(R.id.title_tv).text = "完善资料"
        findViewById<View>(R.id.back_iv).setOnClickListener { onBackClicked(it) }

        // Save is shown only in edit mode and Confirm only outside it (see below). Both call
        // `saveInfo`.
        binding.simpleToolbar.rightBtnText.visibility = if (editMode) View.VISIBLE else View.GONE
        binding.simpleToolbar.rightBtnText.text = "保存"
        binding.simpleToolbar.rightBtnText.setTextColor(resources.getColor(R.color.text_color_main))
        binding.simpleToolbar.rightBtnText.setOnClickListener { onSaveClicked(it) }
        binding.selectImgIv.setOnClickListener { onAvatarClicked(it) }
        // Nicknames are limited to 8 characters and run through `EmojiFilter`.
        binding.nickName.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(8))
        binding.nickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, is copied into the builder. An empty
                // nickname later blocks saving.
                userInfo.nickName = binding.nickName.text.toString()
                onInfoChanged()
            }

        })
        binding.birthdayLayout.setOnClickListener { onBirthdayClicked(it) }
        binding.statureLayout.setOnClickListener { onStatureClicked(it) }
        binding.weightLayout.setOnClickListener { onWeightClicked(it) }
        binding.occupationLayout.setOnClickListener { onOccupationClicked(it) }
        binding.selfIntro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                userInfo.selfIntroduction = binding.selfIntro.text.toString()
                onInfoChanged()
            }

        })
        // The self-introduction is limited to 80 characters. `EmojiFilter` is created with `true`
        // here, unlike the nickname's filter.
        binding.selfIntro.filters = arrayOf(EmojiFilter(true), InputFilter.LengthFilter(80))
        binding.confirmTv.setOnClickListener { onConfirmClicked(it) }
        binding.confirmTv.visibility = if (editMode) View.GONE else View.VISIBLE
    }
}
