/*
 * Drops characters that are not Unicode letters or digits from each edit. It returns null when
 * nothing is dropped, so the edit applies unchanged; 'ab!' becomes 'ab'.
 */
package app.ui

import android.text.InputFilter
import android.text.Spanned

// 昵称只允许中英文和数字
class InputCharFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() }
        return if (kept.length == end - start) null else kept
    }
}
