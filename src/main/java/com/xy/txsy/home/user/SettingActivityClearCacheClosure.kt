/*
 * Empties the settings screen's cache directory, then measures what remains through FileSaver and
 * shows that size string in the cache label on the UI thread.
 */
package com.xy.txsy.home.user

import com.xy.txsy.utils.clearDirectory
import app.ui.FileSaver
import kotlinx.coroutines.CoroutineScope

class SettingActivityClearCacheClosure(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        clearDirectory(activity.cacheDir)
        // Measured after clearing, so the label shows the leftover size, not the old one.
        val size = FileSaver.cacheSize(activity.cacheDir.absolutePath)
        activity.runOnUiThread { showCacheSize(activity, size) }
    }
}

private fun showCacheSize(activity: SettingActivity, size: String) {
    activity.binding.cacheText.text = size
}
