/*
 * Keeps an EditText in the pattern's layout as the user types and reports the bare digits through
 * onChange.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// 按模板格式化输入的手机号，如 "### #### ####"，回调纯数字
class PhoneFormatter {
    private var pattern = ""
    private var defaultValue = ""
    private var onChange: (String) -> Unit = {}

    fun pattern(pattern: String) = apply { this.pattern = pattern }

    fun defaultValue(value: String) = apply { defaultValue = value }

    fun onChange(listener: (String) -> Unit) = apply { onChange = listener }

    /**
     * Each '#' takes the next digit, and other characters are copied as they are. The loop stops
     * once the digits run out, so "### #### ####" with 1381234 gives "138 1234" with no trailing
     * space. Digits beyond the last slot are appended unformatted.
     */
    fun format(digits: String): String {
        val out = StringBuilder()
        var i = 0
        for (c in pattern) {
            if (i >= digits.length) break
            if (c == '#') out.append(digits[i++]) else out.append(c)
        }
        return out.append(digits.substring(i)).toString()
    }

    fun attachTo(editText: EditText) {
        // The default value is set before the watcher is added, so it is neither reformatted nor
        // reported.
        editText.setText(defaultValue)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val digits = s.toString().filter { it.isDigit() }
                val formatted = format(digits)
                // Writing the formatted text fires this watcher again. On that second pass the
                // text already matches, so onChange runs once per edit, with the cursor moved to
                // the end.
                if (formatted != s.toString()) {
                    editText.setText(formatted)
                    editText.setSelection(formatted.length)
                    return
                }
                onChange(digits)
            }
        })
    }
}
