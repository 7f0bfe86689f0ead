/*
 * Each gender carries the Int code that stored gender fields are compared against.
 */
package com.xy.txsy.data

enum class Sex(val value: Int) {
    Unknown(0),
    Man(1),
    Woman(2)
}
