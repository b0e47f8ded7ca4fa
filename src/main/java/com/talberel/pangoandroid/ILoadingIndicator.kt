/*
 * Contract for an object that can show and hide a loading indicator.
 */
package com.talberel.pangoandroid

interface ILoadingIndicator {
    fun show()
    fun hide()
}
