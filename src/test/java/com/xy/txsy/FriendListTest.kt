package com.xy.txsy

import android.Manifest
import android.app.Dialog
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.ConfirmDialog2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.launch
import com.xy.txsy.TestApp.newMember
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.views
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.home.FriendFragment
import com.xy.txsy.login.LoginUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FriendListTest {

    @get:Rule
    val settle = TestApp.settle()

    private fun openMain(memberId: String?): MainActivity {
        if (memberId != null) {
            reset(memberId = memberId)
            onIo { LoginUtil.fetchLoginInfo(app); LoginUtil.fetchThresholdFlagSwitch(app) }
        }
        return launch(MainActivity::class.java)
    }

    private fun friendFragment(main: MainActivity) = main.supportFragmentManager.fragments.first() as FriendFragment

    @Suppress("UNCHECKED_CAST")
    private fun page(main: MainActivity, index: Int): BaseQuickAdapter<RemoteFriend, *> {
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        val fragment = friendFragment(main).childFragmentManager.fragments.first { it.requireArguments().getInt("pageIndex") == index }
        return views(fragment.requireView()).filterIsInstance<RecyclerView>().first().adapter as BaseQuickAdapter<RemoteFriend, *>
    }

    private fun genders(adapter: BaseQuickAdapter<RemoteFriend, *>) = adapter.data.map { it.gender }.toSet()

    @Test
    fun manSeesWomenAndWomanSeesMen() {
        val man = openMain("10008")
        assertNotNull(textOf(man.window.decorView, "交友"))
        assertNotNull(textOf(man.window.decorView, "同城附近"))
        waitFor(what = "women") { page(man, 0).data.isNotEmpty() }
        assertEquals(setOf(2), genders(page(man, 0)))
        assertTrue(page(man, 0) is app.ui.GaussianAdapter)

        val woman = openMain("10001")
        waitFor(what = "men") { page(woman, 0).data.isNotEmpty() }
        assertEquals(setOf(1), genders(page(woman, 0)))
        assertEquals(setOf(View.GONE), views(woman.window.decorView).filter { it.id == R.id.emptyLayout }.map { it.visibility }.toSet())
    }

    @Test
    fun vipPicksCityAndOthersGetVipSheet() {
        val main = openMain("10005")
        main.findViewById<View>(R.id.pickerContainer).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        views(dialog.window!!.decorView).filterIsInstance<NumberPicker>().first().value = 2
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "Shanghai list") { page(main, 0).data.map { it.memberId } == listOf("10003") }
        assertEquals("上海市", main.findViewById<android.widget.TextView>(R.id.cityName).text.toString())

        val other = openMain("10008")
        other.findViewById<View>(R.id.pickerContainer).performClick()
        waitFor(what = "vip sheet") { friendFragment(other).childFragmentManager.findFragmentByTag("VipDialogFragment") != null }
    }

    @Test
    fun nearbyWithPositionAndWithoutPermission() {
        reset()
        val id = newMember("13900001010")
        TestApp.inShanghai()
        val main = openMain(null)
        waitFor(what = "nearest first") { page(main, 1).data.firstOrNull()?.memberId == "10003" }
        assertEquals("上海市", backend.member(id)["cityName"].asString)
        waitFor(what = "city label") { main.findViewById<android.widget.TextView>(R.id.cityName).text.toString() == "上海市" }

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val denied = openMain(null)
        val bar = denied.findViewById<View>(R.id.addressContainer)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.performClick()
        waitFor(what = "prompt") { friendFragment(denied).childFragmentManager.findFragmentByTag("ConfirmDialog2") != null }
        val prompt = friendFragment(denied).childFragmentManager.findFragmentByTag("ConfirmDialog2") as ConfirmDialog2
        prompt.dialog!!.let { it as android.app.AlertDialog }.getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "permission request") { shadowOf(denied).lastRequestedPermission != null }
        val first = shadowOf(denied).lastRequestedPermission
        assertTrue(first.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        TestApp.answerPermissions(denied)
        val second = shadowOf(denied).lastRequestedPermission
        assertNotSame(first, second)
        TestApp.answerPermissions(denied)
        val asks = friendFragment(denied).childFragmentManager.fragments.filterIsInstance<ConfirmDialog2>()
            .filter { views(it.dialog!!.window!!.decorView).any { v -> (v as? TextView)?.text?.startsWith("当前位置权限未开启") == true } }
        assertEquals(1, asks.size)
        assertSame(second, shadowOf(denied).lastRequestedPermission)
    }
}
