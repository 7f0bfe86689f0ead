/*
 * Binds each RemoteFriend row of a load-more friend list to the item_friend_list views and starts
 * a chat when the row's chat button is tapped. convert first reads the current user's info from
 * userInfoFlow into mineUi. It then fills the visit tip, avatar (blurred when gaussianBlur is
 * set), VIP and badge icons, the city and distance line, and the age, height and occupation line;
 * several badge rules depend on the adapter's gender. The click listener hands off to the
 * companion startChat, which reads the mineUi from the latest convert and picks the startChat call
 * by the user's VIP flag.
 */
package com.xy.txsy.home.mkfriends

import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.module.LoadMoreModule
import app.ItemFriendListBinding
import app.ui.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.data.remote.RemoteUserInfo
import com.xy.txsy.data.remote.cityName
import com.xy.txsy.data.remote.howFarFromMeText
import com.xy.txsy.data.remote.lastTimeAction
import com.xy.txsy.data.remote.occupationName
import com.xy.txsy.home.user.ConversationFragment
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.StartChatFromSource
import com.xy.txsy.utils.startChat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ListAdapter constructor(val gender: Int, var gaussianBlur: Boolean, var showTimeCountTip: Boolean) : BaseQuickAdapter<RemoteFriend, BaseViewHolder>(
    R.layout.item_friend_list
), LoadMoreModule {

    /**
     * Written on every convert call and read by the companion startChat; a click can only come
     * from a bound row, so it is set before use.
     */
    private lateinit var mineUi: UserInfo

    companion object {
        private fun startChat(
            adapter: ListAdapter,
            holder: BaseViewHolder,
            item: RemoteFriend,
            view: View,
        ) {
            // A non-VIP user (vipFlag other than 1) gets channelId = 2 unless the friend is
            // already in ConversationFragment.remoteUserInfoList; a VIP user always gets the call
            // without channelId.
            if (adapter.mineUi.vipFlag != 1) {
                var targetRemoteUserInfo: RemoteUserInfo? = null
                for (remoteUserInfo in ConversationFragment.remoteUserInfoList) {
                    if (remoteUserInfo.memberId == item.memberId) {
                        targetRemoteUserInfo = remoteUserInfo
                        break
                    }
                }
                if (targetRemoteUserInfo != null) {
                    startChat(holder.itemView.context, item.memberId, item.nickName, StartChatFromSource.Recommend)
                } else {
                    startChat(holder.itemView.context, item.memberId, item.nickName, StartChatFromSource.Recommend, channelId = 2)
                }
            } else {
                startChat(holder.itemView.context, item.memberId, item.nickName, StartChatFromSource.Recommend)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: RemoteFriend) {
        // Blocks the calling thread until userInfoFlow emits its first value, so each bind
        // re-reads the current user.
        mineUi = runBlocking { holder.itemView.context.userInfoFlow.first() }

        val binding = ItemFriendListBinding.bind(holder.itemView)
        if (showTimeCountTip) {
            binding.timeCountTips.isVisible = true
            // A likeCount of 3 shows the visit-count text, while 0 or 1 falls back to
            // lastTimeAction.
            if (item.likeCount > 1) {
                binding.timeCountTips.text = "来访${item.likeCount}次"
            } else {
                binding.timeCountTips.text = item.lastTimeAction
            }
        } else {
            binding.timeCountTips.isVisible = false
        }

        binding.online.isVisible = item.online
        binding.photoCount.text = item.photoCount.toString()
        binding.albumLl.isVisible = item.photoCount > 0
        StatusBarUtils.loadImage(
                item.avatarUrl ?: "",
                binding.icon,
                R.mipmap.user_default_icon,
                gaussianBlur
            )

        binding.nickName.text = item.nickName
        // Shown only when this adapter's gender is Man and the friend's vipFlag is 1; year VIPs
        // get the svip icon and the others get the plain VIP tag.
        binding.svipIv.isVisible = item.vipFlag == 1 && gender == Sex.Man.value
        if (binding.svipIv.isVisible) {
            if (item.isYearVip()) {
                binding.svipIv.setImageResource(R.mipmap.ic_svip)
            } else {
                binding.svipIv.setImageResource(R.mipmap.ic_tag_vip)
            }
        }

        if (gender == Sex.Man.value) {
            binding.manpay.isVisible = item.vipFlag != 1 && item.isPay
        } else {
            binding.manpay.isVisible = false
        }

        binding.cityDistance.text =
            item.cityName + " | " + item.howFarFromMeText

        val params = StringBuilder().apply {
            append("${item.age}岁")
            append(" | ")
            // Integer division, so a stature of 1755 gives "175cm".
            append("${item.stature / 10}cm")
            if (!TextUtils.isEmpty(item.occupationName)) {
                append(" | ")
                append(item.occupationName)
            }
        }.toString()

        binding.ageAndStature.text = params

        binding.newpersion.isVisible = item.newPeople
        if (gender == Sex.Woman.value) {
            binding.realMan.isVisible = item.realAuthStatus == 2
            // God certification overrides real-auth, so the goddess tag is shown and realMan is
            // hidden even when realAuthStatus is 2. A friend gender matching neither Man nor Woman
            // leaves the view's previous image in place.
            if (item.godCertification == 1) {
                binding.goddess.isVisible = true
                if (item.gender == Sex.Man.value) {
                    binding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_hunk))
                } else if (item.gender == Sex.Woman.value) {
                    binding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_queen))
                }
                binding.realMan.isVisible = false
            } else {
                binding.goddess.isVisible = false
            }
        } else {
            binding.realMan.isVisible = false
            binding.goddess.isVisible = false
        }
        // Replaced on each bind, so a recycled row always chats with the item it currently shows.
        binding.chatBtn.setOnClickListener {
            startChat(this, holder, item, it)
        }
    }
}
