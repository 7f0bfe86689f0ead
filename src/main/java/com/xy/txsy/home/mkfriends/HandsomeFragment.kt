/*
 * Friend-list fragment that builds its adapter with the man sex value and turns its tab position
 * and list kinds into the numeric type used by the list request. newInstance stores the tab
 * position and enum names in the arguments; requestType derives the number from pageIndex,
 * listType and likeType.
 */
package com.xy.txsy.home.mkfriends

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class HandsomeFragment : GoddessFragment() {

    companion object {
        fun newInstance(
            position: Int,
            listType: ListType = ListType.MakeFriend,
            likeType: LikeType = LikeType.LookMe
        ): HandsomeFragment {
            return HandsomeFragment().apply {
                arguments = Bundle().apply {
                    putInt("pageIndex", position)
                    putString("listType", listType.name)
                    putString("likeType", likeType.name)
                }
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<RemoteFriend, BaseViewHolder> {
        // Blocks until userInfoFlow emits its first value, because the VIP flag is needed before
        // the adapter is built.
        val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        // Blur applies only to the look-me and like-me tabs of the Like list, for users whose
        // vipFlag is not 1. The time tip shows on those tabs regardless of VIP, and on every
        // WechatRecord list. Example: Like with MeLike gets neither.
        return ListAdapter(
            Sex.Man.value,
            gaussianBlur = listType == ListType.Like && userInfo.vipFlag != 1 && (likeType == LikeType.LookMe || likeType == LikeType.LikeMe),
            showTimeCountTip = (listType == ListType.Like && (likeType == LikeType.LookMe || likeType == LikeType.LikeMe)) || listType == ListType.WechatRecord
        )
    }

    override val requestType: Int
        get() {
            return when (listType) {
                ListType.MakeFriend -> {
                    // Tab 0 gives 2, tab 1 gives 1, tab 2 gives 3; any other position falls back
                    // to recommend.
                    when (pageIndex) {
                        0 -> GoddessViewModel.getRecommendType()
                        1 -> GoddessViewModel.getNearbyType()
                        2 -> GoddessViewModel.getNewestType()
                        else -> GoddessViewModel.getRecommendType()
                    }
                }
                ListType.Like -> {
                    when (likeType) {
                        // These literal numbers go to the likes endpoint in loadList, so 1 here
                        // does not mean nearby.
                        LikeType.LookMe -> 1
                        LikeType.LikeMe -> 2
                        LikeType.MeLike -> 3
                    }
                }
                ListType.WechatRecord -> {
                    when (pageIndex) {
                        0 -> GoddessViewModel.getUnlockedByMeType()
                        1 -> GoddessViewModel.getUnlockedMeType()
                        else -> GoddessViewModel.getUnlockedByMeType()
                    }
                }
            }
        }
}
