/*
 * Holds the change source plus a city name that may be null.
 */
package com.xy.txsy.data

import com.xy.txsy.home.ShareFragmentViewModel

data class LocationChangeEvent(
    val fromType: ShareFragmentViewModel.LocationChangeFrom,
    val cityName: String?
)
