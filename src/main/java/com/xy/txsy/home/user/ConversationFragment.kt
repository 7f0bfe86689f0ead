/*
 * Shows the IM conversation list. onCreateView returns the view at once; once the current user's
 * info arrives, it builds a CustomConversationAdapter, wires its callbacks and hands it to a
 * ConversationPresenter, which loads conversations and listens for changes. Adapter callbacks post
 * unread counts to EventBus, fetch profiles of new peers into the shared remoteUserInfoList, and
 * delete conversations through the presenter. The presenter is destroyed with the view.
 */
package com.xy.txsy.home.user

import com.xy.txsy.dynamics.DynamicsRemindActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.ui.ConversationListBinder
import app.ui.CustomConversationAdapter
import app.ui.FragmentConversationBinding
import app.ui.Logger
import app.ui.StatusBarUtils
import app.ui.SwipeHelper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter
import com.xy.txsy.api.api
import com.xy.txsy.data.ChatUnReadNum
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.RemoteUserInfo
import com.xy.txsy.home.ChatInfoViewModel
import com.xy.txsy.home.chat.tim.NewChatActivity
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.utils.getSystemServiceId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// 消息页：IM 会话列表
class ConversationFragment : BaseFragment() {
    companion object {
        const val tag = "ConversationFragment"

        // 已有会话的对方资料，交友列表据此判断是否新开聊天
        val remoteUserInfoList = mutableListOf<RemoteUserInfo>()
    }

    private lateinit var binding: FragmentConversationBinding
    private val presenter = ConversationPresenter()
    private var adapter: CustomConversationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConversationBinding.inflate(inflater, container, false)
        binding.conversationList.layoutManager = LinearLayoutManager(requireContext())
        ItemTouchHelper(SwipeHelper()).attachToRecyclerView(binding.conversationList)
        // Until this coroutine resumes, the adapter field is null and the list has no adapter. The
        // adapter is fully wired before presenter.setAdapter, so its listeners exist before the
        // presenter is given it.
        viewLifecycleOwner.lifecycleScope.launch {
            val me = requireContext().userInfoFlow.first()
            val viewModel = ViewModelProvider(this@ConversationFragment)[ChatInfoViewModel::class.java]
            // The adapter is given the user's VIP state (vipFlag 1), whether the user is male
            // (gender equal to Sex.Man.value, which is 1) and the user's memberId.
            val adapter = CustomConversationAdapter(this@ConversationFragment, viewModel, me.vipFlag == 1, me.gender == Sex.Man.value, me.memberId)
            this@ConversationFragment.adapter = adapter
            adapter.refreshCallback = ConversationListBinder { done ->
                adapter.notifyDataSetChanged()
                done()
            }
            adapter.setOnItemClickListener { _, _, info -> openConversation(info) }
            adapter.setOnHandleLogicListener(object : CustomConversationAdapter.HandleLogicListener {
                override fun onUnreadCountChanged(count: Int) {
                    EventBus.getDefault().post(ChatUnReadNum(count))
                }

                override fun onDataChanged() {
                    loadRemoteUserInfos(adapter.getConversationIds())
                }

                override fun onDeleteConversation(conversationInfo: ConversationInfo) {
                    deleteConversation(adapter, conversationInfo)
                }
            })
            binding.conversationList.adapter = adapter
            presenter.setAdapter(adapter)
            presenter.setConversationListener()
            presenter.loadConversation()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Uses the fragment's lifecycleScope and adapter?. because onResume can run before the
        // onCreateView coroutine has created the adapter; in that case the flag set at
        // construction stands. The VIP state is reread on each resume.
        lifecycleScope.launch {
            adapter?.setIsVip(requireContext().userInfoFlow.first().vipFlag == 1)
        }
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    private fun openConversation(info: ConversationInfo) {
        // The assistant service conversation reports open_like_reminder and opens
        // DynamicsRemindActivity instead of a chat screen.
        if (info.id == getAssistantServiceId()) {
            StatusBarUtils.reportEvent("open_like_reminder")
            DynamicsRemindActivity.start(requireContext())
            return
        }
        NewChatActivity.startChatWithConversation(requireContext(), info)
    }

    private fun deleteConversation(adapter: CustomConversationAdapter, info: ConversationInfo) {
        // The callback thread is not assumed, so list changes go through runOnUiThread, and
        // activity?. drops them if the fragment is detached.
        presenter.deleteConversation(info, object : V2TIMCallback {
            override fun onSuccess() {
                activity?.runOnUiThread { adapter.removeConversations(listOf(info.id)) }
            }

            override fun onError(code: Int, desc: String) {
                Logger.error(ConversationFragment.tag, "deleteConversation failure, code:$code, desc:$desc")
                // On error the adapter still gets a removeConversations call, but with an empty
                // list instead of the id.
                activity?.runOnUiThread { adapter.removeConversations(emptyList()) }
            }
        })
    }

    private fun loadRemoteUserInfos(ids: List<String>) {
        val services = listOf(getCustomerServiceId(), getAssistantServiceId(), getSystemServiceId())
        // Service ids and ids already in remoteUserInfoList are skipped. For example, ids [a, b,
        // service] with b cached fetch only a.
        val missing = ids.filter { id -> id !in services && remoteUserInfoList.none { it.memberId == id } }
        if (missing.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            // Fetches run one after another. Overlapping launches can request the same id, so the
            // list is checked again before adding. A successful response must carry data, because
            // !! throws otherwise.
            for (id in missing) {
                val res = requireContext().api.getMemberInfoById(id)
                if (res.isSuccess && remoteUserInfoList.none { it.memberId == id }) remoteUserInfoList.add(res.data!!)
            }
        }
    }
}
