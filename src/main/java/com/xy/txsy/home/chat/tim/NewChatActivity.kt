/*
 * Hosts a one-to-one chat screen. The companion packs a conversation's type, id and name into
 * intent extras and starts this activity. initChat then adds a NewChatFragment carrying the
 * ChatInfo and installs a listener that the chat UI calls for profile lookups, taps and outgoing
 * messages. Schema strings from that UI are parsed here and can lead into the location permission
 * and settings flow. The chatId stored by initChat is marked read on every onStop and onDestroy.
 */
package com.xy.txsy.home.chat.tim

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import app.ui.ConfirmDialog2
import app.ui.Logger
import app.ui.PermissionHelper
import app.ui.StatusBarUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.DatingInteractiveInstance
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIBaseChatActivity
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.api
import com.xy.txsy.data.OnSendMsgEvent
import com.xy.txsy.data.remote.cityName
import com.xy.txsy.data.remote.occupationFormat
import com.xy.txsy.home.FriendFragment
import com.xy.txsy.home.user.InviteActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.userdetails.UserInfoActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

/**
 * Chat activity that provides the c2c chat ui
 */
class NewChatActivity : TUIBaseChatActivity() {
    companion object ChatLauncher {
        private val TAG = NewChatActivity::class.java.simpleName

        /**
         * Wraps a ChatInfo as a non-group ConversationInfo so both entry points share one launch
         * path.
         */
        fun startChat(context: Context, chatInfo: ChatInfo) {
            val conversationInfo = ConversationInfo()
            conversationInfo.isGroup = false
            conversationInfo.id = chatInfo.id
            conversationInfo.title = chatInfo.chatName
            startChatWithConversation(context, conversationInfo)
        }

        fun startChatWithConversation(context: Context, conversationInfo: ConversationInfo) {
            val chatInfoBundle = Bundle()
            // The type is stored as 2 for a group and 1 otherwise, alongside the id and title
            // under the keys chatType, chatId and chatName.
            chatInfoBundle.putInt("chatType", if (conversationInfo.isGroup) 2 else 1)
            chatInfoBundle.putString("chatId", conversationInfo.id)
            chatInfoBundle.putString("chatName", conversationInfo.title)
            val intent = Intent(context, NewChatActivity::class.java)
            intent.putExtras(chatInfoBundle)
            context.startActivity(intent)
        }
    }

    /**
     * Each value is compared in onClickSchema with the part of a schema string before the first ?=
     * separator.
     */
    enum class Schema(val value: String) {
        SET_LOCAOTION_PERMISSION("setLocationPermission"),
        UNKNOW("unknow");
    }

