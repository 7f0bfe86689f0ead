/*
 * Holds the chosen image as observable LiveData, while the auth result is a plain flag that
 * callers read through isAuthenticated.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xy.txsy.data.remote.RemoteUploadImg

// 真人认证各步骤共享：选中的本人照片与认证结果
class RealAuthViewModel : ViewModel() {
    val image = MutableLiveData<RemoteUploadImg?>()
    /**
     * The flag starts false, and setting it notifies no observer.
     */
    private var authenticated = false

    fun setAuthResult(result: Boolean) {
        authenticated = result
    }

    fun isAuthenticated(): Boolean = authenticated
}
