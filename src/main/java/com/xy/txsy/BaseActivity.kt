/*
 * Open AppCompatActivity subclass with no members of its own; the activities shown here extend it.
 */
package com.xy.txsy

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
