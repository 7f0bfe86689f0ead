/*
 * Holds a loading flag and a Filter as LiveData; each public property is the same MutableLiveData
 * object as its private field, so readers and writers share one instance.
 */
package com.xy.txsy.home

import com.xy.txsy.data.local.Filter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShareFragmentViewModel : ViewModel() {

    private val loadingState = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = loadingState

    private val filterState =
        MutableLiveData(Filter(18, 41, false, false, false, false, "全部城市", "全部城市"))
    val filter: MutableLiveData<Filter> = filterState

    fun setLoading(loading: Boolean) {
        // Skipping an equal value keeps observers from being notified when nothing changed;
        // setValue must be called on the main thread.
        if (this.loadingState.value != loading) {
            this.loadingState.setValue(loading)
        }
    }

    /**
     * Each constant carries a fixed Int code, either 0 or 1.
     */
    enum class LocationPermissionOk(val value: Int) {
        MakeFriend(0),
        MomentsInfo(1)
    }

    enum class LocationChangeFrom(val value: Int) {
        MakeFriendNearBy(0),
        MomentsInfoNearBy(1)
    }

}
