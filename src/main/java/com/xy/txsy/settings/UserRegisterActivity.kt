/*
 * Collects a new user's avatar, nickname, age and sex, then sends them to the registration API.
 * onCreate wires the views, then blocks once to read the stored user record from userInfoFlow into
 * a builder, and fillForm uses that builder to prefill the form. Nickname edits, avatar choices,
 * the age picker and the sex buttons write into the builder or into the age and sex fields. Each
 * of these changes calls updateSubmitButton, which only swaps the button background, and
 * submitRegistration repeats the same four checks before sending. After the call it fetches login
 * info and the threshold flag whatever the result, and on success it opens the main screen, posts
 * a MenKanPassEvent and finishes.
 */
package com.xy.txsy.settings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.ui.ActivityUserRegisterBinding
import app.ui.ImageLoadEngine
import app.ui.InputCharFilter
import app.ui.LoadingDialog
import app.ui.Logger
import app.ui.PermissionCallback
import app.ui.StatusBarUtils
import com.huawei.hms.analytics.HiAnalytics
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.forResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.xy.txsy.BaseActivity
import com.xy.txsy.DemoApplication
import com.xy.txsy.MainActivity
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.MenKanPassEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.getAgeFromBirthday
import com.xy.txsy.utils.requestStoragePermission
import com.xy.txsy.widgets.createPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus

class UserRegisterActivity: BaseActivity() {

    /**
     * Holds a Sex value code, and Sex.Unknown means none is chosen, which blocks submission. It is
     * set only through setSex, so the button styles stay in step with it.
     */
    internal var sex = Sex.Unknown.value
    /**
     * Age in years, where 0 means not picked yet; both updateSubmitButton and submitRegistration
     * treat 0 as missing.
     */
    internal var age = 0
    /**
     * Passed to callUpdateImSelfInfo as the IM face URL, and while it is empty that update leaves
     * the face URL unset.
     */
    internal var faceUrl = ""
    internal lateinit var binding: ActivityUserRegisterBinding
    /**
     * Working copy of the stored user record. avatarId and nickName are validated from here, not
     * from the views. It is assigned near the end of onCreate.
     */
    internal lateinit var userInfo: UserInfo.Builder
    
