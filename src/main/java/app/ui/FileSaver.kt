/*
 * Sums the sizes of every file under a path and formats the total. 500 bytes gives 500B and 1536
 * bytes gives 1.50KB, with GB as the largest unit.
 */
package app.ui

import java.io.File
import java.util.Locale

object FileSaver {

    // 目录下所有文件的大小，按 B/KB/MB/GB 显示
    fun cacheSize(path: String): String {
        val bytes = File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
        val units = listOf("KB", "MB", "GB")
        var size = bytes.toDouble()
        if (size < 1024) return "${bytes}B"
        var unit = 0
        size /= 1024
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.CHINA, "%.2f%s", size, units[unit])
    }
}
