package app.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.ui.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuiconversation.ui.interfaces.OnItemLongClickListener
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationCommonHolder
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListAdapter
import com.tencent.qcloud.tuikit.tuiconversation.util.TUIConversationLog
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.CustomerCloudData
import com.xy.txsy.data.Sex
import com.xy.txsy.home.ChatInfoViewModel
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.utils.getSystemServiceId
import java.util.Collections

class CustomConversationAdapter(
    val fragment: Fragment,
    private val viewModel: ChatInfoViewModel,
    private var isVip: Boolean = false,
    private val isMan: Boolean = false,
    private var myMemberId: String = "",
) : ConversationListAdapter() {
    private val logTag = "ConversationFragment"
    var refreshCallback: ConversationListBinder? = null

    private var serviceInfo : ConversationInfo? = null
    private var reminderInfo : ConversationInfo? = null
    var mOnItemClickListener: OnItemClickListener? = null
    var mOnItemLongClickListener: OnItemLongClickListener? = null
    var mHandleLogicListener : HandleLogicListener? = null

    fun setMyMemberId(memberId : String){
        myMemberId = memberId
    }

    fun setIsVip(vip : Boolean){
        Logger.error(logTag, "setVip:${vip}  原来：${isVip}")
        // Rebinding all rows happens only on a real change, since the VIP state drives the contact
        // masking in every row.
        if(isVip != vip) {
            isVip = vip
            notifyDataSetChanged()
        }
    }

    override fun getItemAvatarRadius(): Int {
        // An 8dp corner radius converted to pixels for the current screen density.
        return DensityUtils.dp2px(fragment.requireContext(), 8f)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = getItem(position)
        // View type 0 and ITEM_TYPE_COMMON are both common rows, matching the types that
        // onCreateViewHolder wraps in ConversationItemHolder.
        if (getItemViewType(position) == ITEM_TYPE_COMMON || getItemViewType(position) == 0) {
            val binding: ConversationItemBinding = ConversationItemBinding.bind(holder.itemView)
            //将原先的监听覆盖，必须将原来的item 点击事件移除
            holder.itemView.setOnClickListener(null)
            if (holder is ConversationItemHolder) {
                // Service and assistant rows cannot be swiped, because getSlideDistance then
                // returns 0.
                holder.setSwipeEnabled(data.id != getCustomerServiceId() && data.id != getAssistantServiceId())
            }
            if (mOnItemClickListener != null) {
                binding.content.setOnClickListener {
                    // position and data are captured at bind time and passed unchanged to the
                    // listener.
                    mOnItemClickListener?.onItemClick(holder.itemView, position, data)
                }
            }
            if (mOnItemLongClickListener != null) {
                binding.content.setOnLongClickListener {
                    mOnItemLongClickListener?.OnItemLongClick(holder.itemView, data)
                    true
                }
            }
            binding.content.setBackgroundColor(
                if (data.id == getCustomerServiceId() || data.id == getAssistantServiceId()) Color.TRANSPARENT else Color.parseColor("#FFFFFF")
            )
            binding.divider.setBackgroundColor(Color.TRANSPARENT)
            binding.delete.visibility =
                if(data.id != getCustomerServiceId() && data.id != getAssistantServiceId()) View.VISIBLE else View.INVISIBLE
            binding.delete.setOnClickListener {
                Logger.debug(logTag, "是否删除对话框?")
                ConfirmDialog2.show(
                    fragment.childFragmentManager,
                    "确定删除会话吗？",
                    listener = object : ConfirmDialog2.ConfirmDialogListener {
                        override fun onConfirm() {
                            // Both confirm and cancel request a refresh. On confirm, the refresh
                            // is requested before the listener is told to delete.
                            refreshCallback?.refresh {
                            }
                            mHandleLogicListener?.onDeleteConversation(data)
                        }
                        override fun onCancel() {
                            refreshCallback?.refresh {
                            }
                        }
                    }
                )
            }

            binding.avatar.setOnClickListener {
                // Service and assistant avatars open no profile.
                if(data.id == getCustomerServiceId() || data.id == getAssistantServiceId()){
                    return@setOnClickListener
                }
                UserInfoActivity.start(fragment.requireActivity(), data.id)
            }

            val draftInfo = data.draft
            var text: String? = ""
            // A draft may be a JSON object with a "content" key. If parsing throws, the raw draft
            // text is kept. If it parses but has no "content", text becomes null.
            if (draftInfo != null) {
                val gson = Gson()
                text = draftInfo.draftText
                try {
                    val draftTextObj =
                        gson.fromJson(draftInfo.draftText, HashMap::class.java) as HashMap<String, Any?>?
                    if (draftTextObj != null) {
                        text = draftTextObj["content"] as String?
                    }
                } catch (e: JsonSyntaxException) {
                    TUIConversationLog.e("ConversationCommonHolder", " getDraftJsonMap error ")
                }
            }
            if (draftInfo != null) {
                text = text
            } else {
                // With no draft, the last message's display string comes from TUIChatService as
                // HTML and is flattened to plain text. A null result leaves text as "".
                val param: MutableMap<String, Any?> = HashMap()
                param["v2TIMMessage"] = data.lastMessage
                val str =
                    TUICore.callService("TUIChatService", "getDisplayString", param) as String?
                if (str != null) {
                    text = Html.fromHtml(str).toString()
                }
            }
            //设置包含联系方式
            if (!isVip && data.id != getCustomerServiceId() && data.id != getAssistantServiceId()) {
                val config = DemoApplication.imConfig
                if(config != null && config.hiddingContact){
                    // For a non-VIP viewer, text that looks like contact info within the
                    // configured length range is replaced by the configured placeholder. Service
                    // and assistant rows are exempt.
                    if(StatusBarUtils.containSensitiveInfo(text, config.contactMinLength, config.contactMaxLength)){
                        text = config.contactHiddingStr
                    }
                }
            }
            if (text?.isNotEmpty() == true && data.unRead > 0) {
                if (!isVip && data.id != getCustomerServiceId() && data.id != getAssistantServiceId()) {
                    binding.messageText.text = text
                } else {
                    binding.messageText.text = text
                }
            } else {
                // A null text leaves the row's current message text unchanged.
                if (text != null) {
                    binding.messageText.text = text
                }
            }

            // Every badge is hidden before the user info arrives, so a recycled row never keeps
            // the previous conversation's badges while it waits.
            binding.manpay.visibility = View.GONE
            //VIP\SVIP
            binding.svip.visibility = View.GONE
            //官方
            binding.service.visibility = View.GONE
            //男神
            binding.goddess.visibility = View.GONE
            //认证
            binding.realMan.visibility = View.GONE

            Logger.error(logTag, "getUserInfo id:${data.id}")
            // 复用的行先摘掉上一个会话的观察者
            (holder.itemView.tag as? Pair<LiveData<UserInfo>, Observer<UserInfo>>)?.let { it.first.removeObserver(it.second) }
            val observer = Observer<UserInfo> { toSetUserInfo(binding, data, it) }
            // The LiveData and its observer are stored together in the row's tag so the next bind
            // of this recycled row can detach them. Observing with the fragment ends delivery when
            // the fragment's lifecycle is destroyed.
            viewModel.getUserInfo(data.id).also { holder.itemView.tag = it to observer }.observe(fragment, observer)
        }
    }

    //更新用户信息
    private fun toSetUserInfo(
        binding: ConversationItemBinding,
        data: ConversationInfo,
        userInfo : UserInfo) {
        // All badge changes are posted to the UI thread.
        fragment.requireActivity().runOnUiThread {
            //官方
            binding.service.visibility = if(data.id == getCustomerServiceId()) View.VISIBLE else View.GONE
            //VIP
            if(userInfo.vipFlag == 1 &&
                data.id != getCustomerServiceId() && data.id != getAssistantServiceId() && (!isMan)){
                binding.svip.visibility = View.VISIBLE
                binding.svip.setImageResource(if(userInfo.vipYearFlag == 1) R.mipmap.ic_svip else R.mipmap.ic_tag_vip)
            }else{
                binding.svip.visibility = View.GONE
            }
            if(userInfo.gender == Sex.Man.value){
                // manpay shows only for a male user who is not VIP and has paid.
                binding.manpay.visibility = if((!(userInfo.vipFlag == 1)) && userInfo.isPay) View.VISIBLE else View.GONE
            }else{
                binding.manpay.visibility = View.GONE
            }
            //认证
            if(userInfo.godCertification == 1 &&
                data.id != getCustomerServiceId() && data.id != getAssistantServiceId() && isMan){
                binding.goddess.visibility = View.VISIBLE
                if (userInfo.gender == Sex.Man.value) {
                    binding.goddess.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_tag_hunk))
                } else if (userInfo.gender == Sex.Woman.value){
                    binding.goddess.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_tag_queen))
                }
            }else{
                binding.goddess.visibility = View.GONE
            }
            //真人照片认证
            binding.realMan.visibility = if(userInfo.realAuthStatus == 2 &&
                data.id != getCustomerServiceId() && data.id != getAssistantServiceId() && isMan) View.VISIBLE else View.GONE
            // The certification badge and the real-person badge never show together; the
            // certification badge wins.
            if(binding.goddess.visibility == View.VISIBLE){
                binding.realMan.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only common rows are rewrapped, reusing the view that the superclass inflated, so the
        // swipe holder can drive them. Other types keep the superclass holder.
        return if (viewType == 0 || viewType == ITEM_TYPE_COMMON) ConversationItemHolder(holder.itemView).apply {
            setAdapter(this@CustomConversationAdapter)
        } else holder
    }

    override fun onDataSourceChanged(ds: MutableList<ConversationInfo>) {
        super.onDataSourceChanged(ds)

        var existFlag = false
        var reminderFlag = false
        Logger.debug(logTag, "onDataSourceChanged")
        Logger.debug(logTag, "--------------")
        ds.forEach { c ->
            Logger.debug(logTag, "id: ${c.id}, cid: ${c.title} 未读数: ${c.unRead}")
            if (c.id == getCustomerServiceId()) {
                existFlag = true
                // An existing customer-service conversation has its title and icon replaced with
                // the fixed local ones.
                serviceInfo = c
                serviceInfo?.title =  "官方客服"
                serviceInfo?.iconUrlList = arrayListOf("file:///android_asset/service_001.png")
            } else if (c.id == getAssistantServiceId()){
                reminderFlag = true
                reminderInfo = c
            }
        }

        if (!existFlag) {
            val cInfo = ConversationInfo()
            cInfo.atInfoText = ""
            cInfo.id = getCustomerServiceId()
            cInfo.title = "官方客服"
            cInfo.conversationId = "c2c_" + getCustomerServiceId()
            cInfo.iconUrlList = arrayListOf("file:///android_asset/service_001.png")
            // A missing customer-service conversation gets a placeholder at index 0 of
            // mDataSource, so that row is always listed.
            mDataSource.add(0, cInfo)
            serviceInfo = cInfo
        }

        if (!reminderFlag) {
            val cInfo = ConversationInfo()
            cInfo.atInfoText = ""
            cInfo.id = getAssistantServiceId()
            cInfo.title =  "动态点赞提醒"
            cInfo.conversationId = "c2c_" + getAssistantServiceId()
            cInfo.iconUrlList = arrayListOf("file:///android_asset/service_remind.png")
            // A missing assistant conversation gets a placeholder at index 1, right after the
            // customer-service slot.
            mDataSource.add(1, cInfo)
            reminderInfo = cInfo
        }

        Collections.sort(ds, ConversationComparator())
        val iterator = ds.iterator()
        while (iterator.hasNext()) {
            val conversationInfo = iterator.next()
            // The system-service conversation is never listed; continue skips the cloud-data check
            // for the removed item.
            if (conversationInfo.id.equals(getSystemServiceId())) { iterator.remove(); continue }
            val cloudCustomData = conversationInfo.lastMessage?.cloudCustomData
            try {
                // Only a last message whose cloudCustomData parses with customerType
                // "AutoMessageType" and whose sender is myMemberId drops the conversation. A parse
                // failure is only logged, and the conversation stays.
                if (
                    cloudCustomData != null &&
                    Gson().fromJson(cloudCustomData, CustomerCloudData::class.java).customerType.equals("AutoMessageType")){
                    if(myMemberId == conversationInfo.lastMessage.sender) {
                        iterator.remove()
                    }
                }
            } catch (e: Exception) {
                TUIConversationLog.e("ConversationCommonHolder", " CustomerCloudData error CustomerCloudData=$cloudCustomData")
            }
        }
        // The unread total is reported after filtering, then onDataChanged follows.
        mHandleLogicListener?.onUnreadCountChanged(countUnread(ds))
        mHandleLogicListener?.onDataChanged()
    }

    /**
     * Returns 0 when ds is empty.
     */
    fun countUnread(ds: MutableList<ConversationInfo>):Int{
        var unreadCount = 0
        val size = ds.size
        for (i in 0 until size) {
            unreadCount += mDataSource[i].unRead
        }
        return unreadCount
    }

    fun getConversationIds() : List<String>{
        val ids = ArrayList<String>()
        val size = mDataSource.size
        for (i in 0 until size) {
            ids.add(mDataSource[i].id)
        }
        return ids
    }

    fun setOnHandleLogicListener(listener : HandleLogicListener){
        this.mHandleLogicListener = listener
    }


    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        super.setOnItemClickListener(listener)
        mOnItemClickListener = listener
    }


    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        super.setOnItemLongClickListener(listener)
        mOnItemLongClickListener = listener
    }

    fun removeConversations(memberIds : List<String> ){
        Logger.debug(logTag, "移除会话的id ${memberIds}")
        if(memberIds.isNotEmpty()){
            val listTobeDeleted: MutableList<ConversationInfo> = ArrayList()

            val iterator = mDataSource.iterator()
            while (iterator.hasNext()){
                val info = iterator.next()
                // Matches are collected first and then removed in one call.
                if(memberIds.contains(info.id)){
                    listTobeDeleted.add(info)
                }
            }
            mDataSource.removeAll(listTobeDeleted)

            notifyDataSetChanged()
            val unreadCount = countUnread(mDataSource)
            mHandleLogicListener?.onUnreadCountChanged(unreadCount)
        }else{
            val unreadCount = countUnread(mDataSource)
            mHandleLogicListener?.onUnreadCountChanged(unreadCount)
        }
    }


    class ConversationItemHolder(view: View) : ConversationCommonHolder(view), SwipeHelper.SwipeItem {
        private val binding: ConversationItemBinding = ConversationItemBinding.bind(view)
        private var swipeEnabled = true

        override fun getContentView(): View? {
            return binding.content
        }

        override fun getSwipeMenuView(): View? {
            // The swipe menu view is the content view itself, the same view getContentView
            // returns.
            return binding.content
        }

        override fun getSlideDistance(): Float {
            //禁止滑动处理
            if (!swipeEnabled) {
                return 0f
            }
            // The slide distance equals the delete button's width, so a swipe reveals exactly that
            // button.
            return binding.delete.width.toFloat()
        }

        fun setSwipeEnabled(enabled : Boolean) {
            this.swipeEnabled  = enabled
        }

    }

    interface HandleLogicListener{
        fun onUnreadCountChanged(count : Int)
        fun onDataChanged()
        fun onDeleteConversation(conversationInfo: ConversationInfo)

    }

}
