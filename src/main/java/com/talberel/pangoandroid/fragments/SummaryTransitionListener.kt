/*
 * Implements every Transition.TransitionListener callback with an empty body, so attaching it has
 * no effect; the internal constructor limits creation to this module.
 */
package com.talberel.pangoandroid.fragments

import androidx.transition.Transition

class SummaryTransitionListener internal constructor() : Transition.TransitionListener {

    //Empty methods
    override fun onTransitionStart(transition: Transition) {

    }

    override fun onTransitionEnd(transition: Transition) {

    }

    override fun onTransitionCancel(transition: Transition) {

    }

    override fun onTransitionPause(transition: Transition) {

    }

    override fun onTransitionResume(transition: Transition) {

    }
}
