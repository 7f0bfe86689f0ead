/*
 * Shows a member's profile page. memberId comes from the intent, the profile is fetched by
 * triggerLoadUserInfo and drawn by render, and userInfoFlow emissions go to ProfileFlowCollector.
 * Liking, chatting, blacklisting, reporting and unlocking a WeChat ID go through api calls in
 * lifecycleScope and update the cached member and the views. Several handlers live in separate
 * closure and callback classes that receive this activity, which is why some fields and methods
 * here are public.
 */
package com.xy.txsy.userdetails

import android.app.AlertDialog
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.ActivityUserInfoBinding
import app.ui.ConfirmDialog2
import app.ui.PhotoAlbumAdapter
import app.ui.StatusBarUtils
import com.xy.txsy.AlbumItem
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.api
import com.xy.txsy.data.LikeChangeEvent
import com.xy.txsy.data.remote.RemoteAlbumItem
import com.xy.txsy.data.remote.RemoteUserInfo
import com.xy.txsy.data.remote.cityName
import com.xy.txsy.data.remote.howFarFromMeText
import com.xy.txsy.data.remote.occupationFormat
import com.xy.txsy.dynamics.SingleUserDynamicsActivity
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.utils.StartChatFromSource
import com.xy.txsy.utils.startChat
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity() {

    companion object {
        val TAG: String = UserInfoActivity::class.java.simpleName

        /**
         * Does its work in a coroutine on the caller's lifecycleScope through
         * UserInfoActivityCompanionStartClosure.
         */
        fun start(activity: FragmentActivity, memberId: String) {
            activity.lifecycleScope.launch(block = UserInfoActivityCompanionStartClosure(activity, memberId))
        }
    }

    lateinit var memberId: String
    var blacklisted = false
    /**
     * Assigned only through setMineUi; reading mineUi before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mine: UserInfo
    val mineUi: UserInfo get() = mine
    /**
     * Null until render runs; actions that need it use empty values or return early.
     */
    private var member: RemoteUserInfo? = null
    private lateinit var binding: ActivityUserInfoBinding
    private val albumAdapter = PhotoAlbumAdapter()

    fun setMineUi(value: UserInfo) {
        mine = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty memberId, which is still sent to the api calls.
        memberId = intent.getStringExtra("memberId") ?: ""
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.titleText.text = "TA的主页"
        binding.titleBar.backButton.setOnClickListener { finish() }
        binding.moreButton.setOnClickListener { showOverflowMenu() }
        binding.albumRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.albumRecycler.adapter = albumAdapter
        albumAdapter.setOnItemClickListener { _, _, position -> openAlbumItem(position) }
        binding.albumTitle.setOnClickListener {
            PhotoAlbumActivity.start(this, "TA的相册", member?.photoAlbum.orEmpty().toTypedArray())
        }
        binding.likeButton.setOnClickListener { like() }
        binding.chatButton.setOnClickListener {
            startChat(this, memberId, member?.nickName ?: "", StartChatFromSource.Recommend)
        }
        binding.unlockWechatButton.setOnClickListener { onUnlockWechatClick() }
        binding.userDynamics.setOnClickListener { SingleUserDynamicsActivity.start(this, memberId) }
        // Collects every emission for as long as the activity's lifecycle scope is active, handing
        // each to ProfileFlowCollector.
        lifecycleScope.launch { userInfoFlow.collect(ProfileFlowCollector(this@UserInfoActivity)) }
        lifecycleScope.launch {
            val repo = api.checkUserHasBeenAddedToBlacklist(memberId)
            // blacklisted stays false on a failed call or missing data; hasBeenAdded of 1 means
            // already blacklisted, and any other value means not.
            if (repo.isSuccess && repo.data != null) blacklisted = repo.data!!.hasBeenAdded == 1
        }
    }

    fun triggerLoadUserInfo() {
        lifecycleScope.launch {
            val repo = api.getMemberInfoById(memberId)
            if (repo.isSuccess && repo.data != null) render(repo.data!!)
        }
    }

    private fun render(info: RemoteUserInfo) {
        member = info
        // It is the user's own profile when the ids match; this hides the like, chat, more and
        // unlock controls and drops the distance text.
        val isMine = memberId == mineUi.memberId
        StatusBarUtils.loadImage(info.avatarUrl, binding.userAvatar, R.mipmap.user_default_icon, false)
        binding.userNickname.text = info.nickName
        binding.userVipTag.isVisible = info.vipFlag == 1
        binding.userVipTag.setImageResource(if (info.isYearVip()) R.mipmap.ic_svip else R.mipmap.ic_tag_vip)
        binding.userRealTag.isVisible = info.realAuthStatus == 2
        binding.userRealTag.text = "真人"
        // stature is divided by 10 in integer arithmetic, so 1755 gives 175cm. Empty parts are
        // filtered out, so a missing occupation gives "25岁 | 175cm" with no trailing separator.
        binding.userBaseInfo.text = listOf("${info.age}岁", "${info.stature / 10}cm", info.occupationFormat.orEmpty())
            .filter { it.isNotEmpty() }.joinToString(" | ")
        binding.userCity.text = if (isMine) info.cityName else info.cityName + " | " + info.howFarFromMeText
        binding.userIntro.text = info.selfIntroduction
        albumAdapter.setList(info.photoAlbum.map { it.toAlbumItem() })
        binding.albumTitle.isVisible = info.photoAlbum.isNotEmpty()
        binding.likeButton.text = if (info.isLike) "已喜欢" else "喜欢"
        binding.likeButton.isVisible = !isMine
        binding.chatButton.isVisible = !isMine
        binding.moreButton.isVisible = !isMine
        // wechatText is written only when an ID is present, so a later render without an ID keeps
        // the earlier text.
        if (!isMine && !info.wechatId.isNullOrEmpty()) binding.wechatText.text = "微信号：${info.wechatId}"
        // The unlock button shows only while the WeChat text is still empty, so a shown ID hides
        // it.
        binding.unlockWechatButton.isVisible = !isMine && info.hasWechatId && binding.wechatText.text.isEmpty()
    }

    /**
     * Protobuf setters reject null, so nullable remote fields are mapped to empty strings and 0.
     */
    private fun RemoteAlbumItem.toAlbumItem(): AlbumItem = AlbumItem.newBuilder()
        .setId(id)
        .setMediaLibraryId(mediaLibraryId ?: "")
        .setMediaType(mediaType ?: 0)
        .setVideoUrl(videoUrl ?: "")
        .setPictureUrl(pictureUrl ?: "")
        .setVideoAuditType(videoAuditType ?: 0)
        .setPictureAuditType(pictureAuditType ?: 0)
        .setRealAuthenticationFlag(realAuthenticationFlag ?: 0)
        .build()

    private fun openAlbumItem(position: Int) {
        val item = albumAdapter.getItem(position)
        // Videos open the single video preview. Pictures open the album preview at the tapped
        // position with a copy of all adapter items, flagged as own when memberId matches the
        // user's.
        if (item.mediaType == RemoteAlbumItem.MediaTypeVideo) {
            VideoPreviewActivity.start(this, item.videoUrl, item.pictureUrl)
        } else {
            PhotoAlbumPreviewActivity.start(this, albumAdapter.data.toMutableList(), memberId == mineUi.memberId, position)
        }
    }

    private fun like() {
        lifecycleScope.launch {
            val repo = api.likeMember(memberId)
            // The request has already been sent; if no profile is loaded, nothing local is
            // updated.
            val info = member ?: return@launch
            if (repo.isSuccess) {
                // The state is flipped locally rather than read from the response, and then
                // LikeChangeEvent is posted so other screens can update.
                info.isLike = !info.isLike
                binding.likeButton.text = if (info.isLike) "已喜欢" else "喜欢"
                StatusBarUtils.showToast(if (info.isLike) "喜欢成功" else "已取消喜欢")
                EventBus.getDefault().post(LikeChangeEvent(memberId, info.isLike))
            }
        }
    }

    private fun showOverflowMenu() {
        AlertDialog.Builder(this)
            .setItems(arrayOf(if (blacklisted) "移出黑名单" else "加入黑名单", "匿名举报")) { _, which ->
                if (which == 0) {
                    // Index 0 is the blacklist toggle, whose label follows blacklisted; index 1
                    // opens the report screen.
                    lifecycleScope.launch(block = UserInfoActivityToggleBlacklistClosure(this))
                } else {
                    AccusationUserActivity.start(this, memberId, "")
                }
            }
            .show()
    }

    private fun onUnlockWechatClick() {
        // VIP users confirm spending one daily view; everyone else is checked for a coupon first.
        if (mineUi.vipFlag == 1) {
            handleClickVip()
            return
        }
        lifecycleScope.launch {
            val repo = api.checkUnlockCoupon(memberId)
            if (!repo.isSuccess || repo.data == null) return@launch
            // canRead true leads to the plain confirm dialog; false offers membership or a
            // one-time payment.
            if (repo.data!!.canRead) handleNoCoupon() else payOnceOrVip()
        }
    }

    private fun handleClickVip() {
        // The prompt shows remainingTimes from the user's cached info.
        ConfirmDialog2.show(
            supportFragmentManager,
            "确定使用1次查看微信的机会吗？\n今日剩余${mineUi.remainingTimes}次",
            UserInfoActivityHandleClickVipClosure1x1(this)
        )
    }

    private fun handleNoCoupon() {
        ConfirmDialog2.show(supportFragmentManager, "确定查看TA的微信吗？", object : ConfirmDialog2.ConfirmDialogListener {
            override fun onConfirm() {
                lifecycleScope.launch(block = UserInfoActivityHandleNoCouponOnConfirmClosure2x1(this@UserInfoActivity))
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * A null ID is shown as the text "null". updateWechat, which updates userInfoStore, runs only
     * when fromCoupon is false.
     */
    fun showWeChatInfo(weChat: String?, fromCoupon: Boolean) {
        binding.wechatText.text = "微信号：$weChat"
        binding.unlockWechatButton.isVisible = false
        if (!fromCoupon) updateWechat()
    }

    /**
     * The choice between the "开通会员" and "单次解锁" buttons is handled by PayOnceCallback.
     */
    fun payOnceOrVip() {
        ConfirmDialog2.show(
            supportFragmentManager,
            "开通会员每天可免费查看微信\n也可以单次付费解锁TA的微信",
            PayOnceCallback(this),
            "开通会员",
            "单次解锁"
        )
    }

    private fun updateWechat() {
        lifecycleScope.launch { userInfoStore.updateData(UserInfoActivityUpdateWechatClosure2x1(this@UserInfoActivity)) }
    }
}
