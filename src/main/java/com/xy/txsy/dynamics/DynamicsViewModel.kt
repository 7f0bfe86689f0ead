/*
 * Fetches moments one page of 20 at a time and publishes the accumulated list through
 * momentsLiveData. It keeps currentPage, totalCount and hasMore for the next call.
 */
package com.xy.txsy.dynamics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.MomentsInfo
import kotlinx.coroutines.launch

// 动态列表分页：广场（最新/附近/关注）、我的动态、某个会员的动态
class DynamicsViewModel : ViewModel() {
    val momentsLiveData = MutableLiveData<List<MomentsInfo>>()
    var currentPage = 1
    var totalCount = 0
    var hasMore = false
    private val pageSize = 20

    fun load(page: Int, requestType: Int, memberId: String, listType: DynamicsListType) {
        viewModelScope.launch {
            val api = DemoApplication.instance.api
            val repo = when (listType) {
                DynamicsListType.MeList -> api.myDynamic(page, pageSize)
                DynamicsListType.UserAllList, DynamicsListType.UserDetailList -> api.userDynamicList(page, pageSize, memberId)
                else -> api.dynamicList(page, pageSize, requestType)
            }
            val pager = repo.data
            if (repo.isSuccess && pager != null) {
                val list = if (page > 1) momentsLiveData.value.orEmpty() + pager.list else pager.list
                totalCount = pager.total
                currentPage = page + 1
                // hasMore compares the merged list with the server total. For example, with a
                // total of 45, pages 1 and 2 give 20 and then 40 items, so more remains; page 3
                // adds 5, reaching 45, so hasMore turns false. An empty page also stops paging,
                // and currentPage becomes the next page to request.
                hasMore = pager.list.isNotEmpty() && list.size < pager.total
                momentsLiveData.value = list
            } else {
                // On failure the same list is set again, so observers still get a call.
                momentsLiveData.value = momentsLiveData.value.orEmpty()
            }
        }
    }
}
