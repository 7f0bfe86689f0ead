/*
 * Full-screen video screen: start() passes a video URL and a poster image URL as extras, onCreate
 * hands them to the Jzvd player, shows the poster and starts playback at once, and onDestroy
 * releases every player.
 */
package com.xy.txsy.userdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import cn.jzvd.Jzvd
import com.xy.txsy.BaseActivity
import app.ui.ActivityVideoPreviewBinding
import app.ui.StatusBarUtils
import com.xy.txsy.R

class VideoPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityVideoPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra keys read here must match the ones start() writes.
        binding.jzVideo.setUp(intent.getStringExtra("url"), "")
        // CENTER_INSIDE keeps the whole poster visible without cropping it.
        binding.jzVideo.posterImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        StatusBarUtils.loadImage(intent.getStringExtra("preview"), binding.jzVideo.posterImageView, R.mipmap.user_default_icon, false)
        binding.jzVideo.startVideo()
        binding.btnClose.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Releasing before super.onDestroy stops playback together with the screen.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    companion object Launcher {
        fun start(context: Context, url: String, preview: String) {
            context.startActivity(Intent(context, VideoPreviewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("preview", preview)
            })
        }
    }
}
