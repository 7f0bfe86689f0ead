/*
 * Supplies user info for each member as LiveData, reading the chatInfoStore data store first and
 * falling back to the network. getUserInfo returns one cached MutableLiveData per member id. On
 * the first request for an id it launches a load that fills that LiveData from the stored list or
 * calls fetchUserInfo. fetchUserInfo writes the network result into the cached LiveData and
 * upserts it into the store, so later first requests are served from the store.
 */
package com.xy.txsy.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.UserInfoMapper
import com.xy.txsy.DemoApplication
import com.xy.txsy.UserInfo
import com.xy.txsy.api.api
import com.xy.txsy.serializers.chatInfoFlow
import com.xy.txsy.serializers.chatInfoStore
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.utils.getSystemServiceId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChatInfoViewModel : ViewModel() {
    /**
     * getUserInfo adds an entry before starting its load, so fetchUserInfo can find the LiveData
     * to fill. For an id with no entry, the ?. calls skip the LiveData update.
     */
    private val userInfoCache = HashMap<String, MutableLiveData<UserInfo>>()

    /**
     * 去网络加载用户信息
     */
    suspend fun fetchUserInfo(memberId: String) {
        // Assistant, customer-service and system ids are never fetched, so their LiveData gets no
        // value here.
        if (memberId == getAssistantServiceId() ||
            memberId == getCustomerServiceId() ||
            memberId == getSystemServiceId()
        ) {
            return
        }
        val context = DemoApplication.instance

        val api = context.api
        val repo = api.getMemberInfoById(memberId)
        val userInfoItem = userInfoCache[memberId]
        if (!repo.isSuccess()) {
            // On failure the LiveData gets a placeholder with all four flags at 0. The store is
            // left unchanged.
            userInfoItem?.setValue(
                UserInfo.newBuilder().setVipFlag(0).setGodCertification(0).setJobAuthStatus(0)
                    .setRealAuthStatus(0).build()
            )
            return
        }
        val userInfoData = UserInfoMapper.toUserInfo(repo.data!!)
        userInfoItem?.setValue(userInfoData)
        val currentUserInfo = context.chatInfoFlow.first()
        // This is an upsert: it replaces the record at the found index or appends one, keeping one
        // record per member id.
        val index = currentUserInfo.userInfosList.indexOfFirst { it.memberId == memberId }
        if (index >= 0) {
            context.chatInfoStore.updateData {
                it.toBuilder().setUserInfos(index, userInfoData).build()
            }
        } else {
            context.chatInfoStore.updateData {
                it.toBuilder().addUserInfos(userInfoData).build()
            }
        }
    }

    /**
     * 加载用户信息
     */
    fun getUserInfo(memberId: String): MutableLiveData<UserInfo> {
        val context = DemoApplication.instance
        Log.d("Kestrel", "load $memberId info")
        userInfoCache[memberId]?.let {
            return it
        }
        val data = MutableLiveData<UserInfo>().apply {
            userInfoCache[memberId] = this
        }
        viewModelScope.launch {
            val dbUserInfo = context.chatInfoFlow.first()
            val index = dbUserInfo.userInfosList.indexOfFirst { it.memberId == memberId }
            if (index >= 0) {
                // Calling setValue directly works because viewModelScope dispatches on the main
                // thread.
                data.setValue(dbUserInfo.userInfosList[index])
                return@launch
            }

            fetchUserInfo(memberId)
        }
        return data
    }
}
