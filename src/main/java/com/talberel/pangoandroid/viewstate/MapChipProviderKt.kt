package com.talberel.pangoandroid.viewstate
