/*
 * A province name with its cities, each city holding only a name.
 */
package com.xy.txsy.data.local

data class Province(val name: String, val city: List<City>) {
    data class City(val name: String)
}
