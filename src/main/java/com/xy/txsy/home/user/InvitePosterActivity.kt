/*
 * Builds a screen in code showing the app name, a QR code of the url extra and a caption; open
 * starts it with the url extra.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.DensityUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.xy.txsy.BaseActivity
import com.xy.txsy.R

// 邀请海报：邀请链接的二维码，好友扫码注册
class InvitePosterActivity : BaseActivity() {

    companion object {
        fun open(context: Context, url: String) {
            context.startActivity(Intent(context, InvitePosterActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One pixel size from DensityUtils.dp2px is used for both the bit matrix and the ImageView
        // layout params, so matrix cells map one to one onto the bitmap shown at that size.
        val size = DensityUtils.dp2px(this, 200)
        val qrCode = ImageView(this).apply { setImageBitmap(qrBitmap(intent.getStringExtra("url") ?: "", size)) }
        val poster = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(this@InvitePosterActivity).apply { text = getString(R.string.app_name_native) })
            addView(qrCode, LinearLayout.LayoutParams(size, size))
            addView(TextView(this@InvitePosterActivity).apply { text = "扫码注册，和我一起交友" })
        }
        setContentView(poster)
    }

    private fun qrBitmap(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Pixels are row-major, as createBitmap expects: index it gives x = it % size and y = it /
        // size. For example, with size 600, index 601 is x 1, y 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
