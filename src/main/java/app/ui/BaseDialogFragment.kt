/*
 * Every subclass gets a dialog without the title area and keeps its current theme.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment

// 弹窗使用自己的布局，不要系统标题栏
open class BaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, theme)
    }
}
