package com.xy.txsy.data

import com.xy.txsy.home.ShareFragmentViewModel

// 位置权限和定位服务均可用时发出的消息
data class LocationPermissionAndServiceOk(val fromType: ShareFragmentViewModel.LocationPermissionOk)
