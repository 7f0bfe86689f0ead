/*
 * Receives WeChat payment results. onCreate passes the launching intent to the WeChat SDK, which
 * reports through onResp, then closes without showing anything. Each pay response becomes a
 * PayEvent posted on the default EventBus.
 */
package com.xy.txsy.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xy.txsy.data.PayEvent
import com.xy.txsy.data.PayEventCode
import org.greenrobot.eventbus.EventBus

// 微信支付结果回调页
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only OK maps to Success and only user cancel maps to Cancel. Every other code, such
            // as a generic or send failure, becomes Fail.
            val code = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> PayEventCode.Success
                BaseResp.ErrCode.ERR_USER_CANCEL -> PayEventCode.Cancel
                else -> PayEventCode.Fail
            }
            EventBus.getDefault().post(PayEvent(code))
        }
    }
}
