/*
 * Shows fixed rule text in an AlertDialog with one button. The button has a null listener, so a
 * tap only closes the dialog.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

// 邀请规则说明
class InviteRuleDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("邀请规则")
            .setMessage(
                "1. 好友通过你的邀请链接或海报下载并注册，即成为你邀请的好友。\n" +
                    "2. 好友每次开通VIP会员，你可获得上表所列的现金奖励。\n" +
                    "3. 奖励累计满200元即可提现到支付宝，提交后由平台审核发放。\n" +
                    "4. 以作弊等不正当方式获得的奖励，平台有权收回。"
            )
            .setPositiveButton("我知道了", null)
            .create()
}
