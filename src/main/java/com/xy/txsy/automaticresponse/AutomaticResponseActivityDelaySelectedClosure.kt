/*
 * Acts as a callback taking an option index: it stores the index on the activity, shows that delay
 * option's text, then saves the configuration.
 */
package com.xy.txsy.automaticresponse

class AutomaticResponseActivityDelaySelectedClosure(private val activity: AutomaticResponseActivity) : (Int) -> Unit {
    override fun invoke(index: Int) = showItem(index)

    fun showItem(i: Int) {
        with(activity) {
            delayIndex = i
            // The index must lie within delayOptions, or this lookup throws.
            binding.delayText.text = delayOptions[i]
            saveConfig()
        }

    }
}
