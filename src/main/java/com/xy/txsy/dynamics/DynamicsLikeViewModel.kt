/*
 * Holds a paged list of moments for one dynamic's likes and lets the UI insert or drop single
 * items. fetch loads a page through the api on viewModelScope, replacing the list for page 1 and
 * appending for later pages, then updates pageNo, total and end for the next call.
 */
package com.xy.txsy.dynamics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.MomentsInfo
import kotlinx.coroutines.launch

class DynamicsLikeViewModel : ViewModel() {
    val momentsList = MutableLiveData<List<MomentsInfo>>()
    /**
     * Stays -1 until the first successful fetch.
     */
    var total: Int = -1
    var end: Boolean = false
    var pageNo: Int = 1
    var cursor: String = ""
    var pageSize = 20

    /**
     * Copies the list so observers receive a new instance; index must lie in 0..size or add
     * throws.
     */
    fun addMoment(index: Int, item: MomentsInfo) {
        val next: MutableList<MomentsInfo> = mutableListOf()
        if(momentsList.value != null) {
            next.addAll(momentsList.value!!)
        }
        next.add(index, item)
        momentsList.value = next
    }

    fun removeMoment(item: MomentsInfo) {
        val next: MutableList<MomentsInfo> = mutableListOf()
        if(momentsList.value != null) {
            next.addAll(momentsList.value!!)
        }
        next.remove(item)
        momentsList.value = next
    }

    fun fetch(page: Int = 1, dynamicId: String = "") {
        viewModelScope.launch {
            val repo = DemoApplication.instance.api.dynamicLikeList(
                page,
                pageSize, dynamicId
            )
            if (repo.isSuccess) {
                val next: MutableList<MomentsInfo> = mutableListOf()
                // Page 1 starts from an empty list, so it replaces rather than appends.
                if (page > 1 && momentsList.value != null) {
                    next.addAll(momentsList.value!!)
                }
                next.addAll(repo.data!!.list)
                momentsList.value = next
                pageNo = repo.data!!.pageNo + 1
                total = repo.data!!.total
                // With total 45, the third page of 20 gives next.size 60, which is at least 45, so
                // end becomes true; an empty page also ends paging.
                end = repo.data!!.list.isEmpty() || next.size >= total
            } else {
                // Reassigns the current list, or an empty one, so observers still get an update on
                // failure.
                momentsList.value = momentsList.value.orEmpty()
            }
        }
    }
}
