package com.talberel.pangoandroid.views

import androidx.appcompat.widget.AppCompatRadioButton

class PRadioButton protected constructor() :
    AppCompatRadioButton(null, null)
