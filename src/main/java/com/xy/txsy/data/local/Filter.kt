/*
 * Mutable search criteria: an age range, four Boolean restrictions, and province and city names.
 */
package com.xy.txsy.data.local

data class Filter(
    var minAge: Int,
    var maxAge: Int,
    var onlyRecentlyActive: Boolean,
    var onlyVip: Boolean,
    var onlyRealPerson: Boolean,
    var onlyGoddess: Boolean,
    var province: String,
    var city: String
)
