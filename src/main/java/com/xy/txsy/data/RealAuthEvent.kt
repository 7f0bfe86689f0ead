package com.xy.txsy.data

//真人认证结果
data class RealAuthEvent(val success:Boolean)
