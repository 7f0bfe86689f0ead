/*
 * Pages through the current user's like list and keeps every loaded page in momentsList. Each
 * fetch either replaces or extends that list, and updates nextPage, total and noMore for the
 * caller's next request.
 */
package com.xy.txsy.dynamics

import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.LikeMomentsRemindInfo
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

class DynamicsUserAllLikeViewModel: ViewModel() {
    val momentsList = MutableLiveData<List<LikeMomentsRemindInfo>>()
    var noMore = false
    /**
     * Stays -1 until the first successful response.
     */
    var total = -1
    var nextPage = 1
    var dynamicId: String = ""
    var pageSize: Int = 20

    fun fetch(page: Int = 1, dynamicId: String = "") {
        viewModelScope.launch {
            val api = DemoApplication.instance.api
            val repo = api.userDynamicLikeList(page, pageSize)
            if (repo.isSuccess()) {
                val list = ArrayList<LikeMomentsRemindInfo>()
                // Page 1 replaces the list, while later pages append to it. For example, 20 items
                // followed by fetch(2) returning 20 more gives 40.
                if (page > 1 && momentsList.value != null) {
                    val lastList = momentsList.value
                    list.addAll(lastList!!)
                }
                val pageInfo = repo.data!!
                list.addAll(pageInfo.list)
                momentsList.value = list
                nextPage = pageInfo.pageNo + 1
                total = pageInfo.total
                // For example, with total 45, a third page of 5 items brings the list to 45, so
                // noMore becomes true.
                noMore = (pageInfo.list.isEmpty() || list.size >= total)
            } else {
                // On failure the existing list, or an empty one, is assigned again, so observers
                // still receive a value.
                val list = momentsList.value
                momentsList.value = list ?: emptyList()
            }
        }
    }
}
