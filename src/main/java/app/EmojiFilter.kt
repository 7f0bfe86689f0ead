/*
 * Drops blocked characters from each range of text inserted into an editable view.
 */
package app

import android.text.InputFilter
import android.text.Spanned

// 过滤表情符号；keepLineBreaks为true时保留换行
class EmojiFilter(private val keepLineBreaks: Boolean = false) : InputFilter {
    /**
     * Returning null keeps the input unchanged along with its spans; otherwise the shortened text,
     * which carries no spans, replaces it.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filterNot { isBlocked(it) }
        return if (kept.length == end - start) null else kept
    }

    /**
     * Blocking surrogate halves removes every character outside the BMP, not only emoji.
     */
    private fun isBlocked(c: Char): Boolean =
        Character.isSurrogate(c) ||
            Character.getType(c) == Character.OTHER_SYMBOL.toInt() ||
            c == '\u200D' || c == '\uFE0F' ||
            (!keepLineBreaks && (c == '\n' || c == '\r'))
}
