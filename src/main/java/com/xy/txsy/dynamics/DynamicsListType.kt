/*
 * Names five dynamics list types as constants with no data or behavior.
 */
package com.xy.txsy.dynamics

enum class DynamicsListType {
    OtherPeopleList,
    MeList,
    MeDetail,
    UserDetailList,
    UserAllList
}
