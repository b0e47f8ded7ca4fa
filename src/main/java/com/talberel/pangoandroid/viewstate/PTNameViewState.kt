package com.talberel.pangoandroid.viewstate

/** The name step of the public transport registration: both names long enough, or not. */
sealed class PTNameViewState {
    object ValidData : PTNameViewState()
    object InvalidData : PTNameViewState()
}
