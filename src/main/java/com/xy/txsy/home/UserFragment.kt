package com.xy.txsy.home

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zhpan.bannerview.BaseBannerAdapter
import app.ui.BaseFragment
import com.zhpan.bannerview.BannerViewHolder
import app.ui.ConfirmDialog2
import common.FileShareUtils
import common.ImageFileUtils
import app.ui.LoadingDialog
import common.MessageCountHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import app.ui.StatusBarUtils
import app.ui.DensityUtils
import app.ui.UserFragmentBinding
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.AlbumItem
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.MemeberCount
import com.xy.txsy.data.OnNewLikeMeEvent
import com.xy.txsy.data.OnNewLookMeEvent
import com.xy.txsy.data.UpdateNewLikeMeUnReadNumEvent
import com.xy.txsy.data.UpdateNewLookMeUnReadNumEvent
import com.xy.txsy.dynamics.SingleUserDynamicsActivity
import com.xy.txsy.home.mkfriends.FriendLikeActivity
import com.xy.txsy.home.mkfriends.LikeType
import com.xy.txsy.home.user.AuthActivity
import com.xy.txsy.home.user.InviteActivity
import com.xy.txsy.home.user.PhotoAlbumSettingActivity
import com.xy.txsy.home.user.SettingActivity
import com.xy.txsy.home.user.VipActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.settings.ModifyUserInfoActivity
import com.xy.txsy.settings.SettingWechatIdActivity
import com.xy.txsy.utils.StartChatFromSource
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.utils.startChat
import com.xy.txsy.wechatrecord.WechatRecordActivity
import com.zhpan.bannerview.BannerViewPager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFragment : BaseFragment() {

    internal lateinit var mViewPager: BannerViewPager<Api.BannerInfo>
    internal var albumItems: List<AlbumItem>? = null
    internal val allAlbums: List<AlbumItem> get() = albumItems ?: emptyList()
    internal lateinit var binding: UserFragmentBinding
    private val maxSelectNum = 6

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserFragmentBinding.inflate(inflater, container, false)

        binding.btnEditInfo.setOnClickListener(::openEditInfo)
        binding.infoUnfinishRemind.setOnClickListener(::openEditInfo)

        binding.btnVip.setOnClickListener(::openVipFromEdit)
        binding.vipBanner.setOnClickListener(::openVipFromBanner)

        binding.btnWechat.isVisible = !DemoApplication.hideWechat
        binding.btnWechatRecord.isVisible = !DemoApplication.hideWechat
        binding.btnWechat.setOnClickListener(::openWechatId)
        binding.btnWechatRecord.setOnClickListener(::openWechatRecord)

        binding.btnAuth.setOnClickListener(::openAuth)

        binding.btnSetting.setOnClickListener(::openSettings)

        binding.btnPhotoAlbum.setOnClickListener(::openPhotoAlbumSetting)

        binding.btnInvite.setOnClickListener(::openInvite)

        binding.btnService.setOnClickListener(::openServiceChat)

        binding.btnDynamics.setOnClickListener(::openDynamics)

        binding.seeMeLayout.setOnClickListener(::openLookMeList)

        binding.meLikeLayout.setOnClickListener(::openMeLikeList)

        binding.likeMeLayout.setOnClickListener(::openLikeMeList)

        initBannerViewPager()

        SettingsPreferencesDataStore.putData<Boolean>("canShowInputUserInfoDialog", true)
        //加入事件总线
        EventBus.getDefault().register(this)
        MessageCountHelper.refreshLikeMe()
        MessageCountHelper.refreshLookMe()
        MessageCountHelper.refreshMemberCount()
        return binding.root
    }

    private fun openDynamics(view: View) {
        SingleUserDynamicsActivity.start(requireContext(), "")
    }

    private fun openEditInfo(it: View) {
        ModifyUserInfoActivity.start(requireContext(), true)
    }

    private fun openVipFromEdit(it: View) {
        VipActivity.start(requireContext())
    }

    private fun openVipFromBanner(it: View) {
        VipActivity.start(requireContext())
    }

    private fun openLikeMeList(it: View) {
        binding.likeMeUnreadTv.text = ""
        binding.likeMeUnreadTv.visibility = View.GONE
        FriendLikeActivity.start(requireContext(), LikeType.LikeMe)
    }

    private fun openMeLikeList(it: View) {
        binding.meLikeUnreadTv.text = ""
        binding.meLikeUnreadTv.visibility = View.GONE
        FriendLikeActivity.start(requireContext(), LikeType.MeLike)
    }

    private fun openLookMeList(it: View) {
        binding.seeMeUnreadTv.text = ""
        binding.seeMeUnreadTv.visibility = View.GONE
        FriendLikeActivity.start(requireContext(), LikeType.LookMe)
    }

    private fun openServiceChat(it: View) {
        startChat(requireContext(), getCustomerServiceId(), "官方客服", StartChatFromSource.Service001)
    }

    private fun openInvite(it: View) {
        InviteActivity.start(requireContext())
    }

    private fun openPhotoAlbumSetting(it: View) {
        PhotoAlbumSettingActivity.start(requireActivity())
    }

    private fun openSettings(it: View) {
        SettingActivity.start(requireContext())
    }

    private fun openAuth(it: View) {
        AuthActivity.start(requireContext())
    }

    private fun openWechatRecord(it: View) {
        WechatRecordActivity.start(requireContext())
    }

    private fun openWechatId(it: View) {
        SettingWechatIdActivity.start(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        SettingsPreferencesDataStore.putData<Boolean>("canShowInputUserInfoDialog", true)
    }

    override fun onDestroyView() {
        /// 反注册
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemeberCount(ev: MemeberCount) {
        binding.seeMeNumTv.text = "${ev.lookMe}"
        binding.meLikeNumTv.text = "${ev.like}"
        binding.likeMeNumTv.text = "${ev.likeMe}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewLikeMeEvent(ev: OnNewLikeMeEvent) {
        Log.d("Seven", "OnNewLikeMeEvent")
        MessageCountHelper.refreshLikeMe()
        MessageCountHelper.refreshLookMe()
        MessageCountHelper.refreshMemberCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewLookMeEvent(ev: OnNewLookMeEvent) {
        Log.d("Seven", "OnNewLookMeEvent")
        MessageCountHelper.refreshLikeMe()
        MessageCountHelper.refreshLookMe()
        MessageCountHelper.refreshMemberCount()
    }


    override fun onResume() {
        super.onResume()
        if (!isAdded || requireActivity().isFinishing()) {
            return
        }
        lifecycleScope.launch {
            LoginUtil.fetchLoginInfo(requireContext())

            val canShowDialog =
                requireActivity().userInfoFlow.first().let { userInfo ->
                    if (SettingsPreferencesDataStore.getData("canShowInputUserInfoDialog", false)) showCompleteInfoDialog(userInfo, true)
                    userInfo.stature <= 0 || userInfo.weight <= 0 || userInfo.occupationId <= 0
                }

            binding.infoUnfinishTips.isVisible = (canShowDialog)
            binding.infoUnfinishRemind.isVisible = (canShowDialog)
        }


        MessageCountHelper.refreshLookMe()
        MessageCountHelper.refreshMemberCount()
        MessageCountHelper.refreshLikeMe()

    }

    private fun showCompleteInfoDialog(userInfo: UserInfo, inResumeCall: Boolean) {
        // 身高、体重、职业有未填写的才显示
        val canShowDialog = userInfo.stature <= 0 || userInfo.weight <= 0 || userInfo.occupationId <= 0
        if (!canShowDialog) {
            return
        }
        if (!inResumeCall) {
            return
        }
        // 记录已显示过及显示时间
        SettingsPreferencesDataStore.putData<Boolean>("canShowInputUserInfoDialog", false)
        SettingsPreferencesDataStore.putData<Long>("lastTimeShowDialogKey", System.currentTimeMillis())
        val listener = object : ConfirmDialog2.ConfirmDialogListener {
            override fun onConfirm() {
                LoadingDialog.dismiss()
                ModifyUserInfoActivity.start(requireContext(), true)
            }

            override fun onCancel() {
                LoadingDialog.dismiss()
            }
        }
        ConfirmDialog2.show(
            childFragmentManager,
            "完善资料，开启更高效的约会", listener, "完善资料", "", true, false, "", true
        )
    }

    private fun initBannerViewPager() {
        viewLifecycleOwner.lifecycleScope.launch {
            val activity = requireActivity()
            val api = activity.api
            val response = api.getBannerList()
            val banners = response.data
            if (!response.isSuccess || banners == null || banners.isEmpty() || requireActivity().isFinishing) {
                return@launch
            }
            requireActivity().runOnUiThread {
                binding.bannerLayout.visibility = View.VISIBLE

                mViewPager = binding.bannerViewPager
                // Setting up the Adapter in your Activity or Fragment
                mViewPager
                    .setAdapter(
                        BannerAdapter(requireActivity())
                    )
                    .setLifecycleRegistry(lifecycle)
                    .setIndicatorSliderColor(
                        mViewPager.resources.getColor(R.color.white),
                        mViewPager.resources.getColor(R.color.indicator_check)
                    )
                    .setIndicatorSliderRadius(DensityUtils.dp2px(requireContext(), 1.5f))
                    .create(banners)
            }

        }
    }

    class BannerAdapter(val activity: Activity) :
        BaseBannerAdapter<Api.BannerInfo>() {


        override fun getLayoutId(viewType: Int) = R.layout.fragment_security_page_item
        override fun bindData(
            holder: BannerViewHolder<Api.BannerInfo>,
            data: Api.BannerInfo?,
            position: Int,
            pageSize: Int
        ) {
            StatusBarUtils.loadImage(data!!.img, holder.findViewById(R.id.banner_image), R.mipmap.user_default_icon, false)
            holder.findViewById<ImageView>(R.id.banner_image).setOnClickListener {
                onBannerClick(data, it)
            }
        }

        private fun onBannerClick(banner: Api.BannerInfo?, view: View) {
            WebActivity.start(activity, banner!!.name, banner.url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                    result ?: return
                    if (result.size > 0) {
                        GlobalScope.launch(
                            Dispatchers.IO,
                            block = UserFragmentOnActivityResultClosure(result, this@UserFragment)
                        )
                    }
                }
            }
        }
    }

    fun updateAlbums(list: List<AlbumItem>) {
        albumItems = list
    }

    fun saveImageResource(imageResourceId: Int) {
        val appDir = requireActivity().getExternalFilesDir(null)?.absoluteFile
        val bitmapPath = "${System.currentTimeMillis()}.jpg"
        val bitmapFilePath = File(appDir, bitmapPath)
        val bitmap = BitmapFactory.decodeResource(requireActivity().resources, imageResourceId)
        ImageFileUtils.saveBitmap(bitmap, bitmapFilePath)
        if (FileShareUtils.saveToGallery(requireContext(), bitmapFilePath, bitmapPath, "share")) {
            StatusBarUtils.showToast("保存成功")
        } else {
            StatusBarUtils.showToast("保存失败")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            requireActivity().userInfoFlow.collect(UserInfoCollector(this@UserFragment))
        }

        SettingsPreferencesDataStore.putData<Boolean>("canShowInputUserInfoDialog", true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNewLikeMeUnReadNumEvent(ev: UpdateNewLikeMeUnReadNumEvent) {
        binding.likeMeUnreadTv.isVisible = ev.num > 0
        binding.likeMeUnreadTv.text = ev.num.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNewLookMeUnReadNumEvent(ev: UpdateNewLookMeUnReadNumEvent) {
        binding.seeMeUnreadTv.isVisible = ev.num > 0
        binding.seeMeUnreadTv.text = ev.num.toString()
    }
}
