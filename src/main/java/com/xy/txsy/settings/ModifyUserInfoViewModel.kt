/*
 * Loads the occupation list on demand and exposes it read-only through occupationLiveData. A
 * failed request leaves the last published list unchanged, while success with null data publishes
 * an empty list. Each call starts a new request.
 */
package com.xy.txsy.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.Occupation
import kotlinx.coroutines.launch

class ModifyUserInfoViewModel : ViewModel() {
    private val occupations = MutableLiveData<List<Occupation>>()

    fun occupationLiveData(): LiveData<List<Occupation>> = occupations

    fun loadOccupations() {
        viewModelScope.launch {
            val repo = DemoApplication.instance.api.getOccupationList()
            if (repo.isSuccess) {
                occupations.value = repo.data ?: listOf()
            }
        }
    }
}