    companion object {
        val TAG = UserRegisterActivity::class.java.simpleName

        fun start(context: Context) {
            context.startActivity(Intent(context, UserRegisterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        findViewById<TextView>(R.id.title_tv).text = ""
                
        findViewById<View>(R.id.back_iv).setOnClickListener(this::onBackClick)
        binding.loader.setBarColor(Color.parseColor("#7956CB"))
        binding.loader.setViewColor(Color.parseColor("#dddddd"))
        binding.loader.setAnimDuration(1500)
        binding.simpleToolbar.rightBtnText.visibility = View.GONE
        binding.selectImgIv.setOnClickListener(this::onAvatarClick)
        // The length filter caps the nickname at 8 characters, after InputCharFilter has handled
        // each input.
        binding.nickName.filters = arrayOf(InputCharFilter(), InputFilter.LengthFilter(8))
        binding.nickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Copies the field into the builder on every edit, including the setText done by
            // fillForm, so the builder and the view hold the same nickname.
            override fun afterTextChanged(s: Editable?) {
                userInfo.nickName = binding.nickName.text.toString()
                updateSubmitButton()
            }

        })
        binding.nextLayout.setOnClickListener(this::onNextClick)
        binding.male.setOnClickListener(this::onMaleClick)
        binding.female.setOnClickListener(this::onFemaleClick)
        
        // 提交按钮的点击事件
        binding.submitButton.setOnClickListener(this::onSubmitClick)

        // flow调用suspend方法
        userInfo = runBlocking {
            // Takes only the first value emitted by userInfoFlow and blocks the main thread until
            // it arrives. The builder is then edited locally, so later emissions are not seen
            // here.
            userInfoFlow.first().toBuilder()
        }
        // Must follow the assignment above, because fillForm reads the builder and its setText
        // fires the watcher, which writes to userInfo.
        fillForm(userInfo)
    }


    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAvatarClick(v: View) {
        handleSelect()
    }

    private fun onNextClick(v: View) {
        // The button is refreshed right away and again from the picker callback once an age is
        // chosen.
        showAgePicker()
        updateSubmitButton()
    }

    private fun onMaleClick(v: View) {
        setSex(Sex.Man.value)
    }

    private fun onFemaleClick(v: View) {
        setSex(Sex.Woman.value)
    }

    // 提交按钮的点击事件处理
    private fun onSubmitClick(v: View) {
        submitRegistration()
    }

    // 显示年龄选择器
    private fun showAgePicker() {
        val picker = createPicker(this)
        // The function from createPicker is called with the age view, the current age and a
        // callback. Picking 25 sets the text to 25, stores age 25 and refreshes the button.
        picker(
            binding.inputAge,
            age,               // 初始值
            { age: Int ->      // 年龄改变回调
                binding.inputAge.text = "$age"
                this.age = age
                updateSubmitButton()
            }
        )
    }

    // 提交注册信息
    private fun submitRegistration() {
        // 验证输入
        if (TextUtils.isEmpty(userInfo.avatarId)) {
            // Checks run in this order and stop at the first failure with a single prompt: avatar,
            // nickname, age, then sex. They mirror updateSubmitButton, whose background change
            // does not stop the click from arriving here.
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
        if (sex == Sex.Unknown.value) {
            StatusBarUtils.showToast("请选择性别")
            return
        }

        // 显示加载dialog
        LoadingDialog.show(this)

        // The API and IM calls run on the IO dispatcher in GlobalScope, so they are not tied to
        // this activity's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            // 调用注册API
            val api = this@UserRegisterActivity.api
            val res = api.registerInformation(Api.RegisterInformation(
                userInfo.avatarId,
                userInfo.nickName,
                age,
                "",
                sex
            ))

            // 更新IMSDK SELF的资料
            if (res.isSuccess) callUpdateImSelfInfo(userInfo.nickName, faceUrl)

            // 拿loginInfo
            val loginInfo = LoginUtil.fetchLoginInfo(this@UserRegisterActivity)
            // Both login fetches run whatever the registration result, and before the dialog is
            // dismissed.
            LoginUtil.fetchThresholdFlagSwitch(this@UserRegisterActivity)

            // Dismissed on both outcomes. On failure the coroutine ends here and the form stays
            // open.
            LoadingDialog.dismiss()
            
            if (res.isSuccess) {
                // 注册成功，跳转到首页
                MainActivity.start(this@UserRegisterActivity)
                
                // 上报成功注册事件
                if (DemoApplication.huaweiSdkReport) {
                    // Reported only when DemoApplication.huaweiSdkReport is set. The dollar signs
                    // are escaped so the literal key names are sent.
                    val bundle = Bundle()
                    val instance = HiAnalytics.getInstance(DemoApplication.instance)
                    bundle.putString("\$RegistMethod", "succRegister")
                    instance.onEvent("\$RegisterAccount", bundle)
                }
                
                // Posted with an empty string after the main screen is started and before this
                // activity closes.
                EventBus.getDefault().post(MenKanPassEvent(""))
                finish()
            }
        }
    }

    fun openImagePicker() {
        // Opens the gallery for images only, in portrait, with preview and a 1:1 aspect ratio. The
        // result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageLoadEngine.create())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isPreviewImage(true)
            .withAspectRatio(1, 1)
            .forResult(PictureConfig.CHOOSE_REQUEST, MyPictureSelectorActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "user info icon selected $requestCode $resultCode")
        if (resultCode == RESULT_OK) {
            // Only CHOOSE_REQUEST is handled, so other request codes with RESULT_OK are ignored.
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used. A null or empty list leaves the avatar
                    // and the builder untouched.
                    if (selectList != null && selectList.size > 0) {
                        val glide = StatusBarUtils.loadDrawable(
                            this, selectList[0]
                        )
                        glide?.into(binding.selectImgIv)
                        // The preview is set before the loader is shown and the closure is started
                        // on the IO dispatcher with the selection and this activity.
                        binding.loader.setVisibility(View.VISIBLE)
                        GlobalScope.launch(
                            Dispatchers.IO,
                            block = UserRegisterActivityOnActivityResultClosure(selectList, this)
                        )
                    }
                }
            }
        } else {
            // A cancel counts as a permission refusal only when the picker's result data says so.
            // In that case the avatar falls back to the default id, as in the onDenied path of
            // handleSelect.
            if (resultCode == RESULT_CANCELED && requestCode == PictureConfig.CHOOSE_REQUEST && MyPictureSelectorActivity.isExitByPermissionRejected(data)) {
                Logger.info(TAG, "isExitByPermissionRejected")
                Toast.makeText(this, "将使用默认头像", Toast.LENGTH_SHORT).show()
                GlobalScope.launch(Dispatchers.Main) {
                    // Setting avatarId to "default" lets the avatar check in submitRegistration
                    // and updateSubmitButton pass.
                    userInfo.avatarId = "default"
                    StatusBarUtils.loadImage(
                            userInfo.avatarUrl, binding.selectImgIv, R.mipmap.user_default_icon, false
                    )
                    runOnUiThread {
                        updateSubmitButton()
                    }
                }
            }
        }

    }

    /**
     * Asks for storage permission first. If it is granted the picker opens, if it is denied the
     * default-avatar closure runs, and a cancel does nothing.
     */
    fun handleSelect() {
        requestStoragePermission(this,
            object : PermissionCallback {
                override fun onGranted() {
                    openImagePicker()
                }

                override fun onDenied() {
                    Toast.makeText(this@UserRegisterActivity, "将使用默认头像", Toast.LENGTH_SHORT).show()
                    GlobalScope.launch(
                        Dispatchers.Main,
                        block = UserRegisterActivityUseDefaultAvatarClosure(this@UserRegisterActivity)
                    )
                }

                override fun onCancel() {

                }
            }
        )
    }

    private fun fillForm(info: UserInfo.Builder?) {
        // A null builder leaves the form blank.
        info ?: return
        StatusBarUtils.loadImage(info.avatarUrl, binding.selectImgIv, R.mipmap.user_default_icon, false)
        if (TextUtils.isEmpty(info.avatarId)) {
        }
        if (!TextUtils.isEmpty(info.birthday)) {
            // Age comes from getAgeFromBirthday on the stored birthday. An empty birthday keeps
            // age at 0, so the user must pick one.
            age = getAgeFromBirthday(info.birthday)
            binding.inputAge.text = "$age"
        }
        if (!TextUtils.isEmpty(info.nickName)) {
            binding.nickName.setText(info.nickName)
        }
        // Always called, so the stored gender both styles the buttons and sets the sex field. A
        // code matching none of the three values only sets the field.
        setSex(info.gender)
    }

    internal fun updateSubmitButton() {
        // True only when all four values are filled. For example, with an avatar and nickname set
        // and age 22 but sex still Unknown, it is false and the unable background is used.
        val done = !TextUtils.isEmpty(userInfo.avatarId) && !TextUtils.isEmpty(userInfo.nickName) && age != 0 && sex != Sex.Unknown.value
        binding.submitButton.setBackgroundResource(if (done) R.drawable.button_login_bg else R.drawable.button_login_bg_unable)
    }

    /**
     * Sends the nickname, plus the face URL when it is non-empty, to the IM SDK. The result goes
     * to ModifySelfProfileCallback, and nothing here waits for it.
     */
    internal suspend fun callUpdateImSelfInfo(nick: String, faceUrl: String?) {
        val info = V2TIMUserFullInfo()
        info.nickname = nick
        if (!TextUtils.isEmpty(faceUrl)) {
            info.faceUrl = faceUrl
        }
        V2TIMManager.getInstance().setSelfInfo(info, ModifySelfProfileCallback())
    }

    /**
     * Restyles both buttons so that only the chosen one looks selected for Man or Woman, and
     * neither does for Unknown. It then stores the code and refreshes the submit button.
     */
    private fun setSex(sex: Int) {
        if (sex == Sex.Man.value) {
            binding.male.setTextColor(Color.parseColor("#FF4A3ADD"))
            binding.male.setBackgroundResource(R.drawable.bg_sex_male_select)
            binding.female.setTextColor(Color.parseColor("#666666"))
            binding.female.setBackgroundResource(R.drawable.bg_sex_unselect)
        } else if (sex == Sex.Woman.value) {
            binding.male.setTextColor(Color.parseColor("#666666"))
            binding.male.setBackgroundResource(R.drawable.bg_sex_unselect)
            binding.female.setTextColor(Color.parseColor("#FFF364A9"))
            binding.female.setBackgroundResource(R.drawable.bg_sex_female_select)
        } else if (sex == Sex.Unknown.value) {
            binding.male.setTextColor(Color.parseColor("#666666"))
            binding.male.setBackgroundResource(R.drawable.bg_sex_unselect)
            binding.female.setTextColor(Color.parseColor("#666666"))
            binding.female.setBackgroundResource(R.drawable.bg_sex_unselect)
        }
        this.sex = sex
        updateSubmitButton()
    }
}
