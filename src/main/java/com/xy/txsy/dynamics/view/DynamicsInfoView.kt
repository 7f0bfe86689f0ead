/*
 * Renders one moment card: author badges, text, a picture grid, a relative time, like and chat
 * controls, and the handlers for each tap. The host calls setData with the moment, list type and
 * activity; setData stores them and bindData fills the views inflated from item_moments, with the
 * list type deciding whether chat, the sex icon and the time appear. Taps go to clickUserDetail,
 * startChat, handleLike or the more menu, and the async paths run in GlobalScope coroutines that
 * read the current user from userInfoFlow and post UI changes back through a view. Likes change
 * the shared MomentsInfo in place and are broadcast through EventBus.
 */
package com.xy.txsy.dynamics.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.previewlibrary.GPreviewBuilder
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.MomentsLikeChangeEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.data.local.ThumbViewInfo
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.data.remote.RemoteAlbumItem
import com.xy.txsy.data.remote.occupationName
import com.xy.txsy.dynamics.DynamicsDetailActivity
import com.xy.txsy.dynamics.DynamicsListType
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.AccusationUserActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.userdetails.VideoPreviewActivity
import com.xy.txsy.utils.StartChatFromSource
import com.xy.txsy.utils.startChat
import com.xy.txsy.widgets.BottomSheetDialogItem
import com.xy.txsy.widgets.NineGridView
import com.xy.txsy.widgets.roundView.RoundImageView
import java.util.Calendar
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.AuthDialog
import app.ui.BottomSheetDialog
import app.ui.BottomSheetListener
import app.ui.Logger
import app.ui.DensityUtils
import app.ui.StatusBarUtils

class DynamicsInfoView : LinearLayout {

    companion object {
        private val TAG = DynamicsInfoView::class.java.simpleName
        /**
         * Thresholds for formatTime: a minute is 60,000 ms, an hour 3,600,000 ms and a day
         * 86,400,000 ms.
         */
        private const val MINUTE_MILLIS = 60 * 1000L
        private const val HOUR_MILLIS = MINUTE_MILLIS * 60
        private const val DAY_MILLIS = HOUR_MILLIS * 24
    }

    /**
     * The lateinit fields below are set only by setData, so any click handler or bindData run
     * before setData throws UninitializedPropertyAccessException.
     */
    internal lateinit var activity: FragmentActivity
    /**
     * Holds the caller's MomentsInfo reference, so handleLike and updateLike change the same
     * object the caller sees.
     */
    internal lateinit var item: MomentsInfo
    private var enableClick = true
    /**
     * Chooses both what bindData shows and what each tap does; types not matched in a when block
     * fall to branches that do nothing.
     */
    internal lateinit var type: DynamicsListType
    private var showBottomLine = true
    /**
     * Read for MeList, MeDetail, UserDetailList and UserAllList; OtherPeopleList always shows the
     * time.
     */
    private var showTime = true

    private lateinit var stateTv: TextView
    private lateinit var nameTv: TextView
    private lateinit var officialTv: TextView
    private lateinit var avatarIv: RoundImageView
    private lateinit var sexIv: ImageView
    private lateinit var svipIv: ImageView
    private lateinit var goddessIv: ImageView
    private lateinit var descTv: TextView
    private lateinit var moreIv: ImageView
    private lateinit var contentTv: TextView
    private lateinit var pictureGrid: NineGridView
    private lateinit var subDescTv: TextView
    internal lateinit var likeIv: ImageView
    internal lateinit var likeTv: TextView
    private lateinit var chatIv: ImageView
    internal lateinit var chatTv: TextView
    private lateinit var bottomLine: View
    private lateinit var occupationTv: TextView
    private lateinit var realManTv: TextView

