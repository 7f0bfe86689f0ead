package app.ui

import android.view.View

// 与生成的 ViewBinding 一样：缺少视图时抛出异常
fun <T : View> View.required(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
