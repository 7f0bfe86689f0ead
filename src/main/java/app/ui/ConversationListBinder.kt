/*
 * Single-method interface, so a Kotlin lambda can implement it.
 */
package app.ui

// 会话列表的刷新：重绘列表（收起滑开的删除按钮）后回调
fun interface ConversationListBinder {
    fun refresh(done: () -> Unit)
}
