/*
 * Declares a plain subclass of AppCompatRadioButton that only passes its context and attributes
 * through.
 */
package com.talberel.pangoandroid.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class PRadioButton(context: Context, attrs: AttributeSet?) :
    AppCompatRadioButton(context, attrs)
