package com.xy.txsy.automaticresponse

class AutomaticResponseActivityOnCreateClosure3x1x1(private val activity: AutomaticResponseActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) = showItem(p1)

    fun showItem(i: Int) {
        with(activity) {
            delayIndex = i
            binding.delayText.text = delayOptions[i]
            saveConfig()
        }

    }
}
