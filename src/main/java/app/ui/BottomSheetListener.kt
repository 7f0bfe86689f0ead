/*
 * Receives BottomSheetDialog clicks: an item's index, or cancel() for the last row.
 */
package app.ui

interface BottomSheetListener {
    fun onItemClick(index: Int)
    fun cancel()
}
