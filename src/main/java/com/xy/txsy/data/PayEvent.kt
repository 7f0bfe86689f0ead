package com.xy.txsy.data

//会员等充值成功失败
data class PayEvent(val result: PayEventCode)
