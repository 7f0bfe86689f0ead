/*
 * Hosts a FriendLikeFragment in a shared fragment container and titles the page by the LikeType
 * passed through the intent; start is what puts that extra.
 */
package com.xy.txsy.home.mkfriends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.TitleBarBinding
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.home.FriendLikeFragment

// 看过我 / 喜欢我 / 我喜欢 的成员列表
class FriendLikeActivity : BaseActivity() {
    companion object {
        fun start(context: Context, likeType: LikeType) {
            context.startActivity(Intent(context, FriendLikeActivity::class.java).putExtra("likeType", likeType))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        // The cast throws if the activity is launched without a LikeType extra.
        val likeType = intent.getSerializableExtra("likeType") as LikeType
        val titleBar = TitleBarBinding.bind(findViewById(R.id.titleBar))
        titleBar.titleText.text = when (likeType) {
            LikeType.LookMe -> "查看过我"
            LikeType.LikeMe -> "喜欢我的"
            LikeType.MeLike -> "我喜欢的"
        }
        titleBar.backButton.setOnClickListener { finish() }
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            val fragment = FriendLikeFragment().apply { arguments = bundleOf("likeType" to likeType) }
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
        }
    }
}
