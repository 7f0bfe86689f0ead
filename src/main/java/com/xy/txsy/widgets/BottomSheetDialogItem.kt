/*
 * One text entry of a bottom-sheet dialog, compared by value as a data class.
 */
package com.xy.txsy.widgets

data class BottomSheetDialogItem(val text: String)
