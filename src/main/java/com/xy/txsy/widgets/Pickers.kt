/*
 * Builds profile pickers as lambdas. Each create function fixes the activity and title, and
 * invoking the result shows a fresh AlertDialog that reports to its callback only on confirm or on
 * tapping an item. The city picker links two wheels so that the city list follows the province.
 */
package com.xy.txsy.widgets

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.xy.txsy.data.local.Province

private fun numberPicker(activity: Activity, title: String, min: Int, max: Int, default: Int): (TextView, Int, (Int) -> Unit) -> Unit =
    { _, initial, onPicked ->
        val picker = NumberPicker(activity).apply {
            minValue = min
            maxValue = max
            // An initial value outside min..max falls back to default, e.g. an age of 15 opens the
            // 18..80 picker at 24.
            value = if (initial in min..max) initial else default
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(picker)
            .setPositiveButton("确定") { _, _ -> onPicked(picker.value) }
            .setNegativeButton("取消", null)
            .show()
    }

fun createPicker(activity: Activity) = numberPicker(activity, "选择年龄", 18, 80, 24)

fun createStaturePicker(activity: Activity) = numberPicker(activity, "选择身高(CM)", 140, 210, 170)

fun createWeightPicker(activity: Activity) = numberPicker(activity, "选择体重(KG)", 35, 150, 55)

private fun choicePicker(activity: Activity, title: String): (TextView, List<String>, String, (Int) -> Unit) -> Unit =
    { _, items, initial, onPicked ->
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(items.toTypedArray(), items.indexOf(initial)) { dialog, which ->
                dialog.dismiss()
                // Tapping an item closes the dialog and reports its index at once. An initial
                // value not in items makes indexOf -1, so nothing starts checked.
                onPicked(which)
            }
            .setNegativeButton("取消", null)
            .show()
    }

fun createCityPicker(activity: Activity): (View, List<Province>, String, String, (Int, Int) -> Unit) -> Unit =
    { _, provinces, province, city, onPicked ->
        val provincePicker = NumberPicker(activity).apply {
            minValue = 0
            maxValue = provinces.size - 1
            displayedValues = provinces.map { it.name }.toTypedArray()
            // An unknown province name gives -1 from indexOfFirst, clamped to 0, so the first
            // province shows.
            value = provinces.indexOfFirst { it.name == province }.coerceAtLeast(0)
        }
        val cityPicker = NumberPicker(activity)
        fun showCities(initial: String) {
            // Runs once with the passed city and again on each province change, always rebuilding
            // from the province wheel's current value.
            val cities = provinces[provincePicker.value].city.map { it.name }
            // Labels are cleared before the range changes so the old array is never paired with a
            // larger range, e.g. moving from 3 cities to 20 raises maxValue from 2 to 19.
            cityPicker.displayedValues = null
            cityPicker.minValue = 0
            cityPicker.maxValue = cities.size - 1
            cityPicker.displayedValues = cities.toTypedArray()
            cityPicker.value = cities.indexOf(initial).coerceAtLeast(0)
        }
        showCities(city)
        provincePicker.setOnValueChangedListener { _, _, _ -> showCities("") }
        val pickers = LinearLayout(activity).apply {
            addView(provincePicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(cityPicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        AlertDialog.Builder(activity)
            .setTitle("选择城市")
            .setView(pickers)
            .setPositiveButton("确定") { _, _ -> onPicked(provincePicker.value, cityPicker.value) }
            .setNegativeButton("取消", null)
            .show()
    }

fun createOccupationPicker(activity: Activity) = choicePicker(activity, "选择职业")

fun optionPicker(activity: Activity) = choicePicker(activity, "请选择")
