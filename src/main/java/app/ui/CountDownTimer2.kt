/*
 * Counts down by a fixed interval on the main thread. start() posts a repeating runnable that
 * subtracts the interval and reports what remains. cancel() removes pending ticks, and each new
 * start() does the same first.
 */
package app.ui

import android.os.Handler
import android.os.Looper

// 按秒倒计时，回调在主线程
class CountDownTimer2(private var seconds: Int, private val intervalSeconds: Int) {

    interface Listener {
        fun onTick(second: Int)
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null
    private var left = seconds

    private val tick = object : Runnable {
        override fun run() {
            // With 10 seconds and an interval of 3, ticks report 7, 4 and 1, and onFinish fires at
            // 12 seconds; the starting value is never reported.
            left -= intervalSeconds
            if (left <= 0) {
                left = 0
                listener?.onFinish()
            } else {
                listener?.onTick(left)
                handler.postDelayed(this, intervalSeconds * 1000L)
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(tick)
        left = seconds
        handler.postDelayed(tick, intervalSeconds * 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }

    fun reset(seconds: Int) {
        this.seconds = seconds
        start()
    }
}