    private var chatFragment: NewChatFragment? = null
    /**
     * Empty until initChat stores the chat id; onStop and onDestroy pass whatever it holds to
     * markC2CMessageAsRead.
     */
    private var chatId: String = ""

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // A null resolveActivity means no installed activity handles the location settings action,
        // so a toast is shown instead of launching it.
        if (intent.resolveActivity(DemoApplication.instance.packageManager) == null) {
            StatusBarUtils.showToast("该设备不支持位置服务")
        } else {
            // The settings screen is opened with request code 2.
            startActivityForResult(intent, 2)
        }
    }

    private fun checkLocationPermission() {
        val context: Context = DemoApplication.instance
        // When the location permissions are already granted, the explanation dialog is skipped and
        // the user goes straight to the system location settings.
        if (PermissionHelper.hasPermissions(context, *FriendFragment.LOCATION_PERMISSIONS)) {
            openLocationSettings()
            return
        }

        ConfirmDialog2.show(this@NewChatActivity.supportFragmentManager, "为展示您所在的城市/帮您查找附近用户/查看附近动态，请允许我们访问位置权限",
            object: ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    // The runtime request, with request code 1, happens only when the dialog is
                    // confirmed; cancelling does nothing.
                    PermissionHelper.requestPermissions(
                        this@NewChatActivity,"开通位置权限查看附近的异性" ,
                        1,
                        *FriendFragment.LOCATION_PERMISSIONS)
                }

                override fun onCancel() {}
            }, "同意")
    }

    override fun initChat(chatInfo: ChatInfo) {
        TUIChatLog.i(TAG, "inti chat $chatInfo")
        // A non-C2C type is only logged and toasted; the setup below still runs.
        if (!TUIChatUtils.isC2CChat(chatInfo.type)) {
            TUIChatLog.e(TAG, "init C2C chat failed , chatInfo = $chatInfo")
            ToastUtil.toastShortMessage("init c2c chat failed.")
        }
        chatId = chatInfo.id

        chatFragment = NewChatFragment()
        val chatArgs = Bundle()
        // The fragment receives the ChatInfo in its arguments under the key chatInfo.
        chatArgs.putSerializable("chatInfo", chatInfo)
        chatFragment!!.arguments = chatArgs
        supportFragmentManager.beginTransaction().add(R.id.empty_view, chatFragment!!).commit()

        // Clears any listener left on the shared instance before this activity's own listener is
        // installed.
        DatingInteractiveInstance.getInstance().setListener(null)
        DatingInteractiveInstance.getInstance().setListener(object: DatingInteractiveInstance.IDatingInteractiveInstanceListener {
            override fun getUserInfoById(memberId: String): DatingInteractiveInstance.UserInfo? {
                // runBlocking holds the calling thread until the member lookup returns, so the
                // caller gets either a finished UserInfo or null.
                val result = runBlocking { this@NewChatActivity.api.getMemberInfoById(memberId) }
                if (result.isSuccess) {
                    val userInfo = result.data!!
                    val info = DatingInteractiveInstance.UserInfo().apply {
                        photoAlbumSize = userInfo.photoAlbum.size
                        hasWechatId = userInfo.hasWechatId
                        avatarUrl = userInfo.avatarUrl
                        nickName = userInfo.nickName
                        vipFlag  = userInfo.vipFlag
                        // Nullable flags fall back to 0, so the UserInfo always gets a number for
                        // them.
                        vipYearFlag = userInfo.vipYearFlag ?: 0
                        godCertification = userInfo.godCertification ?: 0
                        gender = userInfo.gender
                        occupationFormat = userInfo.occupationFormat
                        jobAuthStatus = userInfo.jobAuthStatus
                        realAuthStatus = userInfo.realAuthStatus
                        cityName = userInfo.cityName
                        age = userInfo.age
                    }
                    return info
                }
                // A failed lookup yields null rather than a partly filled UserInfo.
                return null
            }

            override fun onClickInvite() {
                InviteActivity.start(this@NewChatActivity)
            }

            override fun onClickMemberId(memberId: String) {
                UserInfoActivity.start(this@NewChatActivity, memberId)
            }

            override fun sendMessage(msg: String) {
                Logger.error(TAG, msg)
                // The text is posted as an OnSendMsgEvent on the default EventBus for its
                // subscribers to handle.
                EventBus.getDefault().post(OnSendMsgEvent(msg))
            }

            override fun onClickVip() {
                val fragment = VipDialogFragment(VipDialogFragment.VipInfo.Chat)
                fragment.show(this@NewChatActivity.supportFragmentManager, "VipDialogFragment")
            }

            override fun onClickSchema(schema: String?) {
                if (TextUtils.isEmpty(schema)) {
                    return
                }
                // For example, setLocationPermission?=on splits into value setLocationPermission
                // and parameter on; a string without ?= gives one element and a null parameter.
                val array = schema?.split("?=")
                val value = array?.get(0)
                val parameter = if (array != null && array.size > 1) array[1] else null
                if (value == Schema.UNKNOW.value) {
                    return
                }

                // Only the location permission schema leads to an action; any other value ends
                // here without effect.
                if (value == Schema.SET_LOCAOTION_PERMISSION.value) {
                    checkLocationPermission()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks the chat read again on teardown, using a callback that only logs the result.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatId, MarkC2CReadOnDestroyCallback())
    }

    override fun onStop() {
        super.onStop()
        // Marks the chat read each time the activity stops.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatId, MarkC2CReadOnStopCallback())
    }
}
