/*
 * Shows MomentsInfo items as DynamicsInfoView rows built in code, with load-more support. A full
 * bind hands setData the item, the constructor flags, the list type and the activity. Host start
 * and stop resume or pause the activity's Glide requests, while host resume and pause only log.
 */
package app.ui

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.dynamics.DynamicsListType
import com.xy.txsy.dynamics.view.DynamicsInfoView

// 动态列表：每行一张动态卡片；点赞变化只刷新心形和数量
class MomentsAdapter(
    private val listType: DynamicsListType,
    private val enableClick: Boolean,
    private val showBottomLine: Boolean,
    private val showTime: Boolean,
    private val activity: FragmentActivity
) : BaseQuickAdapter<MomentsInfo, BaseViewHolder>(0), LoadMoreModule {

    /**
     * The layout id 0 given to the base adapter is never inflated, because this override creates
     * each row view directly.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = DynamicsInfoView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return createBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: MomentsInfo) {
        (holder.itemView as DynamicsInfoView).setData(item, enableClick, showBottomLine, showTime, listType, activity)
    }

    /**
     * Payload values are never read, so any partial notify ends in updateLike and leaves the rest
     * of the card untouched.
     */
    override fun convert(holder: BaseViewHolder, item: MomentsInfo, payloads: List<Any>) {
        (holder.itemView as DynamicsInfoView).updateLike(item.isLike, item.likeCount)
    }

    // 宿主页不可见时暂停本页的图片加载
    fun onHostStart(pageIndex: Int) {
        Logger.info("MomentsAdapter", "onHostStart $pageIndex")
        // Glide.with(activity) returns the activity's request manager, so resuming and pausing act
        // on every request made through it, not just on this adapter's.
        Glide.with(activity).resumeRequests()
    }

    fun onHostStop(pageIndex: Int) {
        Logger.info("MomentsAdapter", "onHostStop $pageIndex")
        Glide.with(activity).pauseRequests()
    }

    fun onHostResume(pageIndex: Int) {
        Logger.info("MomentsAdapter", "onHostResume $pageIndex, ${data.size} items")
    }

    fun onHostPause(pageIndex: Int) {
        Logger.info("MomentsAdapter", "onHostPause $pageIndex, ${data.size} items")
    }
}
