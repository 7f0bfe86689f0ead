/*
 * Checks where SplashActivity sends the user on start-up, driven only by the stored token state.
 * Each test first calls reset, which clears earlier pages, EventBus and both DataStores, sets the
 * agreement flag and, given a member id, signs in against the backend. It then launches the splash
 * and uses next to pick up and run the activity the splash starts. Results are read back through
 * onIo. The settle rule drains main-thread callbacks after each test and fails the test if a
 * background thread threw.
 */
package com.xy.txsy

import android.app.AlertDialog
import app.ui.VerifyManager
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.token
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.login.BootLoginActivity
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * Null both when no dialog has been shown and when the latest dialog is not an AlertDialog, so
     * the waitFor below keeps polling until the agreement dialog appears.
     */
    private fun agreementDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test
    fun firstStartAsksForAgreementThenOpensLogin() {
        reset()
        TestApp.launch(SplashActivity::class.java)
        waitFor(what = "agreement dialog") { agreementDialog()?.isShowing == true }
        val dialog = agreementDialog()!!
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("不同意，退出APP", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        next(BootLoginActivity::class.java)
        // Agreeing must be saved in the token, because a start with the flag already set (reset
        // with agreed = true) shows no dialog.
        assertTrue(token().agreementPrivacy19)
        // JVerificationInterface answers every call with a failure code, and after agreement the
        // verify state is expected to equal VerifyManager's fallback code.
        assertEquals(VerifyManager.fallbackCode(), VerifyManager.stateLiveData.value)
    }

    @Test
    fun laterStartWithoutTokenGoesStraightToLogin() {
        reset(agreed = true)
        val splash = TestApp.launch(SplashActivity::class.java)
        assertNull(agreementDialog())
        next(BootLoginActivity::class.java)
        waitFor(what = "splash finishing") { splash.isFinishing }
    }

    @Test
    fun storedTokenFetchesTheMemberAndRoutesOnItsProfile() {
        // A member id makes reset sign in against the backend, so the stored token is one the
        // backend accepts.
        reset(agreed = true, memberId = "10001")
        TestApp.launch(SplashActivity::class.java)
        next(MainActivity::class.java)
        val stored = TestApp.onIo { TestApp.app.userInfoFlow.first() }
        assertEquals("10001", stored.memberId)
        // The nickname is compared with the backend's record, which shows the profile was fetched
        // on start and not left at the default that reset wrote.
        assertEquals(TestApp.backend.member("10001")["nickName"].asString, stored.nickName)
    }

    @Test
    fun unknownTokenIsClearedAndLoginOpens() {
        reset(agreed = true)
        // The backend never issued "stale", so the splash is expected to clear both the token and
        // the member id and open login.
        TestApp.onIo { TestApp.app.tokenStore.updateData { it.toBuilder().setToken("stale").setMemberId("10001").build() } }
        TestApp.launch(SplashActivity::class.java)
        next(BootLoginActivity::class.java)
        assertEquals("", token().token)
        assertEquals("", token().memberId)
    }
}
