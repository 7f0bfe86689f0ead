/*
 * Callbacks reporting the start, resulting file or failure of a compression.
 */
package app.ui

import java.io.File

interface CompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}
