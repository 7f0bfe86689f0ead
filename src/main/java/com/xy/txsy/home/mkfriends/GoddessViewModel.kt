/*
 * Loads paged member lists and publishes them through goddessList. loadList picks one of three
 * endpoints from listType and asks for 20 items per page. It either replaces the shown list or
 * appends to it, dropping duplicate members. A successful load also updates nextPage, total and
 * noMore for the caller's next request.
 */
package com.xy.txsy.home.mkfriends

import android.text.TextUtils
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.local.Filter
import com.xy.txsy.data.remote.RemoteFriend
import kotlinx.coroutines.launch
import app.ui.Logger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Nearby and unlocked-by-me share 1, and recommend and unlocked-me share 2; the listType passed to
 * loadList decides which endpoint receives the number.
 */
private const val TYPE_NEARBY = 1
private const val TYPE_RECOMMEND = 2
private const val TYPE_UNLOCKED_BY_ME = 1
private const val TYPE_NEWEST = 3
private const val TYPE_UNLOCKED_ME = 2

class GoddessViewModel : ViewModel() {

    val tag = "GoddessViewModel"

    val goddessList = MutableLiveData<List<RemoteFriend>>()

    /**
     * Stays -1 until a page loads successfully, then holds the total reported by the server.
     */
    var total = -1L

    var noMore = false

    var nextPage: Int = 1

    fun loadList(pageNo: Int, listType: ListType, type: Int, filter: Filter) {
        viewModelScope.launch {
            Logger.info(tag, "GoddessViewModel 请求数据 list: ${listType.name} pageNo: $pageNo ${type}")
            val api = DemoApplication.instance.api
            // Filter flags are sent as 1 or 0; cityNameList is empty when no city is set or the
            // city equals the label compared here.
            val repo = if (listType == ListType.MakeFriend) api.getFriendList(
                pageNo, 20, type,
                minAge = filter.minAge,
                maxAge = filter.maxAge,
                onlyRecentlyActive = if (filter.onlyRecentlyActive) 1 else 0,
                onlyVip = if (filter.onlyVip) 1 else 0,
                onlyRealPerson = if (filter.onlyRealPerson) 1 else 0,
                onlyGoddess = if (filter.onlyGoddess) 1 else 0,
                cityNameList = if (!TextUtils.isEmpty(filter.city) && filter.city != "全部城市") listOf(filter.city) else listOf()
            ) else {
                if (listType == ListType.Like) {
                    api.likeMemberList(pageNo, 20, type)
                } else api.wechatLookRecord(pageNo, 20, type)
            }
            if (repo.isSuccess) {
                val destList = mutableListOf<RemoteFriend>()
                // Page 1 replaces the list and later pages extend it. Example: shown [A, B], page
                // 2 returns [B, C], result [A, B, C]. Each item is checked against destList,
                // including items just added from the same page.
                if (pageNo > 1 && goddessList.value != null) {
                    destList.addAll(goddessList.value!!)
                }
                val list = repo.data!!.list
                list.forEach { src ->
                    var flag = false
                    destList.forEach { dest ->
                        if (dest.memberId == src.memberId) flag = true
                    }
                    if (!flag) destList.add(src)
                }
                goddessList.value = destList

                // nextPage comes from the page number echoed in the response, not the pageNo
                // argument; an empty page, not total, sets noMore.
                nextPage = repo.data!!.pageNo + 1
                total = repo.data!!.total
                noMore = repo.data!!.list.isEmpty()
            } else {
                // Reassigning the current value, or an empty list, still notifies observers even
                // though nothing changed.
                goddessList.value = goddessList.value ?: listOf()
            }
        }
    }

    companion object {
        fun getNearbyType() = TYPE_NEARBY

        fun getNewestType() = TYPE_NEWEST

        fun getRecommendType() = TYPE_RECOMMEND

        fun getUnlockedMeType() = TYPE_UNLOCKED_ME

        fun getUnlockedByMeType() = TYPE_UNLOCKED_BY_ME
    }
}
