/*
 * Formats a price with no decimals when it is whole, otherwise with two decimals.
 */
package com.talberel.pangoandroid.vm

fun formatPrice(price: Float): String {
    return if (price % 1 == 0f) {
        String.format("%.0f", price)
    } else {
        String.format("%.2f", price)
    }
}