    /**
     * Every constructor inflates and binds the child views at once, so the lateinit view fields
     * are ready before setData is called.
     */
    constructor(context: Context) : super(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Views may be rebound to a new moment, so each branch sets visibility in both directions
     * rather than relying on layout defaults.
     */
    private fun bindData() {
        // The state label is hidden only when examine equals 1; any other value shows it.
        stateTv.visibility = if (item.examine == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        nameTv.text = item.member.nickName

        // The VIP icon is shown only for non-female, non-official authors with vipFlag 1;
        // isYearVip picks the svip icon over the plain VIP tag.
        if (item.member.gender != Sex.Woman.value && !item.official) {
            if (item.member.vipFlag == 1) {
                svipIv.visibility = View.VISIBLE
                svipIv.setImageResource(if (item.member.isYearVip()) R.mipmap.ic_svip else R.mipmap.ic_tag_vip)
            } else {
                svipIv.visibility = View.GONE
            }
        } else {
            svipIv.visibility = View.GONE
        }

        val cityName = item.cityName
        val occupationName = item.member.occupationName

        // Builds "age岁" and appends city and occupation only when non-empty, each after " · ". For
        // example, age 25, city C and no occupation give "25岁 · C".
        var descText = "${item.member.age}岁"
        if (!TextUtils.isEmpty(cityName)) {
            descText = "$descText · $cityName"
        }
        if (!TextUtils.isEmpty(occupationName)) {
            descText = "$descText · $occupationName"
        }
        descTv.text = descText


        likeIv.setImageResource(if (item.isLike) R.mipmap.moments_like else R.mipmap.moments_unlike)
        likeTv.text = item.likeCount.toString()

        val content = item.content
        // With text, the content's bottom margin is 20dp when there is no media and 0 when the
        // grid follows; the grid's top margin is 12dp in both branches.
        if (!content.isNullOrEmpty()) {
            contentTv.visibility = View.VISIBLE
            contentTv.text = content
            Logger.error(TAG, "content:$content")
            (pictureGrid.layoutParams as LayoutParams).topMargin =
                DensityUtils.dp2px(context, 12f)
            if (item.mediaLibrary.isNullOrEmpty()) {
                (contentTv.layoutParams as LayoutParams).bottomMargin =
                    DensityUtils.dp2px(context, 20f)
            } else {
                (contentTv.layoutParams as LayoutParams).bottomMargin = 0
            }
        } else {
            contentTv.visibility = View.GONE
            (pictureGrid.layoutParams as LayoutParams).topMargin =
                DensityUtils.dp2px(context, 12f)
        }

        // The real-person label is shown for realAuthStatus 2. The goddess block below runs
        // afterwards and hides it again, so a god-certified author shows only the gender badge.
        if (item.member.realAuthStatus == 2 && !item.official) {
            realManTv.visibility = View.VISIBLE
        } else {
            realManTv.visibility = View.GONE
        }

        if (item.member.godCertification == 1 && !item.official) {
            goddessIv.visibility = View.VISIBLE
            // For a gender value other than Man or Woman, the badge stays visible but its drawable
            // is left as it was.
            when (item.member.gender) {
                Sex.Man.value -> {
                    goddessIv.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_hunk))
                }

                Sex.Woman.value -> {
                    goddessIv.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_queen))
                }

                else -> {}
            }
            realManTv.visibility = View.GONE
        } else {
            goddessIv.visibility = View.GONE
        }

        // The occupation badge needs both a non-empty occupation name and jobAuthStatus 2, and it
        // never shows for official posts.
        if (!TextUtils.isEmpty(occupationName) && item.member.jobAuthStatus == 2 && !item.official) {
            occupationTv.visibility = View.VISIBLE
            occupationTv.text = occupationName
        } else {
            occupationTv.visibility = View.GONE
        }

        if (item.official) {
            officialTv.visibility = View.VISIBLE
        } else {
            officialTv.visibility = View.GONE
        }

        if (!item.mediaLibrary.isNullOrEmpty()) {
            pictureGrid.visibility = View.VISIBLE

            // A single item prefers smallUrl and falls back to pictureUrl without an emptiness
            // check; only this path can flag the cell as a video.
            if (item.mediaLibrary.size == 1) {
                val media = item.mediaLibrary[0]
                val itemType = media.mediaType
                var image = media.smallUrl
                if (image == null) {
                    image = media.pictureUrl
                }
                val urls = listOf(
                    image
                )
                // a single video item is shown with the video marker
                pictureGrid.setImages(urls, itemType == RemoteAlbumItem.MediaTypeVideo)
            } else {
                // With several items, each uses a non-empty smallUrl, else a non-empty pictureUrl,
                // and items with neither are skipped. The preview callback skips the same items,
                // so grid positions line up with preview indices.
                val list = mutableListOf<String>()
                item.mediaLibrary.forEach {
                    val smallUrl = it.smallUrl
                    if (!smallUrl.isNullOrEmpty()) {
                        list.add(smallUrl)
                    } else {
                        val pictureUrl = it.pictureUrl
                        if (!pictureUrl.isNullOrEmpty()) {
                            list.add(pictureUrl)
                        }
                    }
                }
                pictureGrid.setImages(list, false)
            }
        } else {
            pictureGrid.visibility = View.GONE
            Logger.error(TAG, "fff")
        }

        // A null avatar URL becomes an empty string, which leaves the default user icon as the
        // placeholder.
        StatusBarUtils.loadImage(item.member.avatarUrl ?: "", avatarIv, R.mipmap.user_default_icon, false)
        bottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE

        // MeList and MeDetail hide chat and the sex icon. OtherPeopleList shows both and always
        // shows the time. UserDetailList and UserAllList show chat but no sex icon.
        when (type) {
            DynamicsListType.MeList -> {
                chatTv.visibility = View.GONE
                chatIv.visibility = View.GONE
                subDescTv.text = if (showTime) formatTime(item.createTime) else ""
                sexIv.visibility = View.GONE
            }

            DynamicsListType.OtherPeopleList -> {
                chatTv.visibility = View.VISIBLE
                chatIv.visibility = View.VISIBLE
                subDescTv.text = formatTime(item.createTime)
                sexIv.visibility = View.VISIBLE
                // Any gender other than Man gets the female icon.
                sexIv.setImageResource(if (item.member.gender == Sex.Man.value) R.mipmap.moments_mail else R.mipmap.moments_femail)
            }

            DynamicsListType.MeDetail -> {
                chatTv.visibility = View.GONE
                chatIv.visibility = View.GONE
                subDescTv.text = if (showTime) formatTime(item.createTime) else ""
                sexIv.visibility = View.GONE
            }

            DynamicsListType.UserDetailList, DynamicsListType.UserAllList -> {
                chatTv.visibility = View.VISIBLE
                chatIv.visibility = View.VISIBLE
                subDescTv.text = if (showTime) formatTime(item.createTime) else ""
                sexIv.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * Reads the first value of the current-user flow inside a coroutine. For the user's own
     * moment, it opens the detail screen instead of a chat. A same-gender pair gets a toast,
     * posted through chatTv so it runs on the UI thread. Any other pair opens a chat tagged with
     * the Moments source.
     */
    private fun startChat() {
        GlobalScope.launch {
            val userInfo =
                DemoApplication.instance.userInfoFlow.first()
            if (userInfo.memberId == item.memberId) {
                DynamicsDetailActivity.startWithInfo(context, item)
            } else {
                if (userInfo.gender == item.member.gender) {
                    chatTv.post {
                        StatusBarUtils.showToast("不能和同性聊天")
                    }
                } else {
                    com.xy.txsy.utils.startChat(
                        context,
                        item.memberId,
                        item.member.nickName,
                        StartChatFromSource.Moments
                    )
                }
            }
        }
    }

    /**
     * Only MeList and OtherPeopleList react. MeList always opens the detail screen.
     * OtherPeopleList applies the same own-post and same-gender checks as startChat but opens the
     * author's profile. Other list types ignore the tap.
     */
    private fun clickUserDetail() {
        GlobalScope.launch {
            when (type) {
                DynamicsListType.MeList -> {
                    DynamicsDetailActivity.startWithInfo(context, item)
                }

                DynamicsListType.OtherPeopleList -> {
                    val userInfo =
                        DemoApplication.instance.userInfoFlow.first()
                    if (userInfo.memberId == item.memberId) {
                        DynamicsDetailActivity.startWithInfo(context, item)
                    } else {
                        if (userInfo.gender == item.member.gender) {
                            chatTv.post {
                                StatusBarUtils.showToast("不能查看同性资料")
                            }
                        } else {
                            UserInfoActivity.start(activity, item.memberId)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Uses the absolute difference, so future timestamps are formatted the same way as past ones.
     * Bounds are inclusive: exactly 60,000 ms gives "刚刚". 5,400,000 ms (90 minutes) passes the
     * hour check, and 5,400,000 / 3,600,000 = 1 gives "1小时前". Beyond a day, it prints month and
     * day from the device's default calendar.
     */
    private fun formatTime(time: Long): String {
        val elapsed = System.currentTimeMillis().minus(time).absoluteValue
        if (elapsed <= MINUTE_MILLIS) {
            return "刚刚"
        }

        if (elapsed <= HOUR_MILLIS) {
            val minuteCount = elapsed / MINUTE_MILLIS
            return "${minuteCount}分钟前"
        }

        if (elapsed <= DAY_MILLIS) {
            val hourCount = elapsed / HOUR_MILLIS
            return "${hourCount}小时前"
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar.MONTH is zero-based, so January is 0 and needs the +1 below.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "${month + 1}月${day}日"
    }

    /**
     * The target state is taken from isLike at tap time: 1 asks to like and 0 to unlike. The
     * request runs on Dispatchers.IO, and view updates are posted through likeIv to the UI thread.
     */
    private fun handleLike() {
        val likeStatus = if (!item.isLike) 1 else 0
        GlobalScope.launch(Dispatchers.IO) {
            val user = activity.userInfoFlow.first()
            // non-VIP women without real-person verification must verify before liking
            if (user.vipFlag != 1 && user.gender == Sex.Woman.value && user.realAuthStatus != 2
            ) {
                // The auth dialog gets a listener that wraps this view, so the like can be handled
                // once verification is done.
                likeIv.post {
                    AuthDialog.show(activity.supportFragmentManager, HandleLikeAuthListener(this@DynamicsInfoView))
                }
            } else {
                try {
                    val repo = DemoApplication.instance.api
                        .likeDynamic(Api.SetLikeDynamic(item.id, likeStatus))
                    // isLike changes only after the server reports success; on failure or a thrown
                    // exception, the view and item keep their old state.
                    if (repo.isSuccess) {
                        item.isLike = likeStatus != 0
                        likeIv.post {
                            if (item.isLike) {
                                // The count moves by one in the direction of the new state. It is
                                // then shown and broadcast with the id and flag as a
                                // MomentsLikeChangeEvent for EventBus subscribers.
                                item.likeCount = item.likeCount + 1
                            } else {
                                item.likeCount = item.likeCount - 1
                            }
                            likeTv.text = item.likeCount.toString()
                            likeIv.setImageResource(if (item.isLike) R.mipmap.moments_like else R.mipmap.moments_unlike)
                            EventBus.getDefault()
                                .post(
                                    MomentsLikeChangeEvent(
                                        item.id,
                                        item.isLike,
                                        item.likeCount
                                    )
                                )
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * IDs come from item_moments. Profile taps come from the avatar, name, badges and description,
     * while the content and time open the detail screen only in MeList.
     */
    private fun initView() {
        inflate(context, R.layout.item_moments, this)
        stateTv = findViewById(R.id.state)
        officialTv = findViewById(R.id.offical)
        nameTv = findViewById(R.id.name_tv)
        avatarIv = findViewById(R.id.avatar)
        sexIv = findViewById(R.id.sex_iv)
        svipIv = findViewById(R.id.svip_iv)
        goddessIv = findViewById(R.id.goddess)
        realManTv = findViewById(R.id.real_man)
        occupationTv = findViewById(R.id.occupation)
        descTv = findViewById(R.id.desc_tv)
        moreIv = findViewById(R.id.more)
        contentTv = findViewById(R.id.content)
        pictureGrid = findViewById(R.id.picture)
        subDescTv = findViewById(R.id.subDesc_tv)
        likeIv = findViewById(R.id.like_iv)
        likeTv = findViewById(R.id.like_tv)
        chatIv = findViewById(R.id.chat_iv)
        chatTv = findViewById(R.id.chat_tv)
        bottomLine = findViewById(R.id.bottomLine)

        avatarIv.setOnClickListener {
            clickUserDetail()
        }

        nameTv.setOnClickListener {
            clickUserDetail()
        }
        svipIv.setOnClickListener {
            clickUserDetail()
        }
        goddessIv.setOnClickListener {
            clickUserDetail()
        }
        realManTv.setOnClickListener {
            clickUserDetail()
        }
        occupationTv.setOnClickListener {
            clickUserDetail()
        }
        descTv.setOnClickListener {
            clickUserDetail()
        }
        contentTv.setOnClickListener {
            if (type == DynamicsListType.MeList) {
                DynamicsDetailActivity.startWithInfo(context, item)
            }
        }
        subDescTv.setOnClickListener {
            if (type == DynamicsListType.MeList) {
                DynamicsDetailActivity.startWithInfo(context, item)
            }
        }
        likeIv.setOnClickListener {
            handleLike()
        }

        likeTv.setOnClickListener {
            handleLike()
        }

        // Builds the preview list from full-size URLs. Every entry shares the tapped cell's
        // on-screen rect, and position is used as the start index.
        pictureGrid.setCallback { imageView, position, _ ->
            val infoList = mutableListOf<ThumbViewInfo>()
            val rect = Rect()
            imageView.getGlobalVisibleRect(rect)
            for (media in item.mediaLibrary) {
                // 与九宫格一致：没有大图的用小图，序号才对得上
                val url = if (media.pictureUrl.isNullOrEmpty()) media.smallUrl else media.pictureUrl
                if (!url.isNullOrEmpty()) {
                    infoList.add(ThumbViewInfo(url, rect, media.videoUrl ?: "", media.id, media.realAuthenticationFlag ?: 0))
                }
            }
            // the preview shows at most nine items
            var subList = infoList
            // Trims a longer list to its first nine entries.
            if (subList.size > 9) {
                subList = subList.subList(0, 9)
            }
            GPreviewBuilder.from(activity).setData(subList).setOnVideoPlayerListener { url, preview ->
                VideoPreviewActivity.start(context, url, preview)
            }.setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start()
            // Opening the preview also likes an unliked moment through the same path as the like
            // button.
            if (!item.isLike) {
                handleLike()
            }
        }
        moreIv.setOnClickListener {
            val manager = activity.supportFragmentManager
            // The menu has one entry: "匿名举报" for lists of other people's moments, otherwise "删除".
            // onItemClick therefore ignores which item was chosen and branches on type again.
            val menu = BottomSheetDialogItem(
                when (type) {
                    DynamicsListType.OtherPeopleList, DynamicsListType.UserDetailList, DynamicsListType.UserAllList -> {
                        "匿名举报"
                    }

                    else -> {
                        "删除"
                    }
                }
            )
            BottomSheetDialog.show(manager, arrayOf(menu)).setListener(object :
                BottomSheetListener {
                override fun onItemClick(which: Int) {
                    when (type) {
                        DynamicsListType.OtherPeopleList, DynamicsListType.UserDetailList, DynamicsListType.UserAllList -> {
                            // The report screen gets an empty string and the moment id.
                            AccusationUserActivity.start(activity, "", item.id)
                        }

                        else -> {
                            // The delete work is a separate closure object built with this view
                            // and run on Dispatchers.IO.
                            GlobalScope.launch(
                                Dispatchers.IO,
                                block = DynamicsInfoViewDeleteDynamicClosure(this@DynamicsInfoView)
                            )
                        }
                    }
                }

                override fun cancel() {

                }
            })
        }
        chatIv.setOnClickListener {
            startChat()
        }
        chatTv.setOnClickListener {
            startChat()
        }
    }

    /**
     * Assigns every field before calling bindData, because bindData and all the click handlers
     * read them.
     */
    fun setData(
        info: MomentsInfo,
        enableClick: Boolean,
        showBottomLine: Boolean,
        showTime: Boolean,
        type: DynamicsListType,
        activity: FragmentActivity
    ) {
        this.showTime = showTime
        item = info
        this.type = type
        this.showBottomLine = showBottomLine
        this.enableClick = enableClick
        this.activity = activity
        bindData()
    }

    /**
     * Updates the shared item and the like views directly, without a request or event, for changes
     * coming from elsewhere. It must be called on the UI thread, after setData.
     */
    fun updateLike(isLike: Boolean, likeCount: Int) {
        item.apply {
            this.isLike = isLike
            this.likeCount = likeCount
        }
        likeTv.text = item.likeCount.toString()
        likeIv.setImageResource(if (item.isLike) R.mipmap.moments_like else R.mipmap.moments_unlike)
    }
}
