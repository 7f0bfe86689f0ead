package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(@t0 layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
