/*
 * Hosts a one-to-one chat screen on top of the base chat fragment. It blocks outgoing messages
 * unless a server check allows them, and it adds a title-bar menu to toggle the blacklist or
 * report the peer. onCreateView reads the ChatInfo argument, creates the C2CChatPresenter and then
 * calls initView, which wires the presenter, the menu, the send check and a scrolling safety
 * notice. canChat and tipMessage are filled by a request that initView launches, while
 * isBlacklisted is reloaded from the server on every onResume. EventBus text events are sent into
 * the chat between registration in onCreateView and unregistration in onDestroyView.
 */
package com.xy.txsy.home.chat.tim

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.OnSendMsgEvent
import com.xy.txsy.userdetails.AccusationUserActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.widgets.BottomSheetDialogItem
import app.ui.BottomSheetDialog
import app.ui.BottomSheetListener
import app.ui.StatusBarUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewChatFragment : TUIBaseChatFragment() {
    /**
     * Read from the "chatInfo" argument in onCreateView; getChatInfo and initView assert it is
     * non-null, so they must only run after that read succeeded.
     */
    private var chatInfo: ChatInfo? = null
    /**
     * Peer id copied from chatInfo.id; it is the target of the profile, blacklist and report
     * actions.
     */
    private lateinit var memberId: String
    private var isPending: Boolean = false
    private var presenter: C2CChatPresenter? = null
    /**
     * Server-side blacklist state of the peer; it picks the first menu label and the value sent to
     * addLikeOrNotLike, and it is flipped locally only after that call succeeds.
     */
    private var isBlacklisted: Boolean = false
    /**
     * Stays false until the history request reports canChat, so sends are refused before the
     * response arrives and after a failed request.
     */
    private var canChat: Boolean = false
    /**
     * Shown when a send is refused: the server's msg after a successful request, or a fixed retry
     * text after a failed one.
     */
    private var tipMessage: String = ""
    /**
     * Rebuilt on every right-click so the first label follows the current isBlacklisted; the item
     * order must match the indexes handled in onBottomSheetClick.
     */
    private fun buildMoreMenuItems() = arrayOf(
        BottomSheetDialogItem(if (isBlacklisted) "移出黑名单" else "加入黑名单（屏蔽私聊消息）"),
        BottomSheetDialogItem("匿名举报")
    )


    override fun getChatInfo(): ChatInfo {
        return chatInfo!!
    }

    override fun initView() {
        super.initView()
        titleBar.unreadCountTextView.visibility = View.GONE

        // the customer service chat has no more-menu
        if (chatInfo!!.id == getCustomerServiceId()) {
            titleBar.rightGroup.visibility = View.GONE
        } else {
            titleBar.setOnRightClickListener {
                BottomSheetDialog.show(
                    requireActivity().supportFragmentManager,
                    buildMoreMenuItems()
                )
                    .setListener(object : BottomSheetListener {
                        override fun onItemClick(index: Int) {
                            onBottomSheetClick(index)
                        }

                        override fun cancel() {

                        }
                    })
            }
        }

        // The presenter must already exist from onCreateView; it is given chatInfo and the view's
        // typing listener before the view gets chatInfo.
        chatView.setPresenter(presenter)
        presenter!!.apply {
            setChatInfo(chatInfo)
            setTypingListener(chatView.mTypingListener)
        }
        chatView.chatInfo = chatInfo
        chatView.setOnExtraHandleLogicListener(object : ChatView.OnExtraHandleLogicListener {
            // Asked before each send; returning false blocks the message and shows tipMessage as a
            // toast.
            override fun canSend(): Boolean {
                return if (canChat) {
                    true
                } else {
                    StatusBarUtils.showToast(tipMessage)
                    false
                }
            }

            override fun clickUserIcon(view: View, position: Int, message: TUIMessageBean) {
                // Only the peer's avatar opens a profile, and never for the customer service
                // account.
                if (!message.isSelf) {
                    if (memberId != getCustomerServiceId()) {
                        UserInfoActivity.start(
                            requireActivity(),
                            memberId
                        )
                    }
                }
            }
        })
        // Runs asynchronously, so canChat and tipMessage are set some time after initView has
        // returned.
        lifecycleScope.launch {
            val res = requireActivity().api.getChatHistoryRecord(memberId)
            if (res.isSuccess) {
                canChat = res.data!!.canChat
                tipMessage = res.data!!.msg
            } else {
                tipMessage = "请稍后重试"
            }
        }

        noticeLayout = chatView.noticeLayout
        noticeLayout.alwaysShow(true)
        noticeLayout.contentExtra.text = ""
        // FROM_HTML_MODE_COMPACT needs API 24, so older devices get the notice as plain text
        // without the coloured guide link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noticeLayout.content.text =
                Html.fromHtml(
                    "聊天中严禁涉黄，诈骗（切勿相信任何刷单、返现信息）、组织或参与线下交易等违法违规行为，注意财产安全，谨防诈骗 <font color='#33ccff'>点击查看更多安全指南 ></font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            noticeLayout.content.text =
                "聊天中严禁涉黄，诈骗（切勿相信任何刷单、返现信息）、组织或参与线下交易等违法违规行为，注意财产安全，谨防诈骗"
        }
        noticeLayout.content.textSize = 12f
        // A TextView only runs a MARQUEE when it is single-line and selected or focused; a repeat
        // limit of -1 keeps it scrolling indefinitely.
        noticeLayout.content.isSelected = true
        noticeLayout.content.setSingleLine(true)
        noticeLayout.content.ellipsize = TextUtils.TruncateAt.MARQUEE
        noticeLayout.content.marqueeRepeatLimit = -1
        noticeLayout.content.setFocusable(true)
        noticeLayout.content.setFocusableInTouchMode(true)
        noticeLayout.content.requestFocus()
        noticeLayout.content.requestFocusFromTouch()
        // Tapping the notice opens the safety guide page in WebActivity.
        noticeLayout.setOnNoticeClickListener {
            WebActivity.start(
                requireActivity(),
                "安全指南",
                "http://guide.example/fangpian"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TUIChatLog.i(TAG, "oncreate view $this")
        // When the arguments or the chatInfo entry are missing, the base view is returned as is:
        // initView is skipped and nothing registers with EventBus.
        baseView = super.onCreateView(inflater, container, savedInstanceState)
        if (arguments == null) {
            return baseView
        }
        chatInfo = arguments!!.getSerializable("chatInfo") as ChatInfo?
        if (chatInfo == null) {
            return baseView
        }
        // memberId and presenter are set before initView because its callbacks and its history
        // request read both of them.
        memberId = chatInfo!!.id
        presenter = C2CChatPresenter()
        presenter!!.initListener()
        initView()
        // Registered only after initView, so events reach a chatView that already has its
        // presenter and chatInfo.
        EventBus.getDefault().register(this)
        return baseView
    }

    override fun onDestroyView() {
        // Unregistered before the base view is torn down, so no event reaches chatView after that.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            val res = requireActivity().api
                .checkUserHasBeenAddedToBlacklist(chatInfo!!.id)
            // A failed check, or any hasBeenAdded other than 1, counts as not blacklisted;
            // hasBeenAdded = 0 gives false.
            isBlacklisted = if (res.isSuccess) res.data!!.hasBeenAdded == 1 else false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMsg(ev: OnSendMsgEvent) {
        // Delivered on the main thread; the text is trimmed, so "  hi " becomes "hi", before a
        // text message is built and handed to chatView.
        val message = ChatMessageBuilder.buildTextMessage(ev.msg.trim())
        chatView.sendMessage(message, false)
    }

    fun onBottomSheetClick(index: Int) {
        when (index) {
            0 -> {
                lifecycleScope.launch {
                    // Sends 1 while the peer is blacklisted and 0 while not; the local flag, the
                    // toast and the IM SDK list change only when this request succeeds.
                    val res = requireActivity().api.addLikeOrNotLike(
                        Api.LikeOrNotLikeInfo(
                            memberId, if (isBlacklisted) 1 else 0
                        )
                    )
                    if (res.isSuccess) {
                        isBlacklisted = !isBlacklisted
                        requireActivity().runOnUiThread {
                            StatusBarUtils.showToast(if (isBlacklisted) "加入黑名单成功！" else "移出黑名单成功!")
                        }
                        // After the flip, true means the peer was just added, so the same id is
                        // added to the IM SDK friendship blacklist; both callbacks ignore their
                        // results.
                        if (isBlacklisted) {
                            V2TIMManager.getFriendshipManager()
                                .addToBlackList(
                                    mutableListOf(memberId),
                                    object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                                        override fun onSuccess(results: List<V2TIMFriendOperationResult>?) {
                                        }

                                        override fun onError(code: Int, desc: String?) {
                                        }
                                    }
                                )
                        } else {
                            V2TIMManager.getFriendshipManager()
                                .deleteFromBlackList(
                                    mutableListOf(memberId),
                                    object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                                        override fun onSuccess(results: List<V2TIMFriendOperationResult>?) {
                                        }

                                        override fun onError(code: Int, desc: String?) {
                                        }
                                    }
                                )
                        }
                    }
                }
            }

            1 -> {
                // Opens the report screen for the current peer.
                AccusationUserActivity.start(requireActivity(), memberId, "")
            }
        }
    }

    fun setPresenter(presenter: C2CChatPresenter?) {
        this.presenter = presenter
    }

    /**
     * Asserts non-null, so it throws unless onCreateView created a presenter or setPresenter
     * supplied one first.
     */
    override fun getPresenter(): C2CChatPresenter {
        return presenter!!
    }

    companion object {
        /**
         * Log tag used by onCreateView's TUIChatLog entry.
         */
        private val TAG = NewChatFragment::class.java.simpleName
    }
}
